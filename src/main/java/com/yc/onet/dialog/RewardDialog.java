/*
 * Builds a gift dialog that raises a stored gift counter, picks a bundle of hint, shuffle and
 * bomb-removal rewards, and plays a Spine opening animation. When that animation completes it
 * switches to a looping one and reveals the "+1" labels and an "X2" video button. The base bundle
 * is written to storage at once through updateRewardNum. If the ad is ready and the video closes,
 * the same bundle is added a second time and a DoubleReward view replaces the gift. Claim closes
 * the dialog either way.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.FlurryManager;
import com.yc.onet.file.FileUtil;
import com.yc.onet.group.DoubleReward;
import com.yc.onet.group.VideoButtonWithAD;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.screen.BaseScreen;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;

/**	游戏奖励
 *
 */
public class RewardDialog extends BaseDialog{
	
	/**
	 * Both labels always read "+1" and stay hidden until the opening animation completes.
	 */
	private Label[] rewardsLabel;
	private DoubleReward doubleReward;
	/**
	 * Amounts that updateRewardNum adds to storage. They are reset to zero in init so only the
	 * chosen bundle counts.
	 */
	private int tipreward,shufflereward,removebombreward;
	private VideoButtonWithAD button;

	public RewardDialog(BaseDialogListener listener, BaseScreen screen) {
		super(listener,screen);
		
	}
	
