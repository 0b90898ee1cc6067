/*
 * Shows a small notice over the game screen saying the tool can't act because no bomb is present.
 * Its only control is a close icon. init() lays out a stretched background, a title, the close
 * icon and the message, then centres the dialog at height 740. show() pops it in from 0.6 scale,
 * and close() shrinks it before handing off to BaseDialog's close. Closing also calls back into
 * the GameScreen: it runs setMidTimeTimer() and, only when isStartTimer() is true,
 * stopBomb(false).
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.Constant;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.screen.GameScreen;

public class NoBombDialog extends BaseDialog {

	private Label title;
	
	public NoBombDialog(BaseDialogListener listener, GameScreen screen) {
		super(listener, screen);
	}

	@Override
	protected void init() {
		super.init();
		// The nine-patch keeps its 70/70 left/right and 65/80 top/bottom borders unscaled, so the
		// setSize below stretches only the middle to 634x350.
		NinePatch patch = new NinePatch(Assets.gameAtlas.findRegion("dialog_bg"), 70, 70, 65, 80);
		Image bg = new Image(patch);
		bg.setSize(634, 350);
		setSize(bg.getWidth(), bg.getHeight());
		addActor(bg);
		
		title = new Label("Remove Bomb", Assets.labelstyle700_48);
		title.setColor(24f / 255, 126f / 255, 227f / 255, 1.0f);
		title.setAlignment(Align.center);
		// The title is centred 17 units left of the middle, at x = 634 / 2 - 17 = 300.
		title.setPosition(getWidth() / 2 - 17, getHeight() - 90, Align.center);
		addActor(title);
		
		Image close = new Image(Assets.gameAtlas.findRegion("cancel"));
		close.setOrigin(Align.center);
		close.setSize(80, 80);
		close.setColor(24f / 255, 126f / 255, 227f / 255, 1.0f);
		// The icon's top-right corner lands at (594, 295), which is 40 in from the right edge and
		// 55 below the top.
		close.setPosition(getWidth() - 40, getHeight() - 55, Align.topRight);
		close.setName("cancel");
		addActor(close);
		
		Label noHammer = new Label("The tool can't be used\nwhen there is no bomb", Assets.labelstyle500_36);
		noHammer.setFontScale(0.88888889f);
		noHammer.setAlignment(Align.center);
		noHammer.setColor(24f / 255, 126f / 255, 227f / 255, 1.0f);
		noHammer.setPosition(getWidth() / 2, 100, Align.bottom);
		addActor(noHammer);
		
		// The origin must be set after setSize, because it is stored as absolute coordinates taken
		// from the current size; the scale actions then pivot about the middle.
		setOrigin(Align.center);
        setPosition(Constant.WORLDWIDTH / 2, 740, Align.center);

		close.addListener(new SoundButtonListener() {
			
			@Override
			public void clickEffect() {
				// This is the same resume sequence as PauseDialog.continueGame, without the
				// interstitial check.
				super.clickEffect();
				((GameScreen)screen).setMidTimeTimer();
				
				if (((GameScreen)screen).isStartTimer()) {
					((GameScreen)screen).stopBomb(false);
				}
				
				close();
			}
		});
		
	}
	
	@Override
	protected void show() {
		super.show();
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
                        // The qualified super is required here: inside the Runnable a bare close()
                        // would reach this override again and restart the shrink endlessly.
                        NoBombDialog.super.close();
                    }
                })));
	}

}
