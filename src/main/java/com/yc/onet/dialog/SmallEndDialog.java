/*
 * Builds and runs the end-of-round dialog for the small-game screens: on construction it banks the
 * tip and change rewards, then plays a timed sequence of spine animations, particles and reward
 * icons. Most actors go into scaleGroup so that narrow screens can shrink them together. The
 * win_star completion listener drives the rest: it calls showtipchange, then on delays reveals the
 * level button, flies the reward icons into it, and calls showGift. The level button either asks
 * the screen for more energy or resets the screen for another round and closes the dialog.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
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
import com.yc.onet.audio.AudioData;
import com.yc.onet.audio.SoundPlayer;
import com.yc.onet.file.FileUtil;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.particle.MyParticleActor;
import com.yc.onet.screen.BaseScreen;
import com.yc.onet.screen.MainScreen;
import com.yc.onet.screen.SmallGame2Screen;
import com.yc.onet.screen.SmallGameScreen;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;

/**
 * The tip and change counts are kept so that showtipchange can choose which reward icons to show
 * and where to place them.
 */
public class SmallEndDialog extends BaseDialog {
	private MySpineActor clearActor;
	private Group levelButton;
	private Group scaleGroup;
	private int tip;
	private int change;
	private RewardsNum getTipGroup;
	private RewardsNum getChangeGroup;
	boolean video;

