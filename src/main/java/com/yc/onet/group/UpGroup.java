/*
 * Builds and drives the top HUD bar: a pause button, a clock with a countdown label over red and
 * blue fill bars, and a star progress bar with three markers. The markers sit at one half, three
 * quarters and all of totalnum. Callers set totalnum with setLevel or setTotalNum first, since
 * every star threshold and bar ratio compares against or divides by it. setStarNum and
 * setCountDown push values in, and draw moves the progress bar toward starNum/totalnum every
 * frame. While cleanTime is set, draw also drains the remaining time. generateStars turns leftover
 * time into stars: it flies pooled star actors to a marker, then after a delay sets the final
 * count and plays the end animation.
 */
package com.yc.onet.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToActionCircle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.Configuration;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.GameStatus;
import com.yc.onet.actor.CutPercentActor;
import com.yc.onet.actor.TopStarActor;
import com.yc.onet.audio.AudioData;
import com.yc.onet.audio.SoundPlayer;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.screen.BaseScreen;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;

public class UpGroup extends Group {

	/**
	 * star1, star2 and star3 are the spine animations over the three markers, in threshold order;
	 * clock is the animation inside the clock group.
	 */
	private MySpineActor star1,star2,star3,clock,star;
	/**
	 * Each grey image s1..s3 shares its position with a lit image s11..s33, and setStarNum makes
	 * exactly one of each pair visible.
	 */
	private Image levelbg,pause,s1,s2,s3,s11,s22,s33,starProBg;
	private GameStatus gameStatus;
	private Label levelLabel,countDown,starNumLabel;
	private BaseScreen screen;
	private Group clockGroup,proGroup,starGroup;
	private CutPercentActor starProBar,clockbarred,clockbarblue;

	/**
	 * Score for all three markers; the thresholds are totalnum/2, totalnum*3/4 and totalnum
	 * itself.
	 */
	private float totalnum;
	/**
	 * times is the time draw counts down after generateStars; totalMidTimes is the denominator of
	 * the clock bar fraction; starNum is the current count the markers and bar follow.
	 */
	private int times,totalMidTimes,starNum,showStarNum;
	/**
	 * Star actors are reused: each one removes itself and is freed back here when its flight ends.
	 */
	private final Pool<TopStarActor> starPool = new Pool<TopStarActor>() {
		protected TopStarActor newObject () {
			return new TopStarActor();
		}
	};
	/**
	 * While true, draw lowers times by 2 each frame and refreshes the countdown.
	 */
	private boolean cleanTime = false;
	public UpGroup(BaseScreen screen) {
		this.screen = screen;
		init();
	}