	@Override
	protected void init() {
		super.init();
		setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
		// The counter is incremented before it is read, so the next line already includes this
		// opening.
		FileUtil.setGiftTimes(FileUtil.obtainGiftTimes()+1);
		int times = FileUtil.obtainGiftTimes();
		String bear ="", loopAnim="";
		
		tipreward = 0;
		shufflereward=0;
		removebombreward=0;
		// The roll is inclusive, 1 to 20, and is used only once the counter reaches 5. Rolls 1–7
		// give two hints, 8–14 give a hint and a shuffle, and 15–20 give a hint and a bomb
		// removal.
		int random = MathUtils.random(1, 20);
		rewardsLabel = new Label[2];
		rewardsLabel[0] = new Label("+1",Assets.labelstyle700_48);
		rewardsLabel[1] = new Label("+1",Assets.labelstyle700_48);
		if(times<5){
			// Counter 3 gives two shuffles and counter 4 gives a hint and a bomb removal. Any
			// other value below 5 gives two hints.
			if(times==3){
				shufflereward =2;
				bear = "animation7";
				loopAnim = "animation8";
				doubleReward = new DoubleReward(2, 2);
			}else if(times==4){
				tipreward = 1;
				removebombreward=1;
				bear = "animation5";
				loopAnim = "animation6";
				doubleReward = new DoubleReward(1, 3);
			}else {
				tipreward = 2;
				bear = "animation3";
				loopAnim = "animation4";
				doubleReward = new DoubleReward(1, 1);
			}
		}else{
			if(random<8){
				tipreward = 2;
				bear = "animation3";
				loopAnim = "animation4";
				doubleReward = new DoubleReward(1, 1);
			}else if(random<15){
				tipreward = 1;
				shufflereward =1;
				bear = "animation1";
				loopAnim = "animation2";
				doubleReward = new DoubleReward(1, 2);
			}else{
				tipreward = 1;
				removebombreward=1;
				bear = "animation5";
				loopAnim = "animation6";
				doubleReward = new DoubleReward(1, 3);
			}
		}
		
		for (Label label : rewardsLabel) {
			addActor(label);
			label.setVisible(false);
		}
		
		button = new VideoButtonWithAD();
		Label x2Label = new Label("X2", Assets.labelstyle56shadow);
		x2Label.setAlignment(Align.center);
		x2Label.setFontScale(0.71428573f);
		x2Label.setPosition(button.getWidth()/2+30, button.getHeight()/2, Align.center);
		button.addActor(x2Label);
		button.setPosition(getWidth() / 2, getHeight()/3, Align.bottom);
		addActor(button);
		// Hidden here; showdoubleButton reveals it with a pop once the opening animation
		// completes.
		button.setVisible(false);
		
		final MySpineActor reward = new MySpineActor(ConnectGame.getRenderer(), new MySpineStatus((SkeletonData) Assets.assetManager.get("animations/gift.json")));
		reward.getAnimationState().setAnimation(0, bear, false);
		// loopAnim is reassigned above, so it is copied into a final local that the anonymous
		// listener can read.
		final String loopAnimation = loopAnim;
		reward.getAnimationState().setTimeScale(0.7f);
		reward.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				// A looping animation fires complete on every loop. Clearing the listeners first
				// stops this block from running again.
				reward.getAnimationState().clearListeners();
				reward.getAnimationState().setAnimation(0, loopAnimation, true);
				showdoubleButton();
				for (Label label : rewardsLabel) {
					label.setVisible(true);
				}
				super.complete(entry);
			}
		});
		reward.setPosition(getWidth() / 2+13, getHeight() / 2+113, Align.center);
		addActor(reward);
		
		// These offsets are taken from the gift's x and y after it has been centred.
		rewardsLabel[0].setPosition(reward.getX()-130, reward.getY()+30, Align.center);
		rewardsLabel[1].setPosition(reward.getX()+100, reward.getY()+30, Align.center);
		
		final Group claim = new Group();
		final Label cliamL = new Label("Claim", Assets.labelstyle700_48);
		cliamL.setAlignment(Align.center);
		cliamL.setFontScale(0.8333333f);
		claim.setSize(cliamL.getWidth()*cliamL.getFontScaleX(),cliamL.getHeight()*cliamL.getFontScaleY());
		claim.addActor(cliamL);
		final Image blueline = new Image(Assets.gameAtlas.findRegion("ninepatchall"));
		blueline.setSize(cliamL.getWidth()*cliamL.getFontScaleX(), 2);
		blueline.setPosition(9, 8);
		claim.setPosition(getWidth() / 2-4, button.getY()-100, Align.bottom);
		claim.addActor(blueline);
		claim.setName("Claim");
		claim.setOrigin(Align.center);
		claim.setScale(0.8f);
		addActor(claim);
		claim.setVisible(false);
		// Claim stays hidden for 4 seconds, then grows from 0.8 to full scale over 0.2 seconds.
		claim.addAction(Actions.sequence(Actions.delay(4),Actions.visible(true),Actions.scaleTo(1, 1, 0.2f)));
		
		setOrigin(Align.center);
		setPosition(Constant.WORLDWIDTH/2,  640, Align.center);
		// The base reward is granted immediately, so a player who only taps Claim still keeps it.
		updateRewardNum();
		
		button.addListener(new SoundButtonListener(){
			@Override
			public void clickEffect() {
				super.clickEffect();
				// If no ad is ready, the click only plays its effect.
				if(button.isReady()){
					ConnectGame.doodleHelper.showVideoAds();
					ConnectGame.doodleHelper.setVideoClosedRunnable(new Runnable() {
						@Override
						public void run() {
							Constant.nowTime = System.currentTimeMillis();
							// This second grant doubles the bundle. For example, two hints become
							// four.
							updateRewardNum();
							FlurryManager.flurryLog_level_showVideo();
							FlurryManager.flurryLog_level_rewards(true);
							reward.setVisible(false);
							rewardsLabel[0].setVisible(false);
							rewardsLabel[1].setVisible(false);
							button.setVisible(false);
							blueline.setVisible(false);
							Image buttonClaimBlue = new Image(Assets.gameAtlas.findRegion("button_blue"));
							buttonClaimBlue.setPosition(claim.getWidth() / 2+10, claim.getHeight() / 2, Align.center);
							claim.addActor(buttonClaimBlue);
							// This undoes the earlier 100-unit offset, so Claim's bottom now sits
							// at the hidden button's y.
							claim.setY(claim.getY()+100);
							buttonClaimBlue.setZIndex(0);
							
							doubleReward.setPosition(getWidth() / 2, getHeight() / 2+170, Align.center);
							addActor(doubleReward);
						}
					});
					button.setVideoState(false);
				}
			}
		});
		
		claim.addListener(new SoundButtonListener(){
			@Override
			public void clickEffect() {
				super.clickEffect();
				// The decline is logged only while the X2 button is showing.
				if(button.isVisible()){
					FlurryManager.flurryLog_level_rewards(false);
				}
				close();
			}
		});
		// On narrow worlds the gift and its labels are moved 60 units lower.
		if(Constant.WORLDWIDTH<635){
			reward.setY(reward.getY()-60);
			rewardsLabel[0].setY(rewardsLabel[0].getY()-60);
			rewardsLabel[1].setY(rewardsLabel[1].getY()-60);
		}
	}
	
	@Override
	protected void show() {
		super.show();
	}
	
	/**
	 * Adds each non-zero amount to its stored count. It runs once in init and once more after a
	 * watched video.
	 */
	public void updateRewardNum(){
		if(tipreward>0){
			FileUtil.setTipNum(FileUtil.getTipNum()+tipreward);
		}
		if(shufflereward>0){
			FileUtil.setChangePosNum(FileUtil.getChangePosNum()+shufflereward);
		}
		if(removebombreward>0){
			FileUtil.setRemoveBombNum(FileUtil.getRemoveBombNum()+removebombreward);
		}
	}
	
	public void showdoubleButton(){
		// scaleBy is relative, so the button drops by 0.5, becomes visible, then grows back by 0.5
		// over 0.5 seconds with swingOut overshoot. For example, it goes from 1 to 0.5 and back to
		// 1.
		button.addAction(Actions.sequence(Actions
				.scaleBy(-0.5f, -0.5f),
				Actions.visible(true),
				Actions.scaleBy(0.5f, 0.5f,0.5f,Interpolation.swingOut)));
	}
	
	
	public void addFadeIn(Actor icon){
		// Alpha is forced to 0 first so the fade always runs from fully transparent to opaque over
		// 0.3 seconds.
		icon.getColor().a = 0;
		icon.addAction(Actions.fadeIn(0.3f));
	}
}
