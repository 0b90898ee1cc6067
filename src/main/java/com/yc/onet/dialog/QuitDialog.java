/*
 * Builds a confirmation dialog asking whether to quit. Yes ends the application through
 * Gdx.app.exit(), while No and the close icon only dismiss the dialog. init() stretches the shared
 * dialog background to 634x438 and places the title, close icon, two side-by-side buttons and the
 * question. It then centres the dialog at height 740, and show() and close() animate its scale
 * around that centre.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.Constant;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.screen.BaseScreen;

public class QuitDialog extends BaseDialog {

	private Label title;

	public QuitDialog(BaseDialogListener listener, BaseScreen screen) {
		super(listener, screen);
	}

	@Override
	protected void init() {
		super.init();
		// The nine-patch borders of 70, 70, 65 and 80 stay fixed while the middle stretches to the
		// size set next.
		NinePatch patch = new NinePatch(
				Assets.gameAtlas.findRegion("dialog_bg"), 70, 70, 65, 80);
		Image bg = new Image(patch);
		bg.setSize(634, 438);
		setSize(bg.getWidth(), bg.getHeight());
		addActor(bg);

		title = new Label("Quit", Assets.labelstyle700_48);
		title.setColor(24f / 255, 126f / 255, 227f / 255, 1.0f);
		title.setAlignment(Align.center);
		// The title sits exactly on the centre line, x = 317, with no leftward offset.
		title.setPosition(getWidth() / 2, getHeight() - 90, Align.center);
		addActor(title);
		
		Image close = new Image(Assets.gameAtlas.findRegion("cancel"));
		close.setOrigin(Align.center);
		close.setSize(80, 80);
		close.setColor(24f / 255, 126f / 255, 227f / 255, 1.0f);
		// The icon's top-right corner lands at (594, 383).
		close.setPosition(getWidth() - 40, getHeight() - 55, Align.topRight);
		close.setName("cancel");
		addActor(close);
		
		// Each button is a Group sized to its background image, so its listener covers the whole
		// image and the label can be centred inside it.
		Group yesbtn = new Group();
		Image yesBg = new Image(Assets.gameAtlas.findRegion("3_6_button_1"));
		yesbtn.setSize(yesBg.getWidth(), yesBg.getHeight());
		yesbtn.setOrigin(Align.center);
		yesbtn.addActor(yesBg);
		Label yeslabel = new Label("Yes", Assets.labelstyle56shadow);
		yeslabel.setAlignment(Align.center);
		yeslabel.setFontScale(0.71428571f);
		// The label is centred in the button and nudged 3 units up.
		yeslabel.setPosition(yesbtn.getWidth() / 2, yesbtn.getHeight() / 2 + 3, Align.center);
		yesbtn.addActor(yeslabel);
		// The bottom-centre is at x = 317 - 120 = 197; the No button mirrors it at 437.
		yesbtn.setPosition(getWidth() / 2 - 120, 80, Align.bottom);
		addActor(yesbtn);
		Group nobtn = new Group();
		Image noBg = new Image(Assets.gameAtlas.findRegion("3_6_button_2"));
		nobtn.setSize(noBg.getWidth(), noBg.getHeight());
		nobtn.setOrigin(Align.center);
		nobtn.addActor(noBg);
		Label nolabel = new Label("No", Assets.labelstyle56shadow);
		nolabel.setAlignment(Align.center);
		nolabel.setFontScale(0.71428571f);
		nolabel.setPosition(nobtn.getWidth() / 2, nobtn.getHeight() / 2 + 3, Align.center);
		nobtn.addActor(nolabel);
		nobtn.setPosition(getWidth() / 2 + 120, 80, Align.bottom);
		addActor(nobtn);
		Label quit = new Label("Are you sure you want to quit?", Assets.labelstyle500_36);
		quit.setFontScale(0.88888889f);
		quit.setAlignment(Align.center);
		quit.setColor(24f / 255, 126f / 255, 227f / 255, 1.0f);
		// The question's bottom edge is at y 225, above the buttons, which start at y 80.
		quit.setPosition(getWidth() / 2, 225, Align.bottom);
		addActor(quit);
		
		setOrigin(Align.center);
        setPosition(Constant.WORLDWIDTH / 2, 740, Align.center);

		close.addListener(new SoundButtonListener() {
			
			@Override
			public void clickEffect() {
				super.clickEffect();
				close();
			}
		});
		
		yesbtn.addListener(new SoundButtonListener() {
			
			@Override
			public void clickEffect() {
				super.clickEffect();
				// Gdx.app.exit() requests application shutdown; the dialog is not closed first.
				Gdx.app.exit();
			}
		});
		
		nobtn.addListener(new SoundButtonListener() {
			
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
		// The dialog starts at 0.6 scale and eases out to full size, or to (WORLDWIDTH - 40) / 720
		// when the world is narrower than 700.
		setScale(0.6f, 0.6f);
		setOrigin(Align.center);
        addAction(Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut));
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
                        // Runs only after the 0.4 s shrink to half size finishes; the qualified
                        // super avoids re-entering this override.
                        QuitDialog.super.close();
                    }
                })));
	}
}
