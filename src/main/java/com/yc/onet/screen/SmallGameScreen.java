/*
 * Runs a timed pair-matching mini-game on a grid of cards, where a card with value n pairs with
 * the card n+100. reset builds and animates a new board from generate, and ImageListener turns
 * taps into selections and matches that clear cells in data and fly stars to the counter. The
 * countdown starts on the first tap, and running out of time leads to showTimeUp, while clearing
 * the board leads to showFinish, which scores and opens the end dialog. Shuffle and hint buttons
 * call changePos and getTip, and both are blocked while moving is set by shuffle flights.
 */
package com.yc.onet.screen;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.FlurryManager;
import com.yc.onet.GameStatus;
import com.yc.onet.actor.ImageGroup;
import com.yc.onet.actor.StarActor;
import com.yc.onet.audio.AudioData;
import com.yc.onet.audio.SoundPlayer;
import com.yc.onet.dialog.BaseDialog;
import com.yc.onet.dialog.EnergyDialog;
import com.yc.onet.dialog.FreeHintDialog;
import com.yc.onet.dialog.FreeShuffleDialog;
import com.yc.onet.dialog.PauseDialog;
import com.yc.onet.dialog.SmallEndDialog;
import com.yc.onet.dialog.TimeUpDialog;
import com.yc.onet.file.FileUtil;
import com.yc.onet.group.ChangePosButton;
import com.yc.onet.group.TipButton;
import com.yc.onet.group.UpGroup;
import com.yc.onet.listener.OperateListener;
import com.yc.onet.listener.ReleaseInputListener;
import com.yc.onet.particle.MyParticleActor;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;
import com.yc.onet.until.CardNumList;
import com.yc.onet.until.MethodUtil;

import java.util.ArrayList;
import java.util.Collections;

