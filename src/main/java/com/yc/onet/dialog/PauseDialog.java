/*
 * Builds the pause menu shown over any game screen, with a level (or "Pause") title, a music
 * toggle, home, resume and restart controls, and a close icon. Text and behaviour branch on the
 * concrete screen type. A GameScreen reads its level from GameStatus and gets timer and bomb
 * handling on resume. The small-game screens turn Restart into Home once FileUtil.smallGameTimes()
 * drops below 1. Resume and restart share Constant.nowTime, so an interstitial appears at most
 * once every 30 seconds across both.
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
import com.yc.onet.GameStatus;
import com.yc.onet.audio.AudioData;
import com.yc.onet.audio.SoundPlayer;
import com.yc.onet.file.FileUtil;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.screen.BaseScreen;
import com.yc.onet.screen.GameScreen;
import com.yc.onet.screen.MainScreen;
import com.yc.onet.screen.SmallGame2Screen;
import com.yc.onet.screen.SmallGame3Screen;
import com.yc.onet.screen.SmallGameScreen;

public class PauseDialog extends BaseDialog {

	private Label title;
	
	public PauseDialog(BaseDialogListener listener, BaseScreen screen) {
		super(listener, screen);
	}
	
	@Override
	protected void init() {
		super.init();
		NinePatch patch = new NinePatch(Assets.gameAtlas.findRegion("dialog_bg"), 70, 70, 65, 80);
		Image bg = new Image(patch);
		bg.setSize(634, 510);
		setSize(bg.getWidth(), bg.getHeight());
		addActor(bg);
		
		// A GameScreen takes its level from GameStatus; every other screen shows
		// FileUtil.getLineLinkLevel().
		int level = 0;
		if (screen instanceof GameScreen) {
			level = GameStatus.getInstance().getLevel();
		} else {
			level = FileUtil.getLineLinkLevel();
		}
		title = new Label("Level "+level, Assets.labelstyle700_48);
		title.setColor(24f / 255, 126f / 255, 227f / 255, 1.0f);
		title.setAlignment(Align.center);
		title.setPosition(getWidth() / 2 - 17, getHeight() - 90, Align.center);
		addActor(title);
		// This replaces the level text only for the first two small-game screens; SmallGame3Screen
		// keeps the "Level" title.
		if (screen instanceof SmallGameScreen || screen instanceof SmallGame2Screen) {
			title.setText("Pause");
		}
		
		Image close = new Image(Assets.gameAtlas.findRegion("cancel"));
		close.setOrigin(Align.center);
		close.setSize(80, 80);
		close.setColor(24f / 255, 126f / 255, 227f / 255, 1.0f);
		close.setPosition(getWidth() - 40, getHeight() - 55, Align.topRight);
		close.setName("cancel");
		addActor(close);
		
		final Image sound = new Image(Assets.gameAtlas.findRegion("pause_sound"));
		sound.setOrigin(Align.center);
		sound.setPosition(getWidth() / 2, 230, Align.bottom);
		// Two stacked icons act as one toggle. soundclose copies sound's bottom-left corner, and
		// exactly one of the two is visible at a time, starting from FileUtil.isMusic().
		final Image soundclose = new Image(Assets.gameAtlas.findRegion("pause_soundclose"));
		soundclose.setOrigin(Align.center);
		soundclose.setPosition(sound.getX(), sound.getY());
		addActor(sound);
		addActor(soundclose);
		if (FileUtil.isMusic()) {
			soundclose.setVisible(false);
			sound.setVisible(true);
		} else {
			sound.setVisible(false);
			soundclose.setVisible(true);
		}
		sound.addListener(new SoundButtonListener() {
			
			@Override
			public void clickEffect() {
				super.clickEffect();
				// Muting swaps the icons, turns off both the music and sound flags, then stops
				// current playback.
				sound.setVisible(false);
				soundclose.setVisible(true);
				SoundPlayer.instance.changemusic(false);
				SoundPlayer.instance.changesound(false);
				SoundPlayer.instance.stop();
			}
		});
		
		soundclose.addListener(new SoundButtonListener() {
			
			@Override
			public void clickEffect() {
				super.clickEffect();
				soundclose.setVisible(false);
				sound.setVisible(true);
				// Unmuting starts the background loop before re-enabling both flags.
				SoundPlayer.instance.loopMuisc(AudioData.bgm);
				SoundPlayer.instance.changemusic(true);
				SoundPlayer.instance.changesound(true);
			}
		});
		
		Image home = new Image(Assets.gameAtlas.findRegion("pause_home"));
		home.setOrigin(Align.center);
		// Home and resume sit 150 either side of the toggle, all bottom-aligned at y 230.
		home.setPosition(getWidth() / 2 - 150, 230, Align.bottom);
		addActor(home);
		
		Image resume = new Image(Assets.gameAtlas.findRegion("pause_continue"));
		resume.setOrigin(Align.center);
		resume.setPosition(getWidth() / 2 + 150, 230, Align.bottom);
		addActor(resume);
		
		Group restartButton = new Group();
		Image restartBg = new Image(Assets.gameAtlas.findRegion("button_blue"));
		restartButton.setSize(restartBg.getWidth(), restartBg.getHeight());
		restartButton.setOrigin(Align.center);
		restartButton.addActor(restartBg);
		Label restartlabel = new Label("Restart", Assets.labelstyle56shadow);
		restartlabel.setAlignment(Align.center);
		// Scales the glyphs to 5/7 of the style's size.
		restartlabel.setFontScale(0.71428571f);
		restartlabel.setPosition(restartButton.getWidth() / 2, restartButton.getHeight() / 2, Align.center);
		restartButton.addActor(restartlabel);
		restartButton.setPosition(getWidth() / 2, 80, Align.bottom);
		addActor(restartButton);
		// The label is decided once, at build time. The click handler below repeats the same check
		// so the action matches the text shown.
		if (screen instanceof SmallGameScreen || screen instanceof SmallGame2Screen || screen instanceof SmallGame3Screen) {
			if (FileUtil.smallGameTimes() < 1) {
				restartlabel.setText("Home");
			}
		}
		restartButton.addListener(new SoundButtonListener() {
			
			@Override
			public void clickEffect() {
				super.clickEffect();
				if (screen instanceof SmallGameScreen || screen instanceof SmallGame2Screen || screen instanceof SmallGame3Screen) {
					if (FileUtil.smallGameTimes() < 1) {
						screen.end(MainScreen.class);
						return;
					}
				}
				// The interstitial shows only if more than 30000 ms have passed since
				// Constant.nowTime, which is then reset. continueGame reads the same clock, so the
				// two share one cooldown.
				if (System.currentTimeMillis() - Constant.nowTime > 30 * 1000) {
					ConnectGame.doodleHelper.showInterstitial();
					FlurryManager.flurryLog_level_showInterstitial();
					Constant.nowTime = System.currentTimeMillis();
				}
				// Clears every task on the shared libGDX Timer instance before the screen fades
				// out, so nothing scheduled for the old round fires afterwards.
				Timer.instance().clear();
				screen.fadeOutImage();
				
				FlurryManager.flurryLog_level_retry(FileUtil.getNowLevel());
				// Calls BaseDialog's close directly, skipping the shrink animation in the override
				// below.
				PauseDialog.super.close();
			}
		});
	
		setOrigin(Align.center);
        setPosition(Constant.WORLDWIDTH / 2, 740, Align.center);
        
		close.addListener(new SoundButtonListener() {
			
			@Override
			public void clickEffect() {
				super.clickEffect();
				continueGame();
			}
		});
		resume.addListener(new SoundButtonListener() {
			
			@Override
			public void clickEffect() {
				super.clickEffect();
				continueGame();
			}
		});
		
		home.addListener(new SoundButtonListener() {
			
			@Override
			public void clickEffect() {
				super.clickEffect();
				// Only a GameScreen saves its history and sets Constant.pasuing before going to
				// MainScreen; the small games leave straight away.
				if (screen instanceof GameScreen) {
					screen.saveHistory();
					Constant.pasuing = true;
				}
				screen.end(MainScreen.class);
			}
		});
	}
	
	/**
	 * Shared by the close icon and the resume button. After the interstitial check, it restarts
	 * the screen's mid-time timer and calls stopBomb(false) only on a GameScreen whose
	 * isStartTimer() is true. It then plays the animated close.
	 */
	public void continueGame() {
		if (System.currentTimeMillis() - Constant.nowTime > 30 * 1000) {
			ConnectGame.doodleHelper.showInterstitial();
			FlurryManager.flurryLog_level_showInterstitial();
			Constant.nowTime = System.currentTimeMillis();
		}
		
		screen.setMidTimeTimer();

		if (screen instanceof GameScreen && ((GameScreen)screen).isStartTimer()) {
			((GameScreen)screen).stopBomb(false);
		}
		
		close();
	}
	
	@Override
	protected void show() {
		super.show();
		// Pops in from 0.6 scale with a swingOut ease over 0.6 s. On worlds narrower than 700, the
		// target scale is (WORLDWIDTH - 40) / 720 instead of 1.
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
                        // The qualified super reaches BaseDialog's close; a bare close() here
                        // would re-enter this override and loop.
                        PauseDialog.super.close();
                    }
                })));
	}

}
