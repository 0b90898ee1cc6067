/*
 * Turns the failure dialog into a time-up offer: watching a rewarded video adds half of the
 * level's original time, and the retry button is switched to Home when no small-game plays remain.
 * During setup it reports the level exit with the player's usage and inventory counts. Its ads
 * listener installs video closed and skipped callbacks. Only the closed callback grants the time,
 * restarts the timer and closes the dialog.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.FlurryManager;
import com.yc.onet.GameStatus;
import com.yc.onet.file.FileUtil;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.screen.BaseScreen;
import com.yc.onet.screen.GameScreen;
import com.yc.onet.screen.MainScreen;
import com.yc.onet.screen.SmallGame2Screen;
import com.yc.onet.screen.SmallGameScreen;

import java.util.List;

public class TimeUpDialog extends FailureDialog {
	private Label title;
	private int extraTime;

	public TimeUpDialog(BaseDialogListener listener, BaseScreen screen) {
		super(listener, screen, 578);
	}

	@Override
	protected void init() {
		// super.init() must run first, since this method uses cancel, ads, retry, retryLabel and
		// the actor named "detail", which it depends on.
		super.init();

		title = new Label("Time Up!", Assets.labelstyle700_48);
		title.setColor(0.0941176471f, 0.4941176471f, 0.8901960784f, 1);

		title.setAlignment(Align.center);
		title.setPosition(getWidth() / 2, getHeight() - 90, Align.center);
		addActor(title);

		Image clockImg = new Image(Assets.gameAtlas.findRegion("bigclock"));
		clockImg.setPosition(getWidth() / 2, getHeight() / 2 + 60, Align.center);
		addActor(clockImg);
		cancel.remove();

		// 增加的秒数
		extraTime = GameStatus.getInstance().getOriginMidTime() / 2;
		if (screen instanceof SmallGameScreen) {
			extraTime = ((SmallGameScreen) screen).getOriginMidTimes() / 2;

		}
		if (screen instanceof SmallGame2Screen) {
			extraTime = ((SmallGame2Screen) screen).getOriginMidTimes() / 2;

		}
		Label detail = (Label) findActor("detail");
		detail.setText("Watch a video to continue!");
		final Label extraTimeLabel = new Label("+" + extraTime + "s", Assets.labelstyle56shadow);
		extraTimeLabel.setFontScale(32f / 56f);
		extraTimeLabel.setAlignment(Align.left);
		extraTimeLabel.setPosition(135, 37);
		Label continueLabel = new Label("Continue", Assets.labelstyle56shadow);
		continueLabel.setFontScale(40f / 56f);
		continueLabel.setAlignment(Align.center);
		continueLabel.setPosition(ads.getWidth() / 2, ads.getHeight() / 2, Align.center);
		ads.addActor(continueLabel);
		ads.addActor(extraTimeLabel);
		// Moves "Continue" 14 down, under the "+Ns" text placed at (135, 37) inside the ads
		// button.
		continueLabel.setY(continueLabel.getY() - 14);

		if (screen instanceof SmallGameScreen || screen instanceof SmallGame2Screen) {
			if (FileUtil.smallGameTimes() < 1) {
				retryLabel.setText("Home");
				// Removing the old listeners stops the button from also doing a retry once it
				// reads Home.
				retry.clearListeners();
				retry.addListener(new SoundButtonListener() {
					@Override
					public void clickEffect() {
						super.clickEffect();
						screen.end(MainScreen.class);
					}
				});
			}
		}
		GameStatus gs = GameStatus.getInstance();
		StringBuffer themeIds = new StringBuffer();
		List<Integer> useTheme = gs.getUseTheme();
		// Joins the theme ids with a trailing comma, for example [3, 7] gives "3,7,". The boolean
		// passed below is true when more than one theme is in use.
		for (int i = 0; i < useTheme.size(); i++) {
			themeIds.append(useTheme.get(i) + ",");
		}
		ConnectGame.ddnaHelper.levelExit(gs.getLevel(), themeIds.toString(), useTheme.size() > 1, gs.isFirstEnter(),
				false, 0, 0, "time", gs.getReviveTime(), gs.getRevivebomb(),
				gs.getOriginMidTime() - gs.getMidTime(), gs.getOriginbomb(), gs.getHintnum(), gs.getShufflenum(),
				gs.getRemovemum(), gs.getChangePicnum(), FileUtil.getTipNum(), FileUtil.getChangePosNum(),
				FileUtil.getRemoveBombNum(), FileUtil.getChangeAssetNum());
		ads.addListener(new SoundButtonListener() {
			@Override
			public void clickEffect() {
				super.clickEffect();
				// Clicks do nothing until ads.isReady() is true.
				if (ads.isReady()) {
					final GameStatus gs = GameStatus.getInstance();
					// Resetting Constant.nowTime restarts the 30-second interstitial gap that
					// SmallEndDialog checks.
					Constant.nowTime = System.currentTimeMillis();
					ConnectGame.doodleHelper.showVideoAds();
					ConnectGame.ddnaHelper.adShow(gs.getLevel(), "video", "time");
					ConnectGame.doodleHelper.setVideoClosedRunnable(new Runnable() {
						@Override
						public void run() {

							if (screen instanceof SmallGameScreen) {
								((SmallGameScreen) screen).setMidTime(extraTime);
								FlurryManager.flurryLog_Mode_addMode("video");
							} else if (screen instanceof SmallGame2Screen) {
								((SmallGame2Screen) screen).setMidTime(extraTime);
								FlurryManager.flurryLog_Mode_flipMode("video");
							} else {
								gs.setMidTime(extraTime);
								((GameScreen) screen).stopBomb(false);
								gs.setReviveTime(gs.getReviveTime() + 1);
								FlurryManager.flurryLog_level_continue(GameStatus.getInstance().getLevel());
								FlurryManager.flurryLog_level_time_video(GameStatus.getInstance().getLevel());
							}
							// ------flurry------------------
							FlurryManager.flurryLog_level_showVideo();
							// -------ddna-----------------
							ConnectGame.ddnaHelper.adClosed("complete", gs.getLevel(), "video", "time");
							// The timer is restarted and the dialog closed only after the time has
							// been applied.
							screen.setMidTimeTimer();
							close();

						}
					});
					// A skipped video only logs a partial close; no time is added and the dialog
					// stays open.
					ConnectGame.doodleHelper.setVideoSkippedRunnable(new Runnable() {

						@Override
						public void run() {
							// ----------ddna-----------------
							ConnectGame.ddnaHelper.adClosed("partial", gs.getLevel(), "video", "time");
						}
					});
					ads.setVideoState(false);
				}
			}
		});
	}
}
