/*
 * Builds and runs the end-of-level reward dialog. In init it places the spine animations, a
 * particle actor, a level button and a coin button, and works out a star count and a coin reward
 * by comparing the score with the level's total score. It adds the reward to the saved coin total
 * at once. When the win_star "a" animation ends, a timed chain starts: the coin pops in, then the
 * level button pops in, then the coin flies onto the button. Last, showGift refreshes the button
 * and plays the clear animation. Clicking the level button resets the game screen to the saved
 * current level and closes the dialog.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.FlurryManager;
import com.yc.onet.GameStatus;
import com.yc.onet.audio.AudioData;
import com.yc.onet.audio.SoundPlayer;
import com.yc.onet.file.FileUtil;
import com.yc.onet.group.CoinButton;
import com.yc.onet.group.NextLevelButton;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.particle.MyParticleActor;
import com.yc.onet.screen.GameScreen;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;

public class FinishDialogCoin extends BaseDialog {
	//创建一个根容器，缩放用
		private Group scaleGroup;
		//等级按钮
		private NextLevelButton levelButton;
		//coinButton
		private CoinButton coinButton;

		/**
		 * Reward set in init from the star tier and the board's row count; it is passed to the
		 * coin button label and added to the saved coins.
		 */
		private int coins;

		//游戏状态，用于获取某些初始化变量
		private GameStatus gs;

		/**
		 * Kept as a field because showGift starts its animation later, well after init has
		 * returned.
		 */
		private MySpineActor clearActor;

		public FinishDialogCoin(BaseDialog.BaseDialogListener listener, GameScreen screen) {
			super(listener, screen);
		}

		@Override
		protected void init() {
			super.init();
			gs = GameStatus.getInstance();
			//改变窗口大小
			setSize(Constant.WORLDWIDTH,Constant.WORLDHEIGHT);
			//设置窗口根容器
			scaleGroup = new Group();
			// The group has the world size and a center origin, so the 0.9 small-screen scale
			// shrinks its children around the middle of the screen.
			scaleGroup.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
			scaleGroup.setOrigin(Align.center);
			addActor(scaleGroup);

			//旗子动画
			final SkeletonData data = Assets.assetManager.get("animations/qizi.json");
			final MySpineStatus status = new MySpineStatus(data);
			final  MySpineActor qizi = new MySpineActor(ConnectGame.getRenderer(), status);
			// Scale is relative to a 720-wide world. For example, with WORLDWIDTH 720 the scale is
			// 1 and y is WORLDHEIGHT - 65 + 3 = WORLDHEIGHT - 62.
			qizi.setScale(Constant.WORLDWIDTH/720f);
			qizi.setPosition(Constant.WORLDWIDTH/2-5,  Constant.WORLDHEIGHT-qizi.getScaleX()*130/2+3);
			qizi.setVisible(false);
			// Hidden for 0.6 s. It then plays "animation" once, and the listener switches it to a
			// looping "animation2".
			qizi.addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
				@Override
				public void run() {
					qizi.setVisible(true);
					qizi.getAnimationState().setAnimation(0,"animation",false);
					qizi.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
						@Override
						public void complete(AnimationState.TrackEntry entry) {
							super.complete(entry);
							// The listener is cleared before looping starts; otherwise every
							// loop's complete event would call setAnimation on "animation2" again.
							qizi.getAnimationState().clearListeners();
							qizi.getAnimationState().setAnimation(0,"animation2",true);
						}
					});
				}
			})));
			// Added to the dialog itself rather than scaleGroup, so the small-screen 0.9 scale and
			// the 60-pixel shifts do not apply to it.
			addActor(qizi);

			SkeletonData wordsData = Assets.assetManager.get("animations/wenzi.json");
			MySpineStatus wordsStatus = new MySpineStatus(wordsData);
			MySpineActor word = new MySpineActor(ConnectGame.getRenderer(), wordsStatus);
			// getWidth and getHeight equal the world size here because of the earlier setSize
			// call.
			word.setPosition(getWidth()/2-300, getHeight()-300);

			word.getAnimationState().setAnimation(0, "animation", false);
			scaleGroup.addActor(word);


			//彩带特效
			final MyParticleActor caidai = new MyParticleActor((ParticleEffect) Assets.assetManager.get("particle/ccd"));
			caidai.setPosition(Constant.WORLDWIDTH/2, Constant.WORLDHEIGHT);
			// Also outside scaleGroup. It is placed at the top center of the world and stays
			// hidden until the 1 s delay runs.
			addActor(caidai);
			caidai.setVisible(false);
			caidai.addAction(Actions.delay(1, Actions.run(new Runnable() {
				@Override
				public void run() {
					caidai.setVisible(true);
				}
			})));


			//载入levelButton
			levelButton = new NextLevelButton(gs.getLevel());
			levelButton.setOrigin(Align.center);
			levelButton.setPosition(Constant.WORLDWIDTH/2, 440, Align.center);
			scaleGroup.addActor(levelButton);
			// Stays invisible until showlevelButton pops it in.
			levelButton.setVisible(false);


			final SkeletonData clearData = Assets.assetManager.get("animations/clear.json");
			final MySpineStatus clearStatus = new MySpineStatus(clearData);
			clearActor = new MySpineActor(ConnectGame.getRenderer(), clearStatus);
			// Because the button was placed with Align.center, getX and getY give its lower-left
			// corner, so adding half the size puts the clear animation on its center.
			clearActor.setPosition(levelButton.getX()+levelButton.getWidth()/2, levelButton.getY()+levelButton.getHeight()/2);
			scaleGroup.addActor(clearActor);


			int starNum = 0;
			//根据得分确定星星的个数和金币数
			int score = gs.getStarNum()+gs.getMidTime();
			coins = 0;
			int totalScore = gs.getTotalscore();
			if (score >= totalScore ) {
				starNum = 3;
				if(gs.getRow()==8){
					coins = 40;
				}else if(gs.getRow()==10){
					coins = 45;
				}else if(gs.getRow()==12){
					coins = 50;
				}else {
					coins = 60;
				}


			} else if(score >= totalScore*3/4){
				starNum = 2;
				if(gs.getRow()==8){
					coins = 30;
				}else if(gs.getRow()==10){
					coins = 35;
				}else if(gs.getRow()==12){
					coins = 40;
				}else {
					coins = 50;
				}
			} else {
				if(gs.getRow()==8){
					coins = 20;
				}else if(gs.getRow()==10){
					coins = 25;
				}else if(gs.getRow()==12){
					coins = 30;
				}else {
					coins = 40;
				}
				starNum = 1;
			}

			coinButton = new CoinButton(coins);
			scaleGroup.addActor(coinButton);
			// Centered horizontally, 50 below the middle, hidden until showtipchange.
			coinButton.setPosition(getWidth()/2-coinButton.getWidth()/2, getHeight()/2-50);
			coinButton.setVisible(false);

			SkeletonData winStarData = Assets.assetManager.get("animations/win_star.json");
			MySpineStatus winStarStatus = new MySpineStatus(winStarData);
			final MySpineActor win_star = new MySpineActor(ConnectGame.getRenderer(), winStarStatus);
			win_star.setPosition(getWidth()/2, word.getY()-130);
			// The animation name comes from the star count: 2 stars play "2a" and then "2b".
			win_star.getAnimationState().setAnimation(0, starNum+"a", false);
			// A final copy is needed so the anonymous listener can read it.
			final int finalStarNum = starNum;
			win_star.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
				@Override
				public void complete(AnimationState.TrackEntry entry) {
					super.complete(entry);
					// Clearing here stops the completion of "b" from running this sequence a
					// second time.
					win_star.getAnimationState().clearListeners();
					win_star.getAnimationState().setAnimation(0, finalStarNum+"b", false);

					// Timeline after "a" ends: the coin pops in now, the level button at 0.4 s,
					// the coin label hides and the coin flies at 1.2 s, and showGift runs at 1.7
					// s.
					showtipchange();
					addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
						@Override
						public void run() {
							showlevelButton();
						}
					})));
					FinishDialogCoin.this.addAction(Actions.delay(1.2f, Actions.run(new Runnable() {
						@Override
						public void run() {
							coinButton.setCNumGroupVis(false);
							addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
								@Override
								public void run() {
									showGift();

								}
							})));
							// Both actors are children of scaleGroup, so moveTo uses scaleGroup
							// coordinates. The coin shrinks by 0.6 over 0.5 s and is then removed
							// from the stage.
							coinButton.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(levelButton.getX()+135, levelButton.getY()+15, 0.5f), Actions.scaleBy(-0.6f, -0.6f, 0.5f)), Actions.removeActor()));

						}
					})));

				}
			});

			scaleGroup.addActor(win_star);

			// Coins are credited while init runs, before any animation plays or the button is
			// clicked.
			FileUtil.setCoins(FileUtil.getCoins()+coins);
			((GameScreen)screen).updateTipAndShuffle();

			setOrigin(Align.center);


			levelButton.addListener(new SoundButtonListener(){
				@Override
				public void clickEffect() {
					super.clickEffect();
					// An interstitial shows at most once per 30 s window. Constant.nowTime only
					// moves forward when one is actually shown.
					if(System.currentTimeMillis() - Constant.nowTime > 30000){
						ConnectGame.doodleHelper.showInterstitial();
						FlurryManager.flurryLog_level_showInterstitial();
						Constant.nowTime = System.currentTimeMillis();
					}
					((GameScreen)FinishDialogCoin.this.screen).freeImages();
					((GameScreen)FinishDialogCoin.this.screen).reset(FileUtil.getNowLevel());
					FinishDialogCoin.this.close();
				}
			});
			// On worlds narrower than 635 the group shrinks to 0.9. The button and clear animation
			// drop 60, and the title and stars rise 60, to spread them apart.
			if(Constant.WORLDWIDTH < 635f){
				scaleGroup.setScale(0.9f);
				levelButton.setY(levelButton.getY()-60);
				clearActor.setY(clearActor.getY()-60);
				word.setY(word.getY()+60);
				win_star.setY(win_star.getY()+60);
			}
		}

		/**
		 * Runs 0.5 s after the coin flight starts. The button label is set from FileUtil's current
		 * level, not from the finished level held in gs.
		 */
		public void showGift(){


			SoundPlayer.instance.playsound(AudioData.levelup);
			levelButton.updateLevel(FileUtil.getNowLevel());
			clearActor.getAnimationState().setAnimation(0, "animation", false);

			// On level 1 the button ignores touches for 0.6 s, and the rate prompt appears when
			// touches are enabled again.
			if(gs.getLevel()==1){
				levelButton.setTouchable(Touchable.disabled);
				levelButton.addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
					@Override
					public void run() {
						levelButton.setTouchable(Touchable.enabled);
						((GameScreen)screen).showRate();
					}
				})));
			}
		}




		@Override
		protected void show() {
			super.show();
			// Pop-in: the scale goes from 0.6 to 1 over 0.6 s with a swingOut overshoot around the
			// center.
			setScale(0.6f, 0.6f);
			setOrigin(Align.center);
			addAction(Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut));
		}


		@Override
		public void close() {
			super.close();
		}

		public  void showlevelButton(){
			// Instant shrink by 0.5, become visible, then grow back by 0.5 over 0.5 s. From scale
			// 1 this runs 0.5 to 1, so the net scale is unchanged.
			levelButton.addAction(Actions.sequence(Actions.scaleBy(-0.5f, -0.5f),Actions.visible(true), Actions.scaleBy(0.5f, 0.5f, 0.5f, Interpolation.swingOut)));
		}

		public void scaleLevelButton(float delay){
			// Pulse after delay + 0.5 s: grows by 0.1 and shrinks back, 0.075 s each way.
			levelButton.addAction(Actions.sequence(Actions.delay(delay+0.5f), Actions.scaleBy(0.1f, 0.1f, 0.15f/2, Interpolation.sineOut), Actions.scaleBy(-0.1f, -0.1f, 0.15f/2, Interpolation.swingIn)));
		}

		public void showtipchange(){
			// Same pop pattern as showlevelButton with 0.4: from scale 1 the coin goes to 0.6,
			// becomes visible, and returns to 1 over 0.4 s.
			coinButton.addAction(Actions.sequence(Actions.scaleBy(-0.4f, -0.4f),Actions.visible(true), Actions.scaleBy(0.4f, 0.4f, 0.4f, Interpolation.swingOut)));
		}

}