	public SmallEndDialog(BaseDialogListener listener, final BaseScreen screen, final int tip, final int change,
			int starnum) {

		super(listener, screen);
		this.tip = tip;
		this.change = change;
		setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
		scaleGroup = new Group();
		scaleGroup.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
		scaleGroup.setOrigin(Align.center);
		addActor(scaleGroup);
		SkeletonData finishData = (SkeletonData) Assets.assetManager.get("animations/finish.json");
		MySpineStatus finishStatus = new MySpineStatus(finishData);
		final MySpineActor qizi = new MySpineActor(ConnectGame.getRenderer(), finishStatus);
		// The flag art scales with world width; at a width of 720 the scale is 1, so y =
		// WORLDHEIGHT - 65 + 3.
		qizi.setScale(Constant.WORLDWIDTH / 720f);
		qizi.setPosition(Constant.WORLDWIDTH / 2 - 5,
				Constant.WORLDHEIGHT - 130 * qizi.getScaleX() / 2f + 3);
		qizi.setVisible(false);
		// The flag stays hidden for 0.6s, the same length as the dialog's pop-in in show(). It
		// then plays "animation" once and loops "animation2" after that. Clearing the listeners on
		// the first completion stops the looping track from restarting itself.
		qizi.addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
			@Override
			public void run() {
				qizi.setVisible(true);
				qizi.getAnimationState().setAnimation(0, "animation", false);
				qizi.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
					@Override
					public void complete(AnimationState.TrackEntry entry) {
						super.complete(entry);
						qizi.getAnimationState().clearListeners();
						qizi.getAnimationState().setAnimation(0, "animation2", true);
					}
				});
			}
		})));

		addActor(qizi);

		SkeletonData wordsData = (SkeletonData) Assets.assetManager.get("animations/words.json");
		MySpineStatus wordsStatus = new MySpineStatus(wordsData);
		final MySpineActor word = new MySpineActor(ConnectGame.getRenderer(), wordsStatus);
		word.setPosition(getWidth() / 2, getHeight() - 250);
		word.getAnimationState().setAnimation(0,
				"animation2", false);
		scaleGroup.addActor(word);

		ParticleEffect particleEffect = (ParticleEffect) Assets.assetManager.get("particle/ccd");
		final MyParticleActor caidai = new MyParticleActor(particleEffect);
		caidai.setPosition(Constant.WORLDWIDTH / 2, Constant.WORLDHEIGHT);
		addActor(caidai);
		caidai.setVisible(false);
		// The streamer particles appear only after 1s, once the dialog has settled.
		caidai.addAction(Actions.delay(1f, Actions.run(new Runnable() {
			@Override
			public void run() {
				caidai.setVisible(true);
			}
		})));

		levelButton = new Group();
		Image blue = new Image(Assets.gameAtlas.findRegion("button_blue"));
		levelButton.setSize(blue.getWidth(), blue.getHeight());
		levelButton.addActor(blue);
		Label label = new Label("Next", Assets.labelstyle56shadow);
		// Draws the 56-size shadow style at an effective size of 40.
		label.setFontScale(40f / 56f);
		label.setAlignment(Align.center);
		label.setPosition(blue.getWidth() / 2, blue.getHeight() / 2, Align.center);
		levelButton.addActor(label);
		levelButton.setOrigin(Align.center);
		levelButton.setPosition(Constant.WORLDWIDTH / 2, 375, Align.center);

		scaleGroup.addActor(levelButton);
		// The button stays hidden until showlevelButton pops it in.
		levelButton.setVisible(false);

		SkeletonData clearData = (SkeletonData) Assets.assetManager.get("animations/clear.json");
		MySpineStatus clearStatus = new MySpineStatus(clearData);
		clearActor = new MySpineActor(ConnectGame.getRenderer(), clearStatus);
		// clearActor is centred on the level button, and both are shifted by the same 60 on narrow
		// screens, so showGift's clear animation stays on the button.
		clearActor.setPosition(levelButton.getX() + levelButton.getWidth() / 2,
				levelButton.getY() + levelButton.getHeight() / 2);
		scaleGroup.addActor(clearActor);

		getTipGroup = new RewardsNum(true, tip);
		scaleGroup.addActor(getTipGroup);
		getChangeGroup = new RewardsNum(false, change);
		scaleGroup.addActor(getChangeGroup);

		getTipGroup.setPosition(getWidth() / 2 - 120, getHeight() / 2 - 62, Align.center);
		getChangeGroup.setPosition(getWidth() / 2 + 120, getHeight() / 2 - 62, Align.center);

		// Both reward groups start fully transparent; showtipchange fades in only the ones whose
		// count is above zero.
		getTipGroup.getColor().a = 0;
		getChangeGroup.getColor().a = 0;
		SkeletonData winStarData = (SkeletonData) Assets.assetManager.get("animations/win_star.json");
		MySpineStatus winStarStatus = new MySpineStatus(winStarData);
		final MySpineActor win_star = new MySpineActor(ConnectGame.getRenderer(), winStarStatus);
		win_star.setPosition(getWidth() / 2, word.getY() - 170);
		// The animation names come from the star count, for example starnum 3 plays "3a" and then
		// "3b".
		win_star.getAnimationState().setAnimation(0, starnum + "a", false);
		win_star.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				win_star.getAnimationState().clearListeners();
				win_star.getAnimationState().setAnimation(0, starnum + "b", false);
				// 显示奖励
				showtipchange();
				// 显示下一关按钮
				float offsettime = 0;
				// With no rewards there is nothing to fade in, so every later step starts 0.4s
				// sooner. With rewards the button shows at 0.4s, the numbers hide at 1.2s, and
				// showGift runs at 1.6s after the stars finish. With none, these happen at 0s,
				// 0.8s and 0.8s.
				if (tip == 0 && change == 0) {
					offsettime = 0.4f;
				}
				float finalOffsettime = offsettime;
				addAction(Actions.delay(0.4f - finalOffsettime, Actions.run(new Runnable() {
					@Override
					public void run() {
						showlevelButton();
					}
				})));
				// 提示和交换的移动动画
				addAction(Actions.delay(1.2f - finalOffsettime, Actions.run(new Runnable() {
					@Override
					public void run() {
						getTipGroup.setNumGroupVis(false);
						getChangeGroup.setNumGroupVis(false);
						addAction(Actions.delay(0.5f - finalOffsettime - 0.1f, Actions.run(new Runnable() {
							@Override
							public void run() {
								Actor actor = scaleGroup.findActor("rewards");
								if (actor != null)
									actor.remove();
								showGift();

							}
						})));
						// Each icon flies to a point on the level button while shrinking by 0.6
						// over 0.4s, then removes itself. This matches the delay before showGift.
						getTipGroup.addAction(Actions.sequence(
								Actions.parallel(Actions.moveTo(levelButton.getX() + 155, levelButton.getY() + 30, 0.4f, Interpolation.pow2In),
										Actions.scaleBy(-0.6f, -0.6f, 0.4f)),
								Actions.removeActor()));
						getChangeGroup.addAction(Actions.sequence(
								Actions.parallel(Actions.moveTo(levelButton.getX() + 155, levelButton.getY() + 30, 0.4f, Interpolation.pow2In),
										Actions.scaleBy(-0.6f, -0.6f, 0.4f)),
								Actions.removeActor()));

					}
				})));

			}
		});
		scaleGroup.addActor(win_star);
		// The rewards are logged and saved right away, before any animation plays, so they count
		// even if the dialog is closed early.
		ConnectGame.ddnaHelper.itemCollected(change, tip, -1);
		FileUtil.setChangePosNum(FileUtil.getChangePosNum() + change);
		FileUtil.setTipNum(FileUtil.getTipNum() + tip);
		screen.updateTipAndShuffle();
		setOrigin(Align.center);

		levelButton.addListener(new SoundButtonListener() {
			@Override
			public void clickEffect() {
				super.clickEffect();
				// When FileUtil.smallGameTimes() is below 1, the screen is asked to show its
				// energy prompt and the dialog stays open.
				if (FileUtil.smallGameTimes() < 1) {
					if (screen instanceof SmallGame2Screen) {
						((SmallGame2Screen) screen).showEnergy();
					} else if (screen instanceof SmallGameScreen) {
						((SmallGameScreen) screen).showEnergy();
					}
				} else {
					// An interstitial appears at most once per 30000 ms, measured from
					// Constant.nowTime. TimeUpDialog also resets that value when it shows a video.
					if (System.currentTimeMillis() - Constant.nowTime > 30000L) {
						ConnectGame.doodleHelper.showInterstitial();
						FlurryManager.flurryLog_level_showInterstitial();
						Constant.nowTime = System.currentTimeMillis();
					}
					screen.freeImages();
					screen.reset(FileUtil.smallGameTimes());
					close();
				}
			}
		});
		// On narrow worlds the group shrinks to 0.9. The button and clear effect move down 60, and
		// the title and stars move up 60, to keep them apart.
		if (Constant.WORLDWIDTH < 635) {
			scaleGroup.setScale(0.9f);
			levelButton.setY(levelButton.getY() - 60);
			clearActor.setY(clearActor.getY() - 60);
			word.setY(word.getY() + 60);
			win_star.setY(win_star.getY() + 60);
		}
	}

	/**
	 * Runs after the reward icons have flown into the button. It plays the clear effect and, when
	 * no small-game plays remain, adds a Home link.
	 */
	public void showGift() {
		SoundPlayer.instance.playsound(AudioData.levelup);
		clearActor.getAnimationState().setAnimation(0, "animation", false);
		// 免费次数用完时，显示回到主页面的按钮
		if (FileUtil.smallGameTimes() < 1) {
			Group homeButton = new Group();
			Label homeLabel = new Label("Home", Assets.labelstyle500_36);
			homeLabel.setAlignment(Align.center);
			homeButton.addActor(homeLabel);
			homeButton.setSize(homeLabel.getWidth(), homeLabel.getHeight());
			Image underline = new Image(Assets.gameAtlas.findRegion("ninepatchall"));
			underline.setSize(homeButton.getWidth(), 2);
			// A 2-unit-high strip as wide as the button sits at the label's bottom centre and acts
			// as an underline.
			underline.setPosition(homeLabel.getWidth() / 2, homeLabel.getY(), Align.bottom);
			homeButton.addActor(underline);
			// The Home link is added to the dialog itself and not to scaleGroup, so it is placed
			// 60 below the button's already shifted position and is not scaled by 0.9.
			homeButton.setPosition(levelButton.getX(Align.center), levelButton.getY() - 60, Align.bottom);
			homeButton.setOrigin(Align.center);
			homeButton.setScale(0.6f);
			homeButton.setVisible(false);
			homeButton.addAction(Actions.sequence(Actions.delay(0.5f), Actions.visible(true),
					Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut)));
			addActor(homeButton);

			homeButton.addListener(new SoundButtonListener() {
				@Override
				public void clickEffect() {
					super.clickEffect();
					screen.end(MainScreen.class);
				}
			});
		}
	}

	@Override
	protected void show() {
		super.show();
		// Pops the whole dialog from 0.6 to full size over 0.6s around its centre.
		setScale(0.6f, 0.6f);
		setOrigin(Align.center);
		addAction(Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut));
	}

	public void showlevelButton() {

		// The button shrinks by 0.5 at once while still hidden, then grows back by 0.5 over 0.5s.
		// Starting from scale 1, this pops it in from 0.5.
		levelButton.addAction(Actions.sequence(Actions.scaleBy(-0.5f, -0.5f), Actions.visible(true),
				Actions.scaleBy(0.5f, 0.5f, 0.5f, Interpolation.swingOut)));

	}

	/**
	 * Pulses the button by 0.1 and back, taking 0.075s each way, after a delay of 0.5s plus time.
	 */
	public void scaleLevelButton(float time) {
		levelButton.addAction(
				Actions.sequence(Actions.delay(0.5f + time), Actions.scaleBy(0.1f, 0.1f, 0.15f / 2f, Interpolation.sineOut),
						Actions.scaleBy(-0.1f, -0.1f, 0.15f / 2f, Interpolation.swingIn)));
	}

	public void showtipchange() {
		// When only one reward is given, its icon is centred. For a group 100 wide on a world 720
		// wide, x = 360 - 50 - 15 = 295.
		if (tip == 0 && change > 0) {
			getChangeGroup.setX(Constant.WORLDWIDTH / 2 - getChangeGroup.getWidth() / 2 - 15f);
		}
		if (tip > 0 && change == 0) {
			getTipGroup.setX(Constant.WORLDWIDTH / 2 - getTipGroup.getWidth() / 2 - 15f);
		}
		if (tip > 0 || change > 0) {
			MySpineActor rewards = new MySpineActor(ConnectGame.getRenderer(),
					new MySpineStatus((SkeletonData) Assets.assetManager.get("animations/rewards.json")));
			rewards.setPosition(getWidth() / 2, getHeight() / 2 - 30, Align.center);
			rewards.getAnimationState().setAnimation(0, "animation2", false);
			scaleGroup.addActor(rewards);
			// The name lets the delayed step in the constructor find and remove this animation
			// with findActor.
			rewards.setName("rewards");
		}
		if (tip > 0) {
			getTipGroup.addAction(Actions.fadeIn(0.4f));
		}
		if (change > 0) {
			getChangeGroup.addAction(Actions.fadeIn(0.4f));
		}
	}

	/**
	 * Shows a 100 by 100 tip or shuffle icon with a "+num" label. The group's size is only the
	 * icon's, so the label sits outside its bounds on the right.
	 */
	public class RewardsNum extends Group {
		private Label numLabel;

		public RewardsNum(boolean isTip, int num) {
			Image imgIcon;

			if (isTip)
				imgIcon = new Image(Assets.gameAtlas.findRegion("bigtip"));
			else
				imgIcon = new Image(Assets.gameAtlas.findRegion("bigshuffle"));
			imgIcon.setSize(100, 100);
			setSize(imgIcon.getWidth(), imgIcon.getHeight());
			addActor(imgIcon);
			numLabel = new Label("+" + num, Assets.labelstyle500_36);
			numLabel.setColor(1, 0.9176470588235294f, 0.36862745098039216f, 1);
			// The label's left edge is on the icon's right edge, centred vertically.
			numLabel.setPosition(imgIcon.getRight(), imgIcon.getHeight() / 2, Align.left);
			addActor(numLabel);
		}

		/**
		 * Hides only the number, so the icon can fly into the button without it.
		 */
		public void setNumGroupVis(boolean isVis) {
			numLabel.setVisible(isVis);
		}
	}
}