public class SmallGameScreen extends BaseGameScreen implements OperateListener{
	/**
	 * Stack of open hint, shuffle, energy and pause dialogs; back() forwards to the newest one,
	 * and each dialog's close callback removes itself.
	 */
	Array<BaseDialog> dialogs = new Array<BaseDialog>();
	/**
	 * Hints and shuffles bought from button stock this round, added to the GameStatus counts in
	 * the exit analytics.
	 */
	private int usehint, useshuffle;
	private float cardwidth, cardheight;
	private int col, row;
	/**
	 * Card value per cell, row-major with row 0 drawn at the top; 0 marks a cleared cell, and
	 * values differing by exactly 100 are partners.
	 */
	private int[][] data;
	private int modesize;
	private ImageGroup[][] images;
	private MySpineActor location;
	/**
	 * Seconds left on the countdown; it is also added to the star count to form the final score.
	 */
	private int midTime;
	private int originMidTimes;
	private int totalScore;
	/**
	 * setMidTimeTimer schedules the countdown only while this is false; the only assignment in
	 * this class sets it to false.
	 */
	private boolean isFisrtLevel;
	/**
	 * True when this is the player's first entry to the mode; that round gets a free tip and is
	 * reported as such to analytics.
	 */
	private boolean firstin;
	/**
	 * Cards are reused across rounds and shuffle flights; freeImages and the shuffle animation
	 * return them here.
	 */
	private final Pool<ImageGroup> imagePool = new Pool<ImageGroup>() {
		@Override
		protected ImageGroup newObject() {
			return new ImageGroup(SmallGameScreen.this);
		}
	};
	private final Pool<StarActor> starPool = new Pool<StarActor>() {
		@Override
		protected StarActor newObject() {
			return new StarActor();
		}
	};
	/**
	 * moving makes both prop buttons ignore taps during a shuffle; playingFirework makes back() do
	 * nothing during the win sequence.
	 */
	private boolean moving, playingFirework;
	private boolean waiting = false;
	private int imageAssetType = 0;
	private Image mask;
	private Image gamebase, gamebase2;
	private MySpineActor greenKuang1, greenKuang2;
	private Image hintkuang1, hintkuang2;
	private ChangePosButton changePosButton;
	private TipButton tipButton;
	private int changeAssetTimes;
	/**
	 * Builds the fixed UI once (background, frames, star/time bar, prop buttons 100 units either
	 * side of centre at height 130); each board is then built by reset.
	 */
	public SmallGameScreen(ConnectGame game) {
		super(game);
		Image bg = new Image(Assets.getLevelBg(imageAssetType));
		
		bg.setName("bg");
		stage.addActor(bg);
		
		mask = new Image(Assets.gameAtlas.findRegion("mask"));
		mask.setSize(Constant.WORLDWIDTH, 320);
		NinePatch ninepatchall = new NinePatch(Assets.gameAtlas.findRegion("ninepatchall"), 2, 2, 2, 2);
		Image bg2 = new Image(ninepatchall);
		bg2.setName("nin");
		NinePatch ninePatch = new NinePatch(Assets.gameAtlas.findRegion("play_bg"), 40, 40, 40, 40);
		gamebase = new Image(ninePatch);
		NinePatch ninePatch2 = new NinePatch(Assets.gameAtlas.findRegion("play_bg_effect"), 40, 40, 40, 40);
		gamebase2 = new Image(ninePatch2);
		greenKuang1 = new MySpineActor(ConnectGame.getRenderer(),
				new MySpineStatus(Assets.assetManager.get("animations/green_kuang.json", SkeletonData.class)));
		greenKuang2 = new MySpineActor(ConnectGame.getRenderer(),
				new MySpineStatus(Assets.assetManager.get("animations/green_kuang.json", SkeletonData.class)));
		greenKuang1.setScale(1.15f);
		greenKuang2.setScale(1.15f);
		greenKuang1.setPosition(64, 64);
		greenKuang2.setPosition(64, 64);
		hintkuang1 = new Image(Assets.gameAtlas.findRegion("hint_kuang"));
		hintkuang2 = new Image(Assets.gameAtlas.findRegion("hint_kuang"));
		upGroup = new UpGroup(this);
		stage.addActor(upGroup);
		changePosButton = new ChangePosButton();
		stage.addActor(changePosButton);
		tipButton = new TipButton();
		stage.addActor(tipButton);
		
		tipButton.setPosition(Constant.WORLDWIDTH / 2 + 100, 130, Align.center);
		changePosButton.setPosition(Constant.WORLDWIDTH / 2 - 100, 130, Align.center);

		// Ignored while a shuffle is animating; with stock it shows a paid tip (getTip(false)
		// takes one from stock) and refreshes the count, otherwise it offers the free-hint dialog.
		tipButton.addListener(new ReleaseInputListener() {
			@Override
			public void touchUpEffect() {
				super.touchUpEffect();
				if (moving)
					return;
				if (FileUtil.getTipNum() > 0) {
					getTip(false);
					usehint++;
					tipButton.update(FileUtil.getTipNum(), false);
				} else {
					showFreeHint();
				}

			}
		});
		// Same pattern as the tip button: shuffle and spend one stock if any, else offer the
		// free-shuffle dialog.
		changePosButton.addListener(new ReleaseInputListener() {
			@Override
			public void touchUpEffect() {
				super.touchUpEffect();
				if (moving)
					return;
				if (FileUtil.getChangePosNum() > 0) {
					changeAndReduce();
					useshuffle++;
					changePosButton.update(FileUtil.getChangePosNum(), false);
				} else {
					showShuffle();
				}
			}
		});
		// Starts the first round with the stored count of remaining mini-game plays.
		reset(FileUtil.smallGameTimes());
	}
	public void setMidTime(int midTime){
		this.midTime = midTime;
	}
	/**
	 * Fills data with shuffled pairs (n, n+100); every board reset picks has an even number of
	 * cells, so every cell receives a value.
	 */
	public void generate() {
		ArrayList<Integer> datamid = new ArrayList<Integer>();
		int size = row * col;

		// Small boards use distinct pairs, e.g. 6x5 = 30 cells gives values 1..15 and 101..115.
		if (size <= 32) {
			for (int i = 1; i <= size / 2; i++) {
				datamid.add(i);
				datamid.add(i + 100);
			}
		} else {
			for (int i = 1; i <= 16; i++) {
				datamid.add(i);
				datamid.add(i + 100);
			}
			// Larger boards take all 16 base pairs plus repeats with n from 2 to 16, e.g. 8x5 = 40
			// cells adds (40-32)/2 = 4 random pairs, so one value can occur several times.
			for (int i = 1; i <= (size - 32) / 2; i++) {
				int x = MathUtils.random(2, 16);
				datamid.add(x);
				datamid.add(x + 100);
			}
		}
		Collections.shuffle(datamid);

		int count = 0;
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[i].length; j++) {
				if (count < datamid.size()) {
					data[i][j] = datamid.get(count);
					count++;
				}
			}
		}
	}
	private int useProp;
	private boolean startTimer;
	/**
	 * Starts a round: picks the board size, fills data, sets time and target score, resets
	 * counters and UI, then lays out pooled cards with a pop-in animation and records the start in
	 * analytics.
	 */
	@Override
	public void reset(int totaltimes) {
		modesize = 1;
		// A stored play count of 5 always gives the small 6x5 board; otherwise rolls 1-3 for 10x6,
		// 9x6 or 8x5 with modesize 4, 3 or 2.
		if (totaltimes == 5) {
			row = 6;
			col = 5;
			FlurryManager.flurryLog_Mode_addModeSize(1);
		} else {
			int random = MathUtils.random(1, 3);
			if (random == 3) {
				row = 8;
				col = 5;
				modesize = 2;
				FlurryManager.flurryLog_Mode_addModeSize(2);
			} else {
				if (random == 2) {
					row = 9;
					col = 6;
					modesize = 3;
					FlurryManager.flurryLog_Mode_addModeSize(3);
				} else {
					row = 10;
					col = 6;
					modesize = 4;
					FlurryManager.flurryLog_Mode_addModeSize(4);
				}
			}
		}
		FlurryManager.flurryLog_Mode_addMode("start");
		// Each round uses up one stored play.
		FileUtil.setSmallGameTimes(FileUtil.smallGameTimes() - 1);
		data = new int[row][col];
		generate();
		// Time and target both scale with cell count, e.g. 6x5 gives 30*4-30 = 90 seconds and a
		// target score of 90.
		midTime = row * col * 4 - 30;
		totalScore = row * 3 * col;
		originMidTimes = midTime;
		
		updateBg();
		upGroup.setTotalNum(row * col * 3);
		
		upGroup.resetStar();
		starNum = 0;
		useProp = 0;
		moving = false;
		upGroup.setStarNum(starNum);
		playingFirework = false;
		upGroup.setVisible(true);
		upGroup.setTouchable(Touchable.enabled);
		changePosButton.showlock(false);
		changePosButton.setVisible(true);
		tipButton.setVisible(true);
		
		GameStatus.getInstance().setHintnum(0);
		GameStatus.getInstance().setShufflenum(0);
		GameStatus.getInstance().setReviveTime(0);
		
		images = new ImageGroup[row][col];

		clickX = -1;
		clickY = -1;

		float firstX = 0, firstY = 0;
		for (int i = 0; i < images.length; i++) {
			for (int j = 0; j < images[i].length; j++) {
				images[i][j] = imagePool.obtain();
				int value = data[i][j];
				if (value > 0) {
					// Cards above 100 get a random picture variant from CardNumList for that
					// value; their partners below 100 always use variant 1.
					if (value > 100) {
						images[i][j].setTexture(data[i][j], MathUtils.random(1, CardNumList.answerNum.get(data[i][j])));
					} else {
						images[i][j].setTexture(data[i][j], 1);
					}
				}
				// Also resets scale, rotation and actions on the reused pooled card before it is
				// measured.
				setImagesScale(i, j);
				// The first cell fixes the card size and the centre of the top-left card so the
				// grid is centred horizontally and shifted 72 units down; every later cell relies
				// on these values.
				if (i == 0 && j == 0) {
					cardwidth = images[i][j].getWidth() * images[i][j].getScaleX();
					cardheight = images[i][j].getHeight() * images[i][j].getScaleY();
					firstX = (Constant.WORLDWIDTH - col * cardwidth) / 2 + cardwidth / 2;
					firstY = (Constant.WORLDHEIGHT - row * cardheight) / 2 + cardheight / 2 - 72;
				}
				// Column j moves right by one card width and row i moves down by one card height
				// from the top.
				images[i][j].setPosition(firstX + j * cardwidth, Constant.WORLDHEIGHT - firstY - cardheight * i, Align.center);
				stage.addActor(images[i][j]);
				// Cards start fully transparent and shrunk to zero, then grow and fade in over
				// 0.4s, each column starting 0.1s after the previous one.
				images[i][j].setColor(images[i][j].getColor().r, images[i][j].getColor().g, images[i][j].getColor().b, 0);
				images[i][j].addListener(new ImageListener(i, j));
				float scaleX = images[i][j].getScaleX();
				images[i][j].addAction(Actions.sequence(Actions.scaleBy(-scaleX, -scaleX), Actions.delay(0.1f * j),
						Actions.parallel(Actions.scaleBy(scaleX, scaleX, 0.4f), Actions.fadeIn(0.4f))));
			}
		}

		// Board frames are 24 units wider and 26 taller than the grid, centred horizontally at
		// height 712.
		gamebase.setSize(cardwidth * col + 24, cardheight * row + 26);
		gamebase.setPosition(Constant.WORLDWIDTH / 2, 640+72, Align.center);
		gamebase2.setSize(cardwidth * col + 24, cardheight * row + 26);
		gamebase2.setPosition(Constant.WORLDWIDTH / 2, 640+72, Align.center);
		
		SkeletonData skeletonData = Assets.assetManager.get("animations/kuang.json");
		MySpineStatus mySpineStatus = new MySpineStatus(skeletonData);
		// A fresh selection marker is made each round, because freeImages discards the previous
		// one.
		location = new MySpineActor(ConnectGame.getRenderer(), mySpineStatus);
		location.setPosition(65, 64);
		location.setScale(1.44f);
		


		// Shows the full time, but the countdown only starts on the first card tap.
		upGroup.setCountDown(midTime, originMidTimes);
		startTimer = false;
		if(!FileUtil.enterMiniGame()){
			FlurryManager.flurryLog_Mode_firstSpecialMode();
			FileUtil.setEnterMiniGame(true);
		}
		firstin = false;
		// On the first ever entry the first pair is highlighted after 0.8s for free and the mode
		// is marked as seen.
		if(!FileUtil.enterGameMode("addMode")){
			firstin = true;
			stage.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {
				@Override
				public void run() {
					getTip(true);
				}
			})));
			FlurryManager.flurryLog_Mode_addMode("first");
			FileUtil.setGameMode("addMode", true);
			
		}
		ConnectGame.ddnaHelper.specialModeStart(1, firstin, FileUtil.smallGameTimes(), modesize, row * col / 2,
				FileUtil.getTipNum(), FileUtil.getChangePosNum());
		
	}
	
	/**
	 * Bottom-left corner of the card in row 4, column 2, which exists on every board size reset
	 * chooses.
	 */
	@Override
	public Vector2 getTutorialBombPos() {
		return new Vector2(images[4][2].getX(), images[4][2].getY());
	}

	/**
	 * Ticks once per second from now on; each tick shows the current value before decrementing, so
	 * time-up fires on the tick after 0 is shown, and the clock animation turns on below 20.
	 * Timer.instance().clear() in the dialog and end methods stops it.
	 */
	@Override
	public void setMidTimeTimer() {
		if(!isFisrtLevel && startTimer){
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					upGroup.setCountDown(midTime, originMidTimes);
					midTime--;
					if(midTime<20){
						upGroup.setClockAnimation(true);
					}
					if (midTime < 0) {
						showTimeUp();
					}
				}
			}, 0, 1f);
		}
	}

	@Override
	public void addChangeThemesTimes() {
	}
	
	@Override
	public int getPiarAvailableCount() {
		return 0;
	}

	/**
	 * Shuffle that leaves the shuffle stock unchanged.
	 */
	@Override
	public void change() {
		change2();
	}
	
	/**
	 * Shuffle paid from stock, so the stored count goes down by one.
	 */
	@Override
	public void changeAndReduce() {
		change2();
		FileUtil.setChangePosNum(FileUtil.getChangePosNum() - 1);
	}
	
	/**
	 * Shuffles the remaining cards by random pairwise swaps, each card moving exactly once and
	 * animating to its new cell.
	 */
	public void changePos() {
		// cleared cells start out marked so they are never moved
		boolean[][] isHibited = new boolean[row][col];
		for (int i = 0; i < isHibited.length; i++) {
			for(int j=0;j<isHibited[i].length;j++) {
				if (data[i][j]==0) {
					isHibited[i][j] = true;
				}
			}
		}
		// Each swap marks two cells, and cells are only cleared in pairs, so the number of
		// unmarked cells stays even and the loop ends; an empty board ends it at once.
		while(!changeAll(isHibited)) {
			int x1 = MathUtils.random(0, row - 1);
			int y1 = MathUtils.random(0, col - 1);
			while (isHibited[x1][y1]) {
				x1 = MathUtils.random(0, row - 1);
				y1 = MathUtils.random(0, col - 1);
			}
			int x2 = MathUtils.random(0, row - 1);
			int y2 = MathUtils.random(0, col - 1);
			while (isHibited[x2][y2]) {
				x2 = MathUtils.random(0, row - 1);
				y2 = MathUtils.random(0, col - 1);
			}
			// Picking the same cell twice draws again without marking anything.
			if(!(x1 == x2 && y1 == y2)) {
				int temp = data[x1][y1];
				data[x1][y1] = data[x2][y2];
				data[x2][y2] = temp;
				isHibited[x1][y1] = true;
				isHibited[x2][y2] = true;
				// Both flights read the textures still on the grid, because grid cards only take
				// their new texture when a flight finishes.
				oneImgMoveShuffle(x1, y1, x2, y2);
				oneImgMoveShuffle(x2, y2, x1, y1);
				
			}
		}
		
		
	}
	/**
	 * True once every cell is marked; returns false at the first unmarked cell.
	 */
	public boolean changeAll(boolean[][] isHibited) {
		boolean changedAll = true;
		for(int i=0;i<isHibited.length;i++) {
			for(int j=0;j<isHibited[i].length;j++) {
				if(isHibited[i][j]==false) {
					changedAll = false;
					return changedAll;
				}
			}
		}
		return changedAll;
	}
	/**
	 * Records the first and second prop use for analytics, locks the buttons, then resets every
	 * card's scale, rotation and opacity before shuffling.
	 */
	void change2() {
		useProp++;
		if(useProp == 1) {
			FlurryManager.flurryLog_Mode_addMode("prop1");
		}
		if(useProp == 2) {
			FlurryManager.flurryLog_Mode_addMode("prop2");
		}
		moving = true;
		for (int i = 0; i < images.length; i++) {
			for (int j = 0; j < images[i].length; j++) {
				setImagesScale(i, j);
				images[i][j].addAction(Actions.fadeIn(0));
			}
		}
		int[][] dataCopy = new int[data.length][data[0].length];
		MethodUtil.copyArray(data, dataCopy);
		changePos();
	}

	/**
	 * Animates the card at (x1,y1) to (x2,y2) with a temporary pooled copy while both grid cards
	 * stay hidden; when the flight lands, the grid card at (x2,y2) takes the copy's texture and is
	 * shown again.
	 */
	public void oneImgMoveShuffle(int x1, int y1, int x2, int y2) {
		moving = true;
		setImagesScale(x1, y1);
		images[x1][y1].setVisible(false);
		images[x2][y2].setVisible(false);
		
		final ImageGroup image = imagePool.obtain();
		image.setTexture(images[x1][y1].getImgName());
		image.setPosition(images[x1][y1].getX(Align.center), images[x1][y1].getY(Align.center), Align.center);

		image.setScaleX(images[x1][y1].getScaleX());
		image.setScaleY(images[x1][y1].getScaleY());
		image.setOrigin(Align.center);
		image.setColor(image.getColor().r, image.getColor().g, image.getColor().b, 1);
		
		// The copy sits just above the source card in the stage's draw order.
		stage.getRoot().addActorAfter(images[x1][y1], image);
		boolean followLocation = false;
		// If the source card carries the selection marker, the marker rides on the copy and is
		// moved to the destination with the selected cell when the flight lands.
		if (location.hasParent()) {
			if (x1 == clickX && y1 == clickY) {
				followLocation = true;
				addLocationActor(image);
			}
		}
		final boolean moveMarker = followLocation;
		
		int dregree = MathUtils.random(10, 150);
		int flag;
		if (MathUtils.random(0, 1) == 0) {
			flag = -1;
		} else {
			flag = 1;
		}
		// Moves over Constant.CHANGETIME while tilting a random 10-150 degrees one way and back
		// over 0.5s and dipping to 20% alpha and back.
		image.addAction(Actions.sequence(Actions.parallel(
				Actions.moveToAligned(images[x2][y2].getX(Align.center), images[x2][y2].getY(Align.center), Align.center,
						Constant.CHANGETIME),
				Actions.sequence(Actions.rotateBy(flag * dregree, 0.25f), Actions.rotateBy(-flag * dregree, 0.25f)),
				Actions.sequence(Actions.alpha(0.2f, 0.2f), Actions.delay(0.1f), Actions.fadeIn(0.2f))),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						images[x2][y2].setTexture(image.getImgName());
						images[x2][y2].setScaleX(image.getScaleX());
						images[x2][y2].setScaleY(image.getScaleY());
						images[x2][y2].setVisible(true);
						images[x2][y2].setColor(images[x2][y2].getColor().r, images[x2][y2].getColor().g,
								images[x2][y2].getColor().b, 1);
						if(moveMarker) {
							addLocationActor(images[x2][y2]);
							clickX = x2;
							clickY = y2;
						}
						
						// moving is cleared when this flight lands, which unlocks the prop
						// buttons.
						moving = false;
					}
				}), Actions.run(new Runnable() {
					// The copy goes back to the pool only after the step that reads its texture
					// and scale.
					@Override
					public void run() {
						imagePool.free(image);
					}
				})));
	}

	@Override
	public void getTip(boolean first) {
		// hasTip is cleared by setImagesScale, so a new tip is possible after any tap, match or
		// shuffle.
		if (hasTip) {
			return;
		}
		int[] tipCells = searchTips();
		if (tipCells != null) {
			// Each of the two cards pulses forever: it shrinks by 0.2 and regrows over 0.6s, then
			// pauses 0.2s.
			images[tipCells[0]][tipCells[1]].addAction(Actions.forever(Actions.sequence(
					Actions.scaleBy(-0.2f, -0.2f, 0.3f, Interpolation.smooth),
					Actions.scaleBy(0.2f, 0.2f, 0.3f, Interpolation.smooth), Actions.delay(0.2f))));

			images[tipCells[2]][tipCells[3]].addAction(Actions.forever(Actions.sequence(
					Actions.scaleBy(-0.2f, -0.2f, 0.3f, Interpolation.smooth),
					Actions.scaleBy(0.2f, 0.2f, 0.3f, Interpolation.smooth), Actions.delay(0.2f))));
			hasTip = true;
			if (!first) {
				FileUtil.setTipNum(FileUtil.getTipNum()-1);
			}
			// The two shared hint frames are centred inside each highlighted card; setImagesScale
			// removes them again.
			images[tipCells[0]][tipCells[1]].addActor(hintkuang1);
			hintkuang1.setPosition(images[tipCells[0]][tipCells[1]].getWidth() / 2,
					images[tipCells[0]][tipCells[1]].getHeight() / 2, Align.center);
			hintkuang1.setName("hint_kuang");
			images[tipCells[2]][tipCells[3]].addActor(hintkuang2);
			hintkuang2.setPosition(images[tipCells[2]][tipCells[3]].getWidth() / 2,
					images[tipCells[2]][tipCells[3]].getHeight() / 2, Align.center);
			hintkuang2.setName("hont_kuang2");
			useProp++;
			if(useProp == 1) {
				FlurryManager.flurryLog_Mode_addMode("prop1");
				
			}
			if(useProp == 2) {
				FlurryManager.flurryLog_Mode_addMode("prop2");
				
			}
		}

	}

	// takes the first card on the board and finds its partner (values differ by 100)
	public int[] searchTips() {
		// Returns {row1, col1, row2, col2}. For example, if the first non-empty cell in row order
		// is (0,0) with value 7 and 107 sits at (2,3), the result is {0,0,2,3}.
		int firstNum = 0;
		int[] tipCells = new int[4];
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				// The partner test runs before the first card is recorded, so a cell is never
				// paired with itself.
				if (firstNum != 0 && Math.abs(data[i][j] - firstNum) == 100) {
					tipCells[2] = i;
					tipCells[3] = j;
					return tipCells;
				}
				if (data[i][j] != 0 && firstNum == 0) {
					tipCells[0] = i;
					tipCells[1] = j;
					firstNum = data[i][j];
				}
			}
		}
		return tipCells;
	}

	/**
	 * Clears the pressed state of both prop buttons (their first listener is the one added in the
	 * constructor) and of the top bar before a blocking dialog opens.
	 */
	public void rereleaseReset() {
		ReleaseInputListener listener = (ReleaseInputListener) tipButton.getListeners().get(0);
		ReleaseInputListener listener2 = (ReleaseInputListener) changePosButton.getListeners().get(0);
		listener.release();
		listener2.release();
		upGroup.releaseTouchDown();
	}

	/**
	 * Ends the round on time-out: stops the countdown, covers the board and opens the dialog named
	 * "timeup", which back() looks for by name, then reports the loss with elapsed seconds and
	 * total props used.
	 */
	@Override
	public void showTimeUp() {
		hasTip = false;
		rereleaseReset();
		SoundPlayer.instance.playsound(AudioData.lose);
		
		final Image bg = new Image(Assets.gameAtlas.findRegion("coverbg"));
		
		bg.setName("coverbg");
		bg.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
		stage.addActor(bg);
		Timer.instance().clear();
		
		BaseDialog timeUpDialog = new TimeUpDialog(new BaseDialog.BaseDialogListener() {
			@Override
			public void closed(BaseDialog dialog) {
				bg.remove();
			}
		}, SmallGameScreen.this);
		timeUpDialog.setName("timeup");
		stage.addActor(timeUpDialog);
		
		FlurryManager.flurryLog_Mode_addMode("lose");
		GameStatus gamestatus = GameStatus.getInstance();
		ConnectGame.ddnaHelper.specialModeExit(1, firstin, modesize, false, 0, 0, originMidTimes - midTime, "time", gamestatus.getReviveTime()>0?true:false, usehint+gamestatus.getHintnum(), useshuffle+gamestatus.getShufflenum(), FileUtil.getTipNum(), FileUtil.getChangePosNum());

	}

	private int starNum;
	/**
	 * Win sequence: blocks back(), logs the win, stops the countdown, plays fireworks, then hides
	 * the board UI, scores and opens the end dialog named "finishDialog".
	 */
	@Override
	public void showFinish() {
		playingFirework = true;
		saveData();
		isFisrtLevel = false;
		final Image actor = new Image();
		actor.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
		RunnableAction run = Actions.run(new Runnable() {
			@Override
			public void run() {
				actor.setDrawable(new TextureRegionDrawable(Assets.gameAtlas.findRegion("coverbg")));
				actor.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
			}
		});
		RunnableAction generateStars = Actions.run(new Runnable() {
			@Override
			public void run() {
				upGroup.generateStars(midTime);
			}
		});

		// The full-screen image turns remaining time into stars at 1.5s, then at 3s gets the cover
		// texture and fades in over 0.2s.
		actor.addAction(
				Actions.sequence(Actions.delay(1.5f), Actions.fadeOut(0), generateStars,
						Actions.delay(1.5f), run, Actions.fadeIn(0.2f)));
		Timer.instance().clear();
		stage.addActor(actor);
		final MyParticleActor starYanHua = new MyParticleActor(
				Assets.assetManager.get("particle/yanhua", ParticleEffect.class));
		starYanHua.setPosition(Constant.WORLDWIDTH / 2 - 100, 1040);
		stage.addActor(starYanHua);
		RunnableAction set1 = Actions.run(new Runnable() {
			@Override
			public void run() {
				starYanHua.start();
				starYanHua.setPosition(Constant.WORLDWIDTH / 2, 480);
			}
		});
		RunnableAction set2 = Actions.run(new Runnable() {
			@Override
			public void run() {
				starYanHua.start();
				starYanHua.setPosition(Constant.WORLDWIDTH / 2 - 100, 1040);
			}
		});
		RunnableAction set3 = Actions.run(new Runnable() {
			@Override
			public void run() {
				starYanHua.start();
				starYanHua.setPosition(Constant.WORLDWIDTH / 2 + 100, 1040);
			}
		});
		RunnableAction set4 = Actions.run(new Runnable() {
			@Override
			public void run() {
				starYanHua.start();
				starYanHua.setPosition(Constant.WORLDWIDTH / 2, 760);
			}
		});

		// Fireworks burst at 3.0, 3.1, 3.45 and 3.65s at four positions; the scoring step runs
		// 1.2s after the last one.
		actor.addAction(Actions.sequence(Actions.delay(3f), set1, Actions.delay(0.1f), set2, Actions.delay(0.35f), set3,
				Actions.delay(0.2f), set4, Actions.delay(1.2f), Actions.run(new Runnable() {
					@Override
					public void run() {
						starYanHua.remove();
						SoundPlayer.instance.playsound(AudioData.win);
						upGroup.setVisible(false);
						changePosButton.setVisible(false);
						tipButton.setVisible(false);
						gamebase.setVisible(false);
						gamebase2.setVisible(false);
						int stars;
						int falseeasystars;
						int falsemiddlestars;
						// Stars earned from matches plus the seconds left.
						int score = starNum+midTime;
						// reset only produces 6, 8, 9 or 10 rows, so either the first branch (6 or
						// 8 rows: middle count 0, easy count 1 only at full target) or the last
						// branch (9 or 10 rows) runs.
						if (row < 9) {
							falsemiddlestars = 0;
							if (score < totalScore) {
								falseeasystars = 0;
							} else {
								falseeasystars = 1;
							}
						} else if (row >= 11) {
							if (row < 13) {
								if (score >= totalScore*3/4) {
									falseeasystars = 1;
								} else {
									falseeasystars = 0;
								}
								if (score >= totalScore) {
									falseeasystars++;
								}
								falsemiddlestars = 1;
							} else {
								if (score >= totalScore*3/4) {
									falseeasystars = 2;
								} else {
									falseeasystars = 1;
								}
								if (score >= totalScore) {
									falsemiddlestars = 2;
								} else {
									falsemiddlestars = 1;
								}
							}
						} else {
							if (score >= totalScore*3/4) {
								falsemiddlestars = 1;
							} else {
								falsemiddlestars = 0;
							}
							if (score < totalScore) {
								falseeasystars = 0;
							} else {
								falseeasystars = 1;
							}
						}
						// Uses integer three quarters, e.g. target 90: score 90+ gives 3 stars,
						// 67-89 gives 2, and below 67 gives 1.
						if (score >= totalScore) {
							stars = 3;
						} else if (score >= totalScore*3/4) {
							stars = 2;
						} else {
							stars = 1;
						}
						
						GameStatus gamestatus = GameStatus.getInstance();
						ConnectGame.ddnaHelper.specialModeExit(1, firstin, modesize, true, score, stars, originMidTimes - midTime, null, gamestatus.getReviveTime()>0?true:false, usehint+gamestatus.getHintnum(), useshuffle+gamestatus.getShufflenum(), FileUtil.getTipNum(), FileUtil.getChangePosNum());

						BaseDialog endDialog = new SmallEndDialog(new BaseDialog.BaseDialogListener() {
							@Override
							public void closed(BaseDialog dialog) {
								actor.remove();
							}
						}, SmallGameScreen.this, falseeasystars, falsemiddlestars, stars);
						endDialog.setName("finishDialog");
						stage.addActor(endDialog);

						playingFirework = false;

					}
				})));
	}

	@Override
	public void showNoBomb() {
	}

	

	@Override
	public void showRemoveBomb() {
	}

	@Override
	public void removeABomb() {
	}

	/**
	 * Dialog pattern shared with showShuffle and showPause: cover the board, stop the countdown,
	 * open the dialog and push it on the stack; closing it removes the cover and pops it.
	 */
	@Override
	public void showFreeHint(){
		final Image bg = new Image(Assets.gameAtlas.findRegion("coverbg"));
		
		bg.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
		stage.addActor(bg);
		Timer.instance().clear();
		
		FreeHintDialog dialog = new FreeHintDialog(new BaseDialog.BaseDialogListener() {
			@Override
			public void closed(BaseDialog dialog) {
				bg.remove();
				dialogs.removeValue(dialog, true);
			}
		},this);
		stage.addActor(dialog);
		dialogs.add(dialog);
	}
	
	
	/**
	 * Unlike the other dialog openers, this one leaves the countdown running and uses the tutorial
	 * cover.
	 */
	public void showEnergy() {
		final Image bg = new Image(Assets.gameAtlas.findRegion("tutorialcover"));
		bg.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
		stage.addActor(bg);
		
		EnergyDialog energyDialog = new EnergyDialog(new BaseDialog.BaseDialogListener() {
			@Override
			public void closed(BaseDialog dialog) {
				bg.remove();
				dialogs.removeValue(dialog, true);
			}
		});
		stage.addActor(energyDialog);
		dialogs.add(energyDialog);
	}
	@Override
	public void showShuffle() {
		final Image bg = new Image(Assets.gameAtlas.findRegion("coverbg"));
		bg.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
		stage.addActor(bg);
		Timer.instance().clear();
		
		FreeShuffleDialog shuffleDialog = new FreeShuffleDialog(new BaseDialog.BaseDialogListener() {
			@Override
			public void closed(BaseDialog dialog) {
				bg.remove();
				dialogs.removeValue(dialog, true);
			}
		},this);
		stage.addActor(shuffleDialog);
		dialogs.add(shuffleDialog);
	}

	
	@Override
	public void showBombExplode() {
	}

	@Override
	public void showImageSet() {
	}
	@Override
	public void removetiptutorial() {
		removetip();
	}
	@Override
	public void showPause() {
		final Image bg = new Image(Assets.gameAtlas.findRegion("coverbg"));
		bg.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
		stage.addActor(bg);
		Timer.instance().clear();
		
		PauseDialog pauseDialog = new PauseDialog(new BaseDialog.BaseDialogListener() {
			@Override
			public void closed(BaseDialog dialog) {
				bg.remove();
				dialogs.removeValue(dialog, true);
			}
		}, this);
		stage.addActor(pauseDialog);
		dialogs.add(pauseDialog);
	}

	public void saveData() {
		// logs the win to analytics
		FlurryManager.flurryLog_Mode_addMode("win");
		// Logs an extra win event when less than 60 seconds remained.
		if (midTime < 60) {
			FlurryManager.flurryLog_Mode_addMode("time1");
		}

	}

	/**
	 * Hides cleared cards and stops their animations, then removes the selection marker if nothing
	 * is selected, or attaches it to the selected card.
	 */
	@Override
	public void updateImage() {
		for (int i = 0; i < images.length; i++) {
			for (int j = 0; j < images[i].length; j++) {
				if (data[i][j] == 0) {
					images[i][j].clearActions();
					images[i][j].setVisible(false);
				}
			}
		}
		if (clickX == -1 && clickY == -1) {
			location.remove();
		}else if(clickX>=0){
			if(clickY>=0){
				addLocationActor(images[clickX][clickY]);
			}
		}
	}
	/**
	 * Marks a card as selected: the marker becomes its child, the card is brought to the top, and
	 * the looping "animation" track starts.
	 */
	public void addLocationActor(ImageGroup image) {
		image.addActor(location);
		swapClickPos(image);
		location.getAnimationState().setAnimation(0, "animation", true);
	}
	/**
	 * Swaps the card with the topmost ImageGroup in the stage's children, so the marked card draws
	 * above the other cards.
	 */
	public void swapClickPos(ImageGroup image) {
		SnapshotArray<Actor> ar = stage.getRoot().getChildren();
		for (int i = ar.size - 1; i >= 0; i--) {
			Actor back = ar.get(i);
			if (back instanceof ImageGroup) {
				int swap1 = ar.indexOf(image, true);
				int swap2 = ar.indexOf(back, true);
				if (swap1 != -1 && swap2 != -1) {
					ar.swap(swap1, swap2);
					break;
				}
			}
		}
	}

	/**
	 * Redraws the named background for the current asset type, stretched to the full world size.
	 */
	@Override
	public void updateBg() {
		Image bg = (Image)stage.getRoot().findActor("bg");
		bg.setDrawable(new TextureRegionDrawable(Assets.getLevelBg(imageAssetType)));
		bg.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
		
	}

	/**
	 * Fades every card out over 0.15s, then frees them and starts the next round with the
	 * remaining play count.
	 */
	@Override
	public void fadeOutImage() {
		for (int i = 0; i < images.length; i++) {
			for (int j = 0; j < images[i].length; j++) {
				images[i][j].addAction(Actions.fadeOut(0.15f));
			}
		}
		stage.addAction(Actions.delay(0.15f, Actions.run(new Runnable() {
			@Override
			public void run() {
				freeImages();
				reset(FileUtil.smallGameTimes());
			}
			
		})));
		
	}

	/**
	 * Returns every card to the pool and discards the selection marker; reset must run before the
	 * marker is used again.
	 */
	@Override
	public void freeImages() {
		for (int i = 0; i < images.length; i++) {
			for (int j = 0; j < images[i].length; j++) {
				imagePool.free(images[i][j]);
			}
		}
		location.remove();
		location.clear();
		location = null;
	}

	/**
	 * Tap handler bound to one grid cell.
	 */
	private class ImageListener extends InputListener {
		int ii, jj;

		public ImageListener(int ii, int jj) {
			this.ii = ii;
			this.jj = jj;
		}
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// The first tap of a round starts the countdown.
			if(!startTimer){
				startTimer = true;
				setMidTimeTimer();
			}
			// Tapping the selected card again clears the selection.
			if (clickX == ii && clickY == jj) {
				clickX = -1;
				clickY = -1;
			} else if (clickX != -1 || clickY != -1) {
				// A selected card plus a partner clears both cells, awards stars and resets every
				// card, which also cancels any tip; a non-partner simply becomes the new
				// selection.
				if (Math.abs(data[clickX][clickY] - data[ii][jj]) == 100) {
					drawAllStar(clickX, clickY, ii, jj);
					SoundPlayer.instance.playsound(AudioData.match);
					data[clickX][clickY] = 0;
					data[ii][jj] = 0;
					clickX = -1;
					clickY = -1;
					for (int i = 0; i < images.length; i++) {
						for (int j = 0; j < images[i].length; j++) {
							setImagesScale(i, j);
						}
					}
				} else {
					clickX = ii;
					clickY = jj;
				}
			} else {
				clickX = ii;
				clickY = jj;
			}
			updateImage();
			// Short press bounce, skipped if the card is already animating, for example a tip
			// pulse.
			if (!images[ii][jj].hasActions()) {
				images[ii][jj].addAction(Actions.sequence(Actions.scaleBy(-0.1f, -0.1f, 0.1f),
						Actions.scaleBy(0.1f, 0.1f, 0.1f)));
			}
			// Checked after each tap, so the win sequence starts on the tap that clears the last
			// pair.
			if (isOver()) {
				showFinish();
			}
			return super.touchDown(event, x, y, pointer, button);
		}

	}

	/**
	 * Shared reset for one card: cancels any tip (flag, actions, both hint frames), sets the grid
	 * scale and removes rotation.
	 */
	public void setImagesScale(int ii, int jj) {
		hasTip = false;
		images[ii][jj].clearActions();
		if(hintkuang1!=null)
			hintkuang1.remove();
		if(hintkuang2!=null)
			hintkuang2.remove();
		// Fits the columns into the world width minus 70, treating a card as 128 units wide; if
		// the rows would then be taller than 920, height wins instead, e.g. 10 rows give 920/1280
		// = 0.71875.
		float scale = (Constant.WORLDWIDTH - 70) / (images[0].length * 128f);
		images[ii][jj].setScale(scale);
		if (images[ii][jj].getHeight() * images[ii][jj].getScaleY() * images.length > 920) {
			scale = 920 / (images.length * 128f);
			images[ii][jj].setScale(scale);
		}
		images[ii][jj].setRotation(0);
	}

	/**
	 * True only when every cell is 0.
	 */
	public boolean isOver() {
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				if (data[i][j] != 0) {
					return false;
				}
			}
		}
		return true;
	}

	boolean hasTip;
	/**
	 * Row and column of the selected cell, both -1 when none is selected.
	 */
	private int clickX, clickY;

	/**
	 * Flies a star from each matched card and, after both land, adds stars equal to the Manhattan
	 * distance between the cards plus one.
	 */
	public void drawAllStar(int x1, int y1, int x2, int y2) {
		Vector2 starPos = upGroup.getStarPos();
		float split1 = drawOneStar(x1, y1, true, starPos);
		float split2 = drawOneStar(x2, y2, true, starPos);
		float biggerDelay = Math.max(split1, split2);
		final float deltaDelay = biggerDelay - Math.min(split1, split2);
		// For example, cards at (0,0) and (2,3) earn 2+3+1 = 6 stars.
		final int earnedStars = Math.abs(x1 - x2) + Math.abs(y1 - y2) + 1;
		// drawOneStar returns 0.4 for both cards, so the delay is 0.4+0.7 = 1.1s and the inner
		// delay is 0; the count is added then and shown with sound and feedback.
		stage.addAction(Actions.sequence(Actions.delay(biggerDelay - deltaDelay + 0.7f), Actions.run(new Runnable() {
			@Override
			public void run() {
				starNum += earnedStars;
				stage.addAction(Actions.delay(deltaDelay, Actions.run(new Runnable() {
					@Override
					public void run() {
						SoundPlayer.instance.playsound(AudioData.getstars, 0.15f);
						upGroup.setFanKuiAnimation(earnedStars);
						upGroup.setStarNum(starNum);
					}

				})));
			}
		})));
	}

	// flies a star from the card to the star counter; returns the flight time
	public float drawOneStar(int x, int y, boolean ifanimation, final Vector2 starPos) {
		final StarActor star = starPool.obtain();
		if (ifanimation) {
			star.setStarBombAnimation();
		} else {
			star.setStarAnimation();
		}

		star.setOrigin(Align.center);
		// Smaller cards get smaller stars; a card at least 95 wide keeps the star's own scale.
		if (cardwidth < 70) {
			star.setScale(0.6F);
		} else if (cardwidth < 80) {
			star.setScale(0.7F);
		} else if (cardwidth < 95) {
			star.setScale(0.8F);
		}
		star.setPosition(images[x][y].getX(Align.center) + 2, images[x][y].getY(Align.center) + 2, Align.center);
		stage.addActor(star);
		// The star waits 0.6s, then moves to the counter and scales to 1 over 0.4s before going
		// back to the pool.
		stage.addAction(Actions.sequence(Actions.delay(0.6F),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						star.setParticleVis(true);
						star.addAction(Actions.sequence(Actions.parallel(
								Actions.moveTo(starPos.x - 4, starPos.y, 0.4f, Interpolation.sineIn),
								Actions.scaleTo(1f, 1f, 0.4f, Interpolation.sineIn)),
								Actions.run(new Runnable() {

									@Override
									public void run() {
										star.remove();
										starPool.free(star);
									}
								})));
					}
				})));
		return 0.4f;
	}

	/**
	 * Back key: ignored during fireworks; exits to MainScreen if an end, "explode" or time-up view
	 * is shown; otherwise closes the newest stacked dialog, or opens pause.
	 */
	@Override
	public void back() {
		super.back();
		if(playingFirework){
			return;
		}
		Actor findActor_dialog = stage.getRoot().findActor("finishDialog");
		Actor explode = stage.getRoot().findActor("explode");
		Actor findActor_timeup = stage.getRoot().findActor("timeup");
		if(findActor_dialog!=null||explode!=null||findActor_timeup!=null){
			end(MainScreen.class);
		}else{
			if (dialogs.size > 0) {
				dialogs.get(dialogs.size - 1).back();
			} else {
				showPause();
			}
		}
	}

	public int getOriginMidTimes() {
		return originMidTimes;
	}
	
	
	/**
	 * Refreshes both prop buttons from the stored stock.
	 */
	@Override
	public void updateTipAndShuffle(){
		tipButton.update(FileUtil.getTipNum(), false);
		changePosButton.update(FileUtil.getChangePosNum(), false);
	}

}
