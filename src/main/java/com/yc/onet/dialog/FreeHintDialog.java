/*
 * Offers the player one free hint for watching a video ad. It reuses the inherited failure-dialog
 * layout, removes its retry button and replaces the title, icon and text. Clicking the ad button
 * while a video is ready plays it and registers two callbacks. When the video closes, the screen
 * timer resumes, a hint is granted, the hint counter rises, analytics are logged and the dialog
 * closes at once. A skipped video only logs a partial close. Cancel resumes the timer the same way
 * and closes with a shrink animation.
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

public class FreeHintDialog extends FailureDialog{

	
	private Label title;
	public FreeHintDialog(BaseDialogListener listener, BaseScreen screen) {
		super(listener, screen,618);
	}
	
	/**
	 * Runs after super.init() because it looks up the inherited "detail" label and uses the ads,
	 * retry and cancel actors that the parent builds.
	 */
	protected void init() {
		super.init();
		
		title = new Label("Free Hint!", Assets.labelstyle700_48);
		// Each component is a 0–255 value divided by 255 to give the 0–1 float that Label colours
		// take.
		title.setColor(24 / 255f, 126 / 255f, 227 / 255f, 1);
		title.setAlignment(Align.center);
		title.setPosition(getWidth() / 2, getHeight() - 90, Align.center);
		addActor(title);
		
		Image tip = new Image(Assets.gameAtlas.findRegion("bigtip"));
		tip.setPosition(getWidth() / 2, getHeight() / 2 + 80, Align.center);
		addActor(tip);
		
		Label detail = findActor("detail");
		detail.setText("Watch a video to get\none free hint!");
		detail.setY(detail.getY()+30);
		
		

		Label ad = new Label("Get A Hint", Assets.labelstyle56shadow);
		ad.setFontScale(0.714285714f);
		ad.setAlignment(Align.center);
		ad.setPosition(ads.getWidth() / 2, ads.getHeight() / 2, Align.center);
		ads.addActor(ad);
		
		// The retry button is detached, so only the ad and cancel buttons remain.
		retry.remove();
		
		ads.addListener(new SoundButtonListener(){
			@Override
			public void clickEffect() {
				super.clickEffect();
				// Clicks are ignored while ads reports that no video is ready.
				if(ads.isReady()){
					final GameStatus gs = GameStatus.getInstance();
					ConnectGame.doodleHelper.showVideoAds();
					ConnectGame.ddnaHelper.adShow(gs.getLevel(),"video", "hint");
					// This is the reward path; it runs when the ad helper reports that the video
					// has closed.
					ConnectGame.doodleHelper.setVideoClosedRunnable(new Runnable(){
						@Override
						public void run() {
								Constant.nowTime=System.currentTimeMillis();
								screen.setMidTimeTimer();
					  			// Only a GameScreen with a running start timer gets
					  			// stopBomb(false). Both branches cast screen to OperateListener,
					  			// so any screen that reaches here must implement it.
					  			if(screen instanceof GameScreen){
					  				if(((GameScreen)screen).isStartTimer())
					  					((GameScreen)screen).stopBomb(false);
					  				ConnectGame.ddnaHelper.itemUsed("hint", 1,gs.getLevel() , gs.getImageAssetType(), ((OperateListener)screen).getPiarAvailableCount(), gs.isFirstEnter(), false, gs.getOriginbomb());
					  				}else{
					  				ConnectGame.ddnaHelper.itemUsed("hint",-1,gs.getLevel() , gs.getImageAssetType(), ((OperateListener)screen).getPiarAvailableCount(), gs.isFirstEnter(), false, gs.getOriginbomb());
					  			}
							screen.getTip(true);
							gs.setHintnum(gs.getHintnum()+1);
							FlurryManager.flurryLog_level_showVideo();
							FlurryManager.flurryLog_level_hint_video(gs.getLevel());
							ConnectGame.ddnaHelper.adClosed("complete", gs.getLevel(), "video", "hint");
							// Calls the base close directly, skipping the shrink animation that
							// this class's close() adds.
							FreeHintDialog.super.close();
						}
						
					});
					ConnectGame.doodleHelper.setVideoSkippedRunnable(new Runnable(){
						@Override
						public void run() {
							ConnectGame.ddnaHelper.adClosed("partial",gs.getLevel(), "video", "hint");
						}
					});
					
					ads.setVideoState(false);
				}
			}
		});
		
		// Inherited listeners are cleared so the cancel button runs only the handler below.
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
	 * Shrinks to half size over 0.4 seconds with swingIn easing, then runs the base close, so the
	 * dialog stays on stage until the animation ends.
	 */
	public void close(){
		addAction(Actions.sequence(
				Actions.scaleTo(0.5f, 0.5f, 0.4f, Interpolation.swingIn),Actions.run(new Runnable(){
					@Override
					public void run() {
						FreeHintDialog.super.close();
						
					}
				})));
	}

}