	public void init() {
		gameStatus = GameStatus.getInstance();
		pause = new Image(Assets.gameAtlas.findRegion("pause"));
		pause.setOrigin(Align.center);
		// The clock group, the star bar and the group's scale origin are placed relative to the
		// pause button, so moving it shifts them.
		pause.setPosition(25f, 1250f, Align.topLeft);
		addActor(pause);

		clockGroup = new Group();
		Image clockBg = new Image(Assets.gameAtlas.findRegion("2_1_clock_bg"));
		clockbarblue = new CutPercentActor(new TextureRegion(Assets.gameAtlas.findRegion("2_1_clock_1")));
		clockbarred = new CutPercentActor(new TextureRegion(Assets.gameAtlas.findRegion("2_1_clock_2")));
		clockGroup.addActor(clockBg);
		// Red is added before blue, so blue draws on top; setCountDown decides which of the two is
		// shown.
		clockGroup.addActor(clockbarred);
		clockGroup.addActor(clockbarblue);
		clockGroup.setSize(clockBg.getWidth(),clockBg.getHeight());
		clockGroup.setOrigin(Align.center);
		clockGroup.setPosition(pause.getRight()+40f, pause.getY()+16f, Align.bottomLeft);
		SkeletonData skeletonData = Assets.assetManager.get("animations/prop.json");
		MySpineStatus renderStatus = new MySpineStatus(skeletonData);
		clock = new MySpineActor(ConnectGame.getRenderer(), renderStatus);
		clock.getAnimationState().setAnimation(0, "clcok", false);
		clock.setPosition(8f, 15f);
		clockGroup.addActor(clock);

		countDown = new Label("00:00", Assets.labelstyle500_36);
		countDown.setFontScale(0.7777778f);
		countDown.setAlignment(Align.center);
		// Centres the label in the clock group, then shifts it 12 units right.
		countDown.setPosition(clockGroup.getWidth()/2-countDown.getWidth()/2+12f, clockGroup.getHeight()/2-countDown.getHeight()/2);
		clockGroup.addActor(countDown);

		addActor(clockGroup);
		// Only when abtest is 1: the static counter rises on each clock click, and every tenth
		// click (10, 20, ...) switches the clock to the "clcok2" animation.
		if(Configuration.abtest==1) {
			clockGroup.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					Constant.hideAttri ++;
					if(Constant.hideAttri%10==0) {
						clock.getAnimationState().setAnimation(0, "clcok2", false);
					}
				}
			});
		}


		addActor(proGroup = new Group());
		starProBg = new Image(Assets.gameAtlas.findRegion("starprobg"));
		proGroup.setSize(starProBg.getWidth(), starProBg.getHeight());
		// Right-aligned 40 units from the world's right edge, level with the pause button.
		proGroup.setPosition(Constant.WORLDWIDTH-40f,pause.getY()+20f,Align.bottomRight);
		proGroup.addActor(starProBg);
		starProBar = new CutPercentActor(new TextureRegion(Assets.gameAtlas.findRegion("starprobar")));
		starProBar.setPercnet(0f);
		proGroup.addActor(starProBar);

		s1 = new Image(Assets.gameAtlas.findRegion("stargrey"));
		s2 = new Image(Assets.gameAtlas.findRegion("stargrey"));
		s3 = new Image(Assets.gameAtlas.findRegion("stargrey"));

		s11 = new Image(Assets.gameAtlas.findRegion("star"));
		s22 = new Image(Assets.gameAtlas.findRegion("star"));
		s33 = new Image(Assets.gameAtlas.findRegion("star"));
		s1.setOrigin(Align.center);
		s2.setOrigin(Align.center);
		s3.setOrigin(Align.center);
		s11.setOrigin(Align.center);
		s22.setOrigin(Align.center);
		s33.setOrigin(Align.center);
		s1.setSize(50f,48f);
		s2.setSize(50f,48f);
		s3.setSize(50f,48f);
		s11.setSize(50f,48f);
		s22.setSize(50f,48f);
		s33.setSize(50f,48f);
		// Markers sit at 1/2, 3/4 and the full width of the bar background, matching the score
		// thresholds, so the bar fill reaches each marker as its threshold is met; for a width of
		// 200 they land at x 100, 150 and 200.
		s1.setPosition(starProBg.getWidth()/2,starProBg.getHeight()/2,Align.center);
		s2.setPosition(starProBg.getWidth()*3/4,starProBg.getHeight()/2,Align.center);
		s3.setPosition(starProBg.getWidth(),starProBg.getHeight()/2,Align.center);
		s11.setPosition(starProBg.getWidth()/2,starProBg.getHeight()/2,Align.center);
		s22.setPosition(starProBg.getWidth()*3/4,starProBg.getHeight()/2,Align.center);
		s33.setPosition(starProBg.getWidth(),starProBg.getHeight()/2,Align.center);
		proGroup.addActor(s1);
		proGroup.addActor(s2);
		proGroup.addActor(s3);
		proGroup.addActor(s11);
		proGroup.addActor(s22);
		proGroup.addActor(s33);
		SkeletonData star_fankui = Assets.assetManager.get("animations/star_fankui.json");
		MySpineStatus star1Status = new MySpineStatus(star_fankui);
		star1 = new MySpineActor(ConnectGame.getRenderer(), star1Status);
		star1.setScale(25f/28f);
		star1.setPosition(starProBg.getWidth()/2+1f, starProBg.getHeight()/2-3f);
		star1.getAnimationState().setAnimation(0, "animation3", false);

		proGroup.addActor(star1);
		MySpineStatus star2Status = new MySpineStatus(star_fankui);
		star2 = new MySpineActor(ConnectGame.getRenderer(), star2Status);
		star2.setScale(25f/28f);
		star2.setPosition(starProBg.getWidth()*3/4+1f, starProBg.getHeight()/2-3f);
		star2.getAnimationState().setAnimation(0, "animation3", false);
		proGroup.addActor(star2);
		MySpineStatus star3Status = new MySpineStatus(star_fankui);
		star3 = new MySpineActor(ConnectGame.getRenderer(), star3Status);
		star3.setScale(25f/28f);
		star3.setPosition(starProBg.getWidth()+1f, starProBg.getHeight()/2-3f);
		star3.getAnimationState().setAnimation(0, "animation3", false);
		proGroup.addActor(star3);

		pause.addListener(new SoundButtonListener(){
			@Override
			public void clickEffect () {
				super.clickEffect();
				screen.showPause();
			}
		});
		// The origin is the world's horizontal centre at the pause button's mid-height, so the
		// scaling below shrinks the bar toward that point.
		setOrigin(Constant.WORLDWIDTH/2, pause.getY()+pause.getHeight()/2);
		 // Narrow worlds shrink the bar and spread its ends: below 620 the scale is 0.84, pause
		 // and clock move 58 left and the star bar 52 right; from 620 up to 665 the scale is 0.92
		 // with 30 and 15. A width of 640 takes the second case.
		 if(Constant.WORLDWIDTH<665f) {
			 if(Constant.WORLDWIDTH<620f) {
				 this.setScale(0.84f);
				 pause.setX(pause.getX() - 58f);
				 clockGroup.setX(clockGroup.getX() - 58f);
				 proGroup.setX(proGroup.getX()+52f);
			 }else {
				 this.setScale(0.92f);
				 pause.setX(pause.getX() - 30f);
				 clockGroup.setX(clockGroup.getX() - 30f);
				 proGroup.setX(proGroup.getX()+15f);
			 }

		 }
	}

	/**
	 * The level argument is not read; totalnum comes from GameStatus, and clearing cleanTime stops
	 * any countdown drain.
	 */
	public void setLevel(int level) {
		totalnum = gameStatus.getTotalscore();
		cleanTime = false;
	}
	public void setTotalNum(int num) {
		totalnum = (float) num;
		cleanTime = false;
	}
	/**
	 * The target count is the leftover time added to starNum; for example, time 30 with starNum 50
	 * gives endscore 80.
	 */
	public void generateStars(int time) {
		cleanTime = true;
		times = time;
		final int endscore = time+starNum;

		// Horizontal correction to the landing point: 22 below width 620, 0 from 620 up to 650,
		// -23 at 650 and above.
		final int offsetx = Constant.WORLDWIDTH<650f?Constant.WORLDWIDTH<620f?22:0:-23;
		// libGDX Timer runs the task immediately and then repeats it three more times, 0.15 s
		// apart.
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				final TopStarActor topStarActor = starPool.obtain();
				topStarActor.setPosition(clockGroup.getX() - 35f, clockGroup.getY() - 16f);
				// Each star starts just left of and below the clock and travels to the marker for
				// endscore, offset by offsetx+1 and 17 down. On arrival it plays the sound, is
				// removed and is then returned to the pool.
				topStarActor.addAction(Actions.sequence(MoveToActionCircle.moveToCircle(getStarPos(endscore).x +offsetx+1f, getStarPos(endscore).y - 17f, 0.6f, 700f, Interpolation.sineIn),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								SoundPlayer.instance.playsound(AudioData.getstars,0.15F);
								topStarActor.remove();
								starPool.free(topStarActor);
							}
						})));
				addActor(topStarActor);
			}
		},0f,0.15F,3);
		// 1.1 s covers the flights: the last star leaves at 0.45 s and its 0.6 s move ends at 1.05
		// s.
		addAction(Actions.delay(1.1f, Actions.run(new Runnable() {
			@Override
			public void run() {
				// The count never ends below half of totalnum: with totalnum 100 and endscore 40
				// it becomes 50. (int)totalnum is cast before dividing, so 101 gives 50.
				setStarNum(endscore<totalnum/2?(int)totalnum/2:endscore);
				setEndAnimation();
			}
		})));
	}
	/**
	 * Formats remaining seconds as zero-padded mm:ss; for example, 125 gives m 2, s 5 and "02:05".
	 * Minutes above 99 print three digits.
	 */
	public void setCountDown(int remainTime,int totalMidTimes) {
		this.totalMidTimes = totalMidTimes;
		int m = remainTime/60;
		int s = remainTime%60;
		if(m<10 && s<10) {
			countDown.setText("0"+m+":0"+s);
		} else if(m<10 && s>9) {
			countDown.setText("0"+m+":"+s);
		} else if(m>9 && s<10) {
			countDown.setText(""+m+":0"+s);
		} else if(m>9 && s>9) {
			countDown.setText(""+m+":"+s);
		}

		// A negative time such as -1 leaves s at -1 and hits the first branch, so the text is
		// overwritten here with "00:00".
		if(remainTime<0)
			countDown.setText("00:00");

		clockbarred.setPercent(remainTime*1f/totalMidTimes, 33);
		clockbarblue.setPercent(remainTime*1f/totalMidTimes, 33);

		// At exactly 20 both bars show and blue fades out over 1 s to reveal red; below 20 only
		// red shows; above 20 only blue shows. Resetting alpha there undoes an earlier fade.
		if(remainTime==20) {
			clockbarred.setVisible(true);
			clockbarblue.setVisible(true);
			clockbarblue.addAction(Actions.fadeOut(1f));
		} else if(remainTime<20){
			clockbarblue.setVisible(false);
			clockbarred.setVisible(true);
			clockbarred.getColor().a = 1f;
		} else {
			clockbarblue.setVisible(true);
			clockbarred.setVisible(false);
			clockbarblue.getColor().a = 1f;
		}

	}
	public void updateUpButtonbg() {
	}

	/**
	 * Each marker lights once the count reaches its threshold; for example, totalnum 100 and
	 * starNum 80 light the first two markers and leave the third grey.
	 */
	public void setStarNum(int starNum) {
		this.starNum = starNum;
		float stars = starNum;
		if(stars<totalnum/2) {
			s1.setVisible(true);
			s11.setVisible(false);
		} else {
			s1.setVisible(false);
			s11.setVisible(true);
		}
		if(stars<totalnum*3/4) {
			s2.setVisible(true);
			s22.setVisible(false);
		} else {
			s2.setVisible(false);
			s22.setVisible(true);
		}
		if(stars<totalnum) {
			s3.setVisible(true);
			s33.setVisible(false);
		} else {
			s3.setVisible(false);
			s33.setVisible(true);
		}
	}

	/**
	 * Sets the fill directly as a fraction of totalnum; draw will still grow it toward
	 * starNum/totalnum afterwards.
	 */
	public void setProBarPercent(int percent) {
		starProBar.setPercnet(percent/totalnum);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The bar only grows, by 0.008 per frame while below starNum/totalnum, and can overshoot
		// by up to one step; filling from 0 to 0.5 takes 63 frames.
		if(starNum/totalnum>starProBar.getPercent()) {
			starProBar.setPercnet(starProBar.getPercent()+0.008f);
		}
		// The drain is per frame, not per second, so its speed follows the frame rate; once times
		// drops below 0 the countdown shows "00:00" and the drain stops.
		if(cleanTime) {
			times -=2;
			setCountDown(times,totalMidTimes);
			if(times<0)
				cleanTime = false;

		}

	}

	/**
	 * starNum is unchanged, so on the next frames draw refills the emptied bar toward
	 * starNum/totalnum.
	 */
	public void resetStar() {
		star1.getAnimationState().setAnimation(0, "animation3", false);
		star2.getAnimationState().setAnimation(0, "animation3", false);
		star3.getAnimationState().setAnimation(0, "animation3", false);
		starProBar.setPercnet(0f);
	}

	/**
	 * Returns the stage position of the marker now being filled: star1 below half, star2 below
	 * three quarters, star3 otherwise. A new vector is returned, offset by 20 left and 20 down.
	 */
	public Vector2 getStarPos() {
		Vector2 vector2;
		if(starNum<totalnum/2) {
			vector2 = star1.localToStageCoordinates(new Vector2(0,0));
		} else if(starNum>=totalnum/2 && starNum<totalnum*3/4) {
			vector2 = star2.localToStageCoordinates(new Vector2(0,0));
		} else {
			vector2 = star3.localToStageCoordinates(new Vector2(0,0));
		}
		vector2.x = vector2.x - 20f;
		vector2.y = vector2.y - 20f;
		return vector2;
	}

	/**
	 * Unlike the no-argument version, this picks the highest marker the given count has reached,
	 * using star1 below three quarters. The star1 and star2 picks are pulled further left on
	 * narrow worlds.
	 */
	public Vector2 getStarPos(int starNum) {
		Vector2 vector2;
		float stars = starNum;
		if(stars>=totalnum) {
			vector2 = star3.localToStageCoordinates(new Vector2(0,0));
		} else if(stars>=totalnum*3/4) {
			vector2 = star2.localToStageCoordinates(new Vector2(0,0));
			if(Constant.WORLDWIDTH<650f)
				vector2.x -= 10f;
		} else {
			vector2 = star1.localToStageCoordinates(new Vector2(0,0));
			if(Constant.WORLDWIDTH<650f)
				vector2.x -= 10f;
			if(Constant.WORLDWIDTH<620f)
				vector2.x -= 10f;
		}
		vector2.x -= 20f;
		vector2.y -= 20f;
		return vector2;
	}


	/**
	 * Relies on the pause button's first listener being the SoundButtonListener added in init; any
	 * exception is ignored.
	 */
	public void releaseTouchDown() {
        try {
            ((SoundButtonListener) pause.getListeners().get(0)).releaseClick();
        } catch (Exception e) {}
    }

	public Vector2 getClockPos() {
		return clock.localToStageCoordinates(new Vector2(0,0));
	}

    public void setTimeClockVis(boolean show) {
		clockGroup.setVisible(show);
	}
	/**
	 * In the segment that holds starNum, plays "animation" on that marker if adding addstar
	 * reaches the next threshold, else "animation2". For example, totalnum 100, starNum 40 and
	 * addstar 15 give 55 ≥ 50, so star1 plays "animation".
	 */
	public void setFanKuiAnimation(int addstar) {
		if(starNum<totalnum/2) {
			if(starNum+addstar>= totalnum/2)
					star1.getAnimationState().setAnimation(0, "animation", false);
				else
					star1.getAnimationState().setAnimation(0, "animation2", false);
		} else if(starNum>=totalnum/2 && starNum<totalnum*3/4) {
			if(starNum+addstar>=totalnum*3/4)
				star2.getAnimationState().setAnimation(0, "animation", false);
			else
				star2.getAnimationState().setAnimation(0, "animation2", false);
		} else {
			if(starNum+addstar>=totalnum)
				star3.getAnimationState().setAnimation(0, "animation", false);
			else
				star3.getAnimationState().setAnimation(0, "animation2", false);
		}
	}
	/**
	 * Plays "animation" on the highest marker the final count reached, or on star1 if it reached
	 * none.
	 */
	public void setEndAnimation() {
		if(starNum>=totalnum) {
			star3.getAnimationState().setAnimation(0, "animation", false);
		} else {
			if(starNum >= totalnum*3/4) {
				star2.getAnimationState().setAnimation(0, "animation", false);
			} else {
				star1.getAnimationState().setAnimation(0, "animation", false);
			}

		}
	}

	/**
	 * true plays "clcok2" once; false loops "clcok".
	 */
	public void setClockAnimation(boolean show) {
		if(show) {
			clock.getAnimationState().setAnimation(0, "clcok2", false);
		} else {
			clock.getAnimationState().setAnimation(0, "clcok", true);
		}
	}

}
