/*
 * Reuses FailureDialog's frame, its inherited ads and cancel buttons and its "detail" label to
 * offer a rewarded video. init relabels the ads button "Remove", removes the retry button and
 * replaces cancel's listeners. When ads is ready, a tap starts the video and registers two
 * callbacks. A completed video removes a bomb, counts it in GameStatus, restamps Constant.nowTime
 * and closes without the shrink animation; a skipped video is only reported. Cancel runs the
 * screen's timer calls and closes with animation.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.FlurryManager;
import com.yc.onet.GameStatus;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.screen.GameScreen;

/** Dialog offering a video ad to remove a pair of bomb tiles. */
public class RemoveBombDialog extends FailureDialog{

	private Label title;

	public RemoveBombDialog(BaseDialogListener listener,GameScreen screen) {
		super(listener,screen,618);
	}
	
	@Override
	protected void init() {
		super.init();
		
		title = new Label("Remove Bomb",Assets.labelstyle700_48);
		title.setColor(24f / 255f, 126f / 255f, 227f / 255f, 1f);
		title.setAlignment(Align.center);
		title.setPosition(getWidth() / 2, getHeight() - 90, Align.center);
		addActor(title);
		
		Image bumb = new Image(Assets.gameAtlas.findRegion("bigremovebomb"));
		bumb.setPosition(getWidth() / 2, getHeight() / 2 + 80, Align.center);
		addActor(bumb);
		
		// Relies on FailureDialog's init having added a Label named "detail"; findActor returns
		// null otherwise. The label moves up 30 px to make room for the bomb image.
		Label detaillabel = (Label)this.findActor("detail");
		detaillabel.setText("Watch A video to remove\na pair of bomb tiles?");
		detaillabel.setY(detaillabel.getY() + 30f);
		
		Label removeabel = new Label("Remove",Assets.labelstyle56shadow);
		removeabel.setFontScale(50f / 70f);
		removeabel.setAlignment(Align.center);
		removeabel.setPosition(ads.getWidth() / 2f, ads.getHeight() / 2f, Align.center);
		ads.addActor(removeabel);
		
		// Detaches the inherited retry button from the dialog.
		retry.remove();
		
		ads.addListener(new SoundButtonListener() {
			public void clickEffect() {
				super.clickEffect();
				// A tap while no video is ready does nothing.
				if (ads.isReady()) {
					// Kept final so that both callbacks can read the level when the video ends.
					final GameStatus gs = GameStatus.getInstance();
						ConnectGame.doodleHelper.showVideoAds();
						ConnectGame.ddnaHelper.adShow(gs.getLevel(), "video", "bombRemove");
						ConnectGame.doodleHelper.setVideoClosedRunnable(new Runnable() {
							@Override
							public void run() {
								// Restamping nowTime restarts the 30 s interstitial window that
								// RestartDialog checks.
								Constant.nowTime = System.currentTimeMillis();
								((GameScreen)screen).setMidTimeTimer();
								if(((GameScreen)screen).isStartTimer()) {
									((GameScreen)screen).stopBomb(false);
								}
								((GameScreen)screen).removeABomb();
								GameStatus.getInstance().setRemovemum(GameStatus.getInstance().getRemovemum() + 1);
								FlurryManager.flurryLog_level_showVideo();
								FlurryManager.flurryLog_level_remove_video(GameStatus.getInstance().getLevel());
								ConnectGame.ddnaHelper.adClosed("complete", gs.getLevel(), "video", "bombRemove");
								// Calls FailureDialog's close directly, skipping this class's
								// shrink animation.
								RemoveBombDialog.super.close();
							}
						});
						
						ConnectGame.doodleHelper.setVideoSkippedRunnable(new Runnable() {
							@Override
							public void run() {
								// Nothing is removed here and the dialog stays open.
								ConnectGame.ddnaHelper.adClosed("partial", gs.getLevel(), "video", "bombRemove");
							}
						});

					ads.setVideoState(false);
				}
			}
		});
		
		// Drops the listeners FailureDialog attached to cancel, so only the handler below runs.
		cancel.clearListeners();
		cancel.addListener(new SoundButtonListener() {
			public void clickEffect() {
				super.clickEffect();
				((GameScreen)screen).setMidTimeTimer();
				if(((GameScreen)screen).isStartTimer()) {
					((GameScreen)screen).stopBomb(false);
				}
				close();
			}
		});
	}

	@Override
	public void close() {
		this.addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.4f, Interpolation.swingIn),Actions.run(new Runnable() {
			@Override
			public void run() {
				RemoveBombDialog.super.close();
			}
		})));
	}
}
