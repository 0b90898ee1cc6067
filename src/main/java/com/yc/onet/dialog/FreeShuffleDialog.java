/*
 * Offers the player one free shuffle for watching a video ad, using the inherited failure-dialog
 * layout with the retry button removed. Clicking the ad button while a video is ready plays it and
 * registers callbacks. When the video closes, the callback resumes the timer and logs an item-use
 * event that depends on the screen type. It then raises the shuffle counter, calls screen.change()
 * and closes the dialog without animation. A skipped video only logs a partial close. Cancel
 * resumes the timer and closes with a shrink animation.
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
import com.yc.onet.listener.OperateListener;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.screen.BaseScreen;
import com.yc.onet.screen.GameScreen;
import com.yc.onet.screen.SmallGame3Screen;

public class FreeShuffleDialog  extends FailureDialog{


	private Label title;
	
	public FreeShuffleDialog(BaseDialogListener listener, BaseScreen screen){
		super(listener, screen,618);
	}
	
	protected void init() {
		super.init();
		
		title = new Label("Free Shuffle!", Assets.labelstyle700_48);
		title.setColor(24 / 255f, 126 / 255f, 227 / 255f, 1);
		title.setAlignment(Align.center);
		title.setPosition(getWidth() / 2, getHeight() - 90, Align.center);
		addActor(title);
		
		Image icon = new Image(Assets.gameAtlas.findRegion("bigshuffle"));
		icon.setPosition(getWidth() / 2, getHeight() / 2 + 80, Align.center);
		addActor(icon);
		
		Label detail = findActor("detail");
		detail.setText("Watch A video to get\none free shuffle!");
		detail.setY(detail.getY()+30);
		
		
		Label ad = new Label("Get A Shuffle", Assets.labelstyle56shadow);
		ad.setFontScale(0.714285714f);
		ad.setAlignment(Align.center);
		ad.setPosition(ads.getWidth() / 2, ads.getHeight() / 2, Align.center);
		ads.addActor(ad);
		
		retry.remove();
		ads.addListener(new SoundButtonListener(){
			@Override
			public void clickEffect() {
				super.clickEffect();
				// Clicks are ignored while ads reports that no video is ready.
				if(ads.isReady()){
					final GameStatus gs = GameStatus.getInstance();
					ConnectGame.doodleHelper.showVideoAds();
					ConnectGame.ddnaHelper.adShow(gs.getLevel(),"video", "shuffle");
					ConnectGame.doodleHelper.setVideoClosedRunnable(new Runnable(){
						@Override
						public void run() {
								Constant.nowTime=System.currentTimeMillis();
								screen.setMidTimeTimer();
					  			// There are three branches. A GameScreen logs itemUsed with 1, a
					  			// SmallGame3Screen logs only the Flurry link-mode event, and any
					  			// other screen logs itemUsed with -1 and must implement
					  			// OperateListener for the cast.
					  			if(screen instanceof GameScreen){
					  				if(((GameScreen)screen).isStartTimer())
					  					((GameScreen)screen).stopBomb(false);
					  				ConnectGame.ddnaHelper.itemUsed("shuffle", 1,gs.getLevel(), gs.getImageAssetType(), ((OperateListener)screen).getPiarAvailableCount(), gs.isFirstEnter(),true, gs.getOriginbomb());
					  			}else if(screen instanceof SmallGame3Screen){
									FlurryManager.flurryLog_LinkMode("video", "shuffle");
								}else{
					  				ConnectGame.ddnaHelper.itemUsed("shuffle",-1,gs.getLevel(), gs.getImageAssetType(), ((OperateListener)screen).getPiarAvailableCount(), gs.isFirstEnter(), true, gs.getOriginbomb());
					  			}
							// The counter update and screen.change() run for every screen type,
							// after the branch.
							gs.setShufflenum(gs.getShufflenum()+1);
							screen.change();
							FlurryManager.flurryLog_level_showVideo();
							FlurryManager.flurryLog_level_shuffle_video(gs.getLevel());
							ConnectGame.ddnaHelper.adClosed("complete", gs.getLevel(), "video", "shuffle");
							// Calls the base close directly, so the shrink animation in close() is
							// skipped on the reward path.
							FreeShuffleDialog.super.close();
						}
						
					});
					ConnectGame.doodleHelper.setVideoSkippedRunnable(new Runnable(){
						@Override
						public void run() {
							// A skip only logs a partial close; no shuffle is given and the dialog
							// stays open.
							ConnectGame.ddnaHelper.adClosed("partial", gs.getLevel(), "video", "shuffle");
						}
					});
					
					ads.setVideoState(false);
				}
			}
		});
		
		// Inherited listeners are removed so that only this cancel handler runs.
		cancel.clearListeners();
		cancel.addListener(new SoundButtonListener(){
			@Override
			public void clickEffect() {
				super.clickEffect();
				screen.setMidTimeTimer();
	  			if(screen instanceof GameScreen){
	  				if(((GameScreen)screen).isStartTimer())
	  					((GameScreen)screen).stopBomb(false);
	  			}
				close();
			}
		});
		
	}
	
	/**
	 * Shrinks to half size over 0.4 seconds before the base close runs.
	 */
	public void close(){
		addAction(Actions.sequence(
				Actions.scaleTo(0.5f, 0.5f, 0.4f, Interpolation.swingIn),Actions.run(new Runnable(){
					@Override
					public void run() {
						FreeShuffleDialog.super.close();
						
					}
				})));
	}
	
}
