/*
 * Builds and animates a confirmation dialog for restarting the level: a 634 by 578 nine-patch
 * background, a large restart icon, a question and a single Restart button. The close icon calls
 * the screen's setMidTimeTimer, calls stopBomb(false) when isStartTimer() is true, and then plays
 * the shrink animation. Restart may show an interstitial, throttled by the shared Constant.nowTime
 * stamp. It then clears the global Timer, starts the screen's fade-out and closes at once. show
 * pops the dialog in from 0.6 scale.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.FlurryManager;
import com.yc.onet.file.FileUtil;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.screen.GameScreen;

public class RestartDialog extends BaseDialog{

	private Label title;
	
	public RestartDialog(BaseDialogListener listener,GameScreen screen) {
		super(listener,screen);
	}
	
	@Override
	protected void init() {
		super.init();
		
		Image bgpatch = new Image(new NinePatch(Assets.gameAtlas.findRegion("dialog_bg"), 70, 70, 65, 80));
		bgpatch.setSize(634, 578);
		// Every later position reads getWidth() and getHeight(), so the size must come from the
		// background first.
		this.setSize(bgpatch.getWidth(), bgpatch.getHeight());
		addActor(bgpatch);
		
		title = new Label("Restart Level?",Assets.labelstyle700_48);
		title.setColor(24f / 255f, 126f / 255f, 227f / 255f, 1f);
		title.setAlignment(Align.center);
		// The title's centre sits 17 px left of the midline and 90 px below the top.
		title.setPosition(getWidth() / 2 - 17, getHeight() - 90, Align.center);
		addActor(title);
		
		Image close = new Image(Assets.gameAtlas.findRegion("cancel"));
		close.setOrigin(Align.center);
		close.setSize(80, 80);
		close.setColor(24f / 255f, 126f / 255f, 227f / 255f, 1f);
		// With the 634 by 578 background, the icon's top-right corner lands at (594, 523).
		close.setPosition(getWidth() - 40, getHeight() - 55, Align.right | Align.top);
		close.setName("cancel");
		addActor(close);
		
		Image restart = new Image(Assets.gameAtlas.findRegion("bigrestart"));
		// Icon centre at (317, 349), 60 px above the dialog's middle.
		restart.setPosition(getWidth() / 2, getHeight() / 2 + 60, Align.center);
		addActor(restart);
		
		Group restartButton = new Group();
		Image restartBg = new Image(Assets.gameAtlas.findRegion("button_blue"));
		restartButton.setSize(restartBg.getWidth(), restartBg.getHeight());
		restartButton.setOrigin(Align.center);
		restartButton.addActor(restartBg);
		Label restartLabel = new Label("Restart", Assets.labelstyle56shadow);
		restartLabel.setAlignment(Align.center);
		restartLabel.setFontScale(50f / 70f);
		restartLabel.setPosition(restartButton.getWidth() / 2f, restartButton.getHeight() / 2f, Align.center);
		restartButton.addActor(restartLabel);
		// Bottom-centred at (317, 80), below the question label, whose bottom is at y 225.
		restartButton.setPosition(getWidth() / 2f, 80, Align.bottom);
		addActor(restartButton);
		
		Label questionLabel = new Label("Are you sure to restart?",Assets.labelstyle500_36);
		questionLabel.setFontScale(32f / 36f);
		questionLabel.setAlignment(Align.center);
		questionLabel.setColor(24f / 255f, 126f / 255f, 227f / 255f, 1f);
		questionLabel.setPosition(getWidth() / 2, 225, Align.bottom);
		addActor(questionLabel);
		
		this.setOrigin(Align.center);
		setPosition(Constant.WORLDWIDTH / 2f, 740,Align.center);
		
		close.addListener(new SoundButtonListener() {
			public void clickEffect() {
				super.clickEffect();
				((GameScreen)screen).setMidTimeTimer();
				// Same sequence as RemoveBombDialog's cancel handler.
				if(((GameScreen)screen).isStartTimer()) {
					((GameScreen)screen).stopBomb(false);
				}
				close();
			}
		});

		restartButton.addListener(new SoundButtonListener() {
			public void clickEffect() {
				super.clickEffect();
				// show an interstitial at most once every 30 seconds
				if(System.currentTimeMillis() - Constant.nowTime > 30000l) {
					// With nowTime at 10,000 ms, a tap at 35,000 gives a difference of 25,000 and
					// skips the ad. A tap at 45,000 gives 35,000, shows the ad and restamps
					// nowTime to 45,000.
					ConnectGame.doodleHelper.showInterstitial();
					FlurryManager.flurryLog_level_showInterstitial();
					Constant.nowTime = System.currentTimeMillis();
				}
				
				// Cancels every task on libgdx's shared Timer instance, not only this dialog's,
				// before the fade-out starts.
				Timer.instance().clear();
				((GameScreen)screen).fadeOutImage();
				FlurryManager.flurryLog_level_retry(FileUtil.getNowLevel());
				// Goes straight to BaseDialog's close, so the dialog disappears without the shrink
				// animation.
				RestartDialog.super.close();
			}
		});

	}
	
	
	@Override
	protected void show() {
		super.show();
		this.setScale(0.6f,0.6f);
		this.setOrigin(Align.center);
		this.addAction(Actions.scaleTo(1f, 1f, 0.6f, Interpolation.swingOut));
		// A 600-wide world targets 560 / 720 ≈ 0.78; at 700 or wider the target is full size.
		if(Constant.WORLDWIDTH < 700)
			this.addAction(Actions.scaleTo((Constant.WORLDWIDTH - 40) / 720f, (Constant.WORLDWIDTH - 40) / 720f, 0.6f, Interpolation.swingOut));
		else
			this.addAction(Actions.scaleTo(1f, 1f, 0.6f, Interpolation.swingOut));
	}
	
	
	@Override
	public void close() {
		// Shrinks to half size over 0.4 s before BaseDialog's close. The qualified super avoids
		// re-entering this override.
		this.addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.4f, Interpolation.swingIn),Actions.run(new Runnable() {
			@Override
			public void run() {
				RestartDialog.super.close();
			}
		})));
	}
}
