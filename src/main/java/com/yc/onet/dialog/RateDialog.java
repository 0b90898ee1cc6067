/*
 * Builds the rating prompt: a row of five star images, a short request, a Rate button and a close
 * icon. Rate calls ConnectGame.rating() and then dismisses the dialog; the close icon only
 * dismisses it. This dialog is built from a listener alone, with no screen. Layout happens once in
 * init(), after which show() and close() animate the scale around the centre.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.listener.SoundButtonListener;

public class RateDialog extends BaseDialog {

	private Label title;
	
	public RateDialog(BaseDialogListener listener) {
		super(listener);
	}

	@Override
	protected void init() {
		super.init();
		NinePatch patch = new NinePatch(Assets.gameAtlas.findRegion("dialog_bg"), 70, 70, 65, 80);
		Image bg = new Image(patch);
		bg.setSize(634, 578);
		setSize(bg.getWidth(), bg.getHeight());
		addActor(bg);
		
		title = new Label("Rate Us!", Assets.labelstyle700_48);
		title.setColor(24f / 255, 126f / 255, 227f / 255, 1.0f);
		title.setAlignment(Align.center);
		title.setPosition(getWidth() / 2, getHeight() - 90, Align.center);
		addActor(title);
		
		Image close = new Image(Assets.gameAtlas.findRegion("cancel"));
		close.setSize(80, 80);
		close.setOrigin(Align.center);
		close.setColor(24f / 255, 126f / 255, 227f / 255, 1.0f);
		// The icon's top-right corner lands at (594, 518), 60 below the top of the 578-high
		// background.
		close.setPosition(getWidth() - 40, getHeight() - 60, Align.topRight);
		close.setName("cancel");
		addActor(close);
		
		// The stars are decorative; none has a listener.
		Image[] stars = new Image[5];
		for (int i = 0; i < 5; i++) {
			stars[i] = new Image(Assets.gameAtlas.findRegion("ratestar"));
			addActor(stars[i]);
		}
		
		// stars[0] is centred at y 310, and the others are placed from it with 15-unit gaps. For a
		// star 60 wide, x is 137, 212, 287, 362 and 437 for stars 3, 1, 0, 2 and 4.
		stars[0].setPosition(getWidth() / 2 - stars[0].getWidth() / 2, 310);
		stars[1].setPosition(stars[0].getX() - 15 - stars[0].getWidth(), stars[0].getY());
		stars[2].setPosition(stars[0].getX() + 15 + stars[0].getWidth(), stars[0].getY());
		stars[3].setPosition(stars[0].getX() - 30 - stars[0].getWidth() * 2, stars[1].getY());
		stars[4].setPosition(stars[0].getX() + 30 + stars[0].getWidth() * 2, stars[1].getY());
		
		Label rateLabel = new Label("Please tell us what you think", Assets.labelstyle500_36);
		rateLabel.setFontScale(0.88888889f);
		rateLabel.setColor(24f / 255, 126f / 255, 227f / 255, 1.0f);
		rateLabel.setAlignment(Align.center);
		// The message is centred at y = 578 / 2 - 30 = 259.
		rateLabel.setPosition(getWidth() / 2, getHeight() / 2 - 30, Align.center);
		addActor(rateLabel);
		
		Group rate = new Group();
		Image rateBg = new Image(Assets.gameAtlas.findRegion("button_blue"));
		rate.setSize(rateBg.getWidth(), rateBg.getHeight());
		rate.setOrigin(Align.center);
		rate.addActor(rateBg);
		Label label = new Label("Rate ", Assets.labelstyle56shadow);
		label.setAlignment(Align.center);
		label.setFontScale(0.71428571f);
		// The label is offset 5 right and 5 up from the button's centre.
		label.setPosition(rateBg.getWidth() / 2 + 5, rateBg.getHeight() / 2 + 5, Align.center);
		rate.addActor(label);
		addActor(rate);
		// With no alignment argument, this sets the bottom-left corner, so subtracting half the
		// width centres the button.
		rate.setPosition(getWidth() / 2 - rate.getWidth() / 2, 80);
		
		setOrigin(Align.center);
        setPosition(Constant.WORLDWIDTH / 2, 740, Align.center);
        
        rate.addListener(new SoundButtonListener() {
			
			@Override
			public void clickEffect() {
				super.clickEffect();
				// ConnectGame.rating() runs before the close animation starts.
				ConnectGame.rating();
				close();
			}
		});
        
        close.addListener(new SoundButtonListener() {
			
			@Override
			public void clickEffect() {
				super.clickEffect();
				close();
			}
		});
	}
	
	@Override
	protected void show() {
		super.show();
		// Grows from 0.6 to 1, or to (WORLDWIDTH - 40) / 720 on worlds narrower than 700, with a
		// 0.6 s swingOut ease.
		setScale(0.6f, 0.6f);
		setOrigin(Align.center);
        if (Constant.WORLDWIDTH < 700) {
        	addAction(Actions.scaleTo((Constant.WORLDWIDTH - 40) / 720, (Constant.WORLDWIDTH - 40) / 720, 0.6f, Interpolation.swingOut));
        } else {
        	addAction(Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut));
        }
	}
	
	@Override
	public void close() {
		addAction(Actions.sequence(
                Actions.scaleTo(0.5f, 0.5f, 0.4f, Interpolation.swingIn),
                Actions.run(new Runnable() {
                    public void run() {
                    	// Reached after the 0.4 s swingIn shrink to half size; the qualified super
                    	// calls BaseDialog's close rather than this override.
                    	RateDialog.super.close();
                    }
                })));
	}
}
