/*
 * Offers the player one free rocket for watching a video ad, using the inherited failure-dialog
 * layout with the retry button removed. Clicking the ad button while a video is ready plays it and
 * sets a closed callback. That callback logs analytics, asks the screen for a rocket and closes
 * the dialog without animation. Cancel resumes the screen timer and closes with a shrink
 * animation.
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
import com.yc.onet.screen.BaseScreen;
import com.yc.onet.screen.GameScreen;
import com.yc.onet.screen.SmallGame3Screen;

public class FreeRocketDialog  extends FailureDialog{


	private Label title;
	
	public FreeRocketDialog(BaseDialogListener listener, BaseScreen screen){
		super(listener, screen,618);
	}
	
	protected void init() {
		super.init();
		
		title = new Label("Free Rocket!", Assets.labelstyle700_48);
		title.setColor(24 / 255f, 126 / 255f, 227 / 255f, 1);
		title.setAlignment(Align.center);
		title.setPosition(getWidth() / 2, getHeight() - 90, Align.center);
		addActor(title);
		
		// The rocket icon sits 80 units above the dialog centre, in the same place as the icons in
		// the other free-item dialogs.
		Image icon = new Image(Assets.gameAtlas.findRegion("5_5_5popups_feiji"));
		icon.setPosition(getWidth() / 2, getHeight() / 2 + 80, Align.center);
		addActor(icon);
		
		Label detail = findActor("detail");
		detail.setText("Watch a video to get\none free rocket!");
		detail.setY(detail.getY()+30);

		Label ad = new Label("Get A Rocket", Assets.labelstyle56shadow);
		ad.setFontScale(0.714285714f);
		ad.setAlignment(Align.center);
		ad.setPosition(ads.getWidth() / 2, ads.getHeight() / 2, Align.center);
		ads.addActor(ad);
		
		// Removing retry leaves the ad and cancel buttons as the only actions.
		retry.remove();
		
		ads.addListener(new SoundButtonListener(){
			@Override
			public void clickEffect() {
				super.clickEffect();
				if(ads.isReady()){
					GameStatus.getInstance();
					ConnectGame.doodleHelper.showVideoAds();
					ConnectGame.doodleHelper.setVideoClosedRunnable(new Runnable(){
						@Override
						public void run() {
							Constant.nowTime=System.currentTimeMillis();
							FlurryManager.flurryLog_LinkMode("video", "rocket");
							((SmallGame3Screen)screen).getARocket();
							FlurryManager.flurryLog_level_showVideo();
							FreeRocketDialog.super.close();
						}
						
					});
					
					ads.setVideoState(false);
				}
			}
		});
		
		// Cleared first so the inherited cancel behaviour does not also run.
		cancel.clearListeners();
		cancel.addListener(new SoundButtonListener(){
			@Override
			public void clickEffect() {
				super.clickEffect();
				screen.setMidTimeTimer();
	  			// Only GameScreen has stopBomb; on other screens only the timer is resumed.
	  			if(screen instanceof GameScreen){
	  				if(((GameScreen)screen).isStartTimer())
	  					((GameScreen)screen).stopBomb(false);
	  			}
				close();
			}
		});
		
	}
	
	/**
	 * Shrinks to half size over 0.4 seconds with swingIn easing before the base close removes the
	 * dialog.
	 */
	public void close(){
		addAction(Actions.sequence(
				Actions.scaleTo(0.5f, 0.5f, 0.4f, Interpolation.swingIn),Actions.run(new Runnable(){
					@Override
					public void run() {
						FreeRocketDialog.super.close();
						
					}
				})));
	}
}
