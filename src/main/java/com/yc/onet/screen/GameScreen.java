/*
 * Runs one level of a pair-matching board on a libGDX stage. It lays out pooled ImageGroup cards
 * from the DateModel grid and turns each card touch into a dateModel.click call, drawing a line
 * and flying stars for a match. It then compacts the remaining cards in a direction taken from
 * GameStatus, shuffles when searchTips returns null, and manages one card flagged as boom. The
 * grid from dateModel.getData() has a one-cell border, so images[i][j] stands for data[i + 1][j +
 * 1], and a position passed as one int is row * dateModel.getCol() + column in that padded grid.
 * The flags moving, waiting, hasTip and existError are shared by touch handlers, delayed stage
 * actions and Timer tasks, and decide which of them may act. saveHistory and recoverHistory carry
 * an unfinished level across pause and restart, and reset must run again after freeImages, because
 * freeImages releases the cards and the location marker.
 */
package com.yc.onet.screen;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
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
import com.yc.onet.DateModel;
import com.yc.onet.FlurryManager;
import com.yc.onet.GameStatus;
import com.yc.onet.History;
import com.yc.onet.actor.ImageGroup;
import com.yc.onet.actor.StarActor;
import com.yc.onet.audio.AudioData;
import com.yc.onet.audio.SoundPlayer;
import com.yc.onet.dialog.BaseDialog;
import com.yc.onet.dialog.BombBlowUpDialog;
import com.yc.onet.dialog.ChangeImageSetDialog;
import com.yc.onet.dialog.FinishDialog2;
import com.yc.onet.dialog.FreeHintDialog;
import com.yc.onet.dialog.FreeShuffleDialog;
import com.yc.onet.dialog.NoBombDialog;
import com.yc.onet.dialog.PauseDialog;
import com.yc.onet.dialog.RateDialog;
import com.yc.onet.dialog.RemoveBombDialog;
import com.yc.onet.dialog.TimeUpDialog;
import com.yc.onet.file.FileUtil;
import com.yc.onet.group.DownGroup;
import com.yc.onet.group.UpGroup;
import com.yc.onet.listener.OperateListener;
import com.yc.onet.particle.MyParticleActor;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;
import com.yc.onet.until.CardNumList;
import com.yc.onet.until.HistoryUtil;
import com.yc.onet.until.LayerUtils;
import com.yc.onet.until.MethodUtil;
import com.yc.onet.until.MyRandom;

import java.util.ArrayList;

/**
 * Implements OperateListener. Several of the overriding entry points below return early while
 * moving, waiting or hasTip is set, so they can be called in the middle of an animation without
 * starting a second one on the same cards.
 */
@SuppressWarnings("unchecked")
public class GameScreen extends BaseGameScreen implements OperateListener {

    /**
     * Stack of open dialogs, newest last. back() forwards to the last one, render() suspends idle
     * hints while it is non-empty, and each dialog's close callback removes that dialog. The
     * explode, timeup and finish dialogs are never added here; code finds them by actor name
     * instead.
     */
    Array<BaseDialog> dialogs = new Array<BaseDialog>();
    /**
     * Incremented by addChangeThemesTimes and zeroed in reset; showFinish logs the image set in
     * use only when it is above zero.
     */
    private int changeAssetTimes;
    private MyParticleActor yanhua;
    private GameStatus gameStatus;
    /**
     * Idle seconds on the first two levels. render adds delta only while no hint, error line or
     * dialog is showing, and past 5 it shows a free hint. A card touch and closing a lose dialog
     * set it back to 0.
     */
    float passtime = 0;
    /**
     * Seconds since the last match, or since the last addTipAction call, used by render from level
     * 2 on; matches and reset set it back to 0.
     */
    float tipActionTime = 0;
    /**
     * False until the first card touch of a level. While false the countdown task is not scheduled
     * and the boom card stays paused. History stores it, so a resumed level restarts the countdown
     * only if it had already begun.
     */
    private boolean startTimer;
    private Image mask;
    private Image gamebase;
    private Image gamebase2;
    private boolean mianIn;
    /**
     * Two reused animated frames that removeABomb attaches to the pair it removes and detaches one
     * second later.
     */
    private MySpineActor greenKuang1, greenKuang2;
    /**
     * Frames that getTip attaches as children of the two hinted cards; setImagesScale detaches
     * them again.
     */
    private Image hintkuang1, hintkuang2;
    /**
     * True during the 0.4 s pause between a match and its compaction. A second match inside that
     * window schedules no extra compaction, and changeAndReduce and removeABomb do nothing while
     * it is set.
     */
    private boolean waiting = false;
    /**
     * Direction list for deriction values 5 to 12, loaded from CardNumList.move_rule in reset and
     * walked with direct; it is read only for those values.
     */
    private ArrayList<Integer> move_dire;
    private DateModel dateModel;
    /**
     * Cards in [row][col] order over the interior of the padded data grid, taken from imagePool in
     * reset and returned by freeImages. An emptied cell keeps its ImageGroup, which is only
     * hidden.
     */
    private ImageGroup[][] images;
    /**
     * Scaled size of one card, measured from the first card in reset. Grid positions, line
     * lengths, border offsets and the scaling of stars and lines all derive from it.
     */
    private float cardwidth;
    private float cardheight;
    /**
     * Looping marker shown on the selected card (dateModel.getClickNum). reset builds a new one
     * each time and freeImages sets it to null, so nothing may use it between those two calls.
     */
    private MySpineActor location;

    /**
     * bx and by index the card in images that carries the boom flag. They are meaningful only
     * while gameStatus.getBoomNum() is above zero, and they are rewritten whenever that card
     * slides, is shuffled or is moved to another card.
     */
    private int bx;
    private int by;
    private boolean isFisrtLevel;
    private boolean isSecondLevel;
    /**
     * Next index into move_dire. It is incremented after each use and wrapped to 0 once it reaches
     * the list size; reset leaves it unchanged between levels.
     */
    private int direct;
    /**
     * True while a hint (pulsing pair plus connecting line) is on screen. It blocks another hint
     * and the free-hint and remove-bomb dialogs. setImagesScale and the two lose dialogs clear it.
     */
    private boolean hasTip;
    /**
     * True while the wrong-connection group named g is on stage. While it is set, the delayed
     * compaction after a match returns early, and the capture listener in the constructor performs
     * that compaction on the next touch.
     */
    private boolean existError;
    private boolean isChangeBomb;
    /**
     * Set for the whole win sequence in showFinish; back() ignores the Back key while it is true.
     */
    private boolean playingFirework;
    /**
     * True while cards slide or shuffle, and it blocks getTip, changeAndReduce and removeABomb.
     * moveImg clears it after a fixed delay; a shuffle clears it when a card's shuffle animation
     * ends.
     */
    private boolean moving;

    /**
     * Supplies both the grid cards and the temporary copies that animate slides and shuffles. Each
     * temporary copy is freed by the last step of its own action sequence.
     */
    private final Pool<ImageGroup> imagePool = new Pool<ImageGroup>() {

        @Override
        protected ImageGroup newObject() {
            return new ImageGroup(GameScreen.this);
        }
    };
    /**
     * Stars from drawOneStar come back here once they reach the counter.
     */
    private final Pool<StarActor> starPool = new Pool<StarActor>() {

        @Override
        protected StarActor newObject() {
            return new StarActor();
        }
    };

    /**
     * The two button groups are created before reset, because reset already updates their
     * backgrounds. reset builds a fresh level, and recoverHistory then overwrites it with a saved
     * game of the same level. levelStart is therefore reported here, after both steps, and mianIn
     * stops reset from sending its own report.
     */
    public GameScreen(ConnectGame connectGame) {
        super(connectGame);
        // Named bg so updateBg can find it and swap the texture for each image set. It starts from
        // set 1, and the updateBg call inside reset replaces it.
        Image bgImage = new Image(Assets.getLevelBg(1));
        bgImage.setName("bg");
        stage.addActor(bgImage);

        mask = new Image(Assets.gameAtlas.findRegion("mask"));
        mask.setSize(Constant.WORLDWIDTH, 320);
        stage.addActor(mask);

        stage.addCaptureListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Capture listeners receive the touch before the card's own ImageListener. That
                // listener clears existError, so this code still sees the error state. The delayed
                // compaction after a match is skipped while an error line is shown, so it is run
                // here on the next touch instead.
                if (existError) {
                    boolean move_status = false;
                    int deriction = gameStatus.getDeriction();
                    waiting = false;
                    // Compaction choice: nothing slides while move_num is above zero or when 12 or
                    // fewer cards are visible. A deriction of 1 to 4 is passed straight to
                    // moveImg, 5 to 12 walks move_dire, and 13 or more picks a random direction
                    // from 1 to 4.
                    if (deriction > 0 && gameStatus.getMove_num() == 0 && calculateCardNum() > 12) {
                        if (deriction < 5) {
                            move_status = true;
                            moveImg(deriction);
                        } else if (deriction < 13) {
                            // Steps direct back one place before reading, and wraps 0 or less to
                            // the last index. With four entries and direct 3, it reads index 2 and
                            // leaves direct at 3. With direct 1, it reads index 3 and leaves 4,
                            // which the next use wraps to 0.
                            direct--;
                            direct = direct < 1 ? move_dire.size() - 1 : direct;
                            direct = direct < move_dire.size() ? direct : 0;
                            moveImg(move_dire.get(direct++));
                            move_status = true;
                        } else {
                            move_status = true;
                            moveImg(MathUtils.random(1, 4));
                        }
                    }
                    // moveImg has already rewritten the data synchronously, so searchTips sees the
                    // compacted layout. When searchTips returns null, the board is shuffled, 0.6 s
                    // later if cards are sliding.
                    if (dateModel.searchTips() == null) {
                        if (move_status) {
                            Timer.schedule(new Timer.Task() {

                                @Override
                                public void run() {
                                    change();
                                }
                            }, 0.6f);
                        } else {
                            change();
                        }
                    }
                }
                // InputListener.touchDown returns false, so the capture listener does not consume
                // the touch and the card listeners still receive it.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Named nin so updateBg can tint, size and show it as a colored strip above the background
        // when the world is narrower than 720.
        Image bg = new Image(new NinePatch(Assets.gameAtlas.findRegion("ninepatchall"), 2, 2, 2, 2));
        bg.setName("nin");
        stage.addActor(bg);

        yanhua = new MyParticleActor((ParticleEffect) Assets.assetManager.get("particle/yanhua"));
        gameStatus = GameStatus.getInstance();

        // Both board layers are resized to the grid in each reset; updateBg tints gamebase with
        // the image set's color at 0.6 alpha.
        gamebase = new Image(new NinePatch(Assets.gameAtlas.findRegion("play_bg"), 40, 40, 40, 40));
        stage.addActor(gamebase);

        gamebase2 = new Image(new NinePatch(Assets.gameAtlas.findRegion("play_bg_effect"), 40, 40, 40, 40));
        stage.addActor(gamebase2);

        //spine
        greenKuang1 = new MySpineActor(ConnectGame.getRenderer(), new MySpineStatus((SkeletonData) Assets.assetManager.get("animations/green_kuang.json")));
        greenKuang2 = new MySpineActor(ConnectGame.getRenderer(), new MySpineStatus((SkeletonData) Assets.assetManager.get("animations/green_kuang.json")));
        greenKuang1.setScale(1.15f);
        greenKuang2.setScale(1.15f);
        greenKuang1.setPosition(64, 64);
        greenKuang2.setPosition(64, 64);

        hintkuang1 = new Image(Assets.gameAtlas.findRegion("hint_kuang"));
        hintkuang2 = new Image(Assets.gameAtlas.findRegion("hint_kuang"));

        upGroup = new UpGroup(this);
        downGroup = new DownGroup(this, this);
        stage.addActor(upGroup);
        stage.addActor(downGroup);

        // mianIn is true only during this first reset, which keeps reset from sending levelStart
        // before recoverHistory has run.
        mianIn = true;
        int nowLevel = FileUtil.getNowLevel();

        reset(nowLevel);
        recoverHistory(nowLevel);

        ConnectGame.ddnaHelper.levelStart(nowLevel, gameStatus.isFirstEnter(), gameStatus.getBoomNum(),
                gameStatus.getCardNum() / 2, FileUtil.getTipNum(), FileUtil.getChangePosNum(), FileUtil.getRemoveBombNum(), FileUtil.getChangeAssetNum());
        mianIn = false;

        // 点击暂停 返回继续玩的时候 直接显示提示  加了过场动画所以需要延时
        if (Constant.recoverTip) {
            Constant.recoverTip = false;
            // Delay is rows × 0.1 + 0.4 s, for example 0.9 s with 5 rows. It is timed against the
            // scale-in animation that reset starts on the cards.
            gamebase.addAction(Actions.delay(gameStatus.getRow() * 0.1f + 0.4f, Actions.run(new Runnable() {

                @Override
                public void run() {
                    getTip(true);
                }
            })));
        }
    }

    /**
     * Restores a saved game only when the saved level is the one being entered and the saved grid
     * has exactly the padded size of this level (rows + 2 by columns + 2); otherwise the fresh
     * board from reset stays. saveHistory stores level -1 after a loss, so a lost board matches no
     * level from 1 up.
     */
    public void recoverHistory(int nowLevel) {
        History instance = HistoryUtil.getInstance();
        if (nowLevel == instance.getLevel()) {
            if (gameStatus.getCol() + 2 != instance.getData()[0].length) {
                return;
            }
            if (gameStatus.getRow() + 2 != instance.getData().length) {
                return;
            }
            // Copies the saved cells into the array that dateModel.getData() returns, with the
            // same source-then-target argument order used in change2.
            MethodUtil.copyArray(instance.getData(), dateModel.getData());
            gameStatus.setMidTime(instance.getMidTimes());
            gameStatus.setStarNum(instance.getStartNum());
            gameStatus.setBoomNum(instance.getBombNum());
            downGroup.updateRemoveBombStatus();
            gameStatus.setMove_num(instance.getMove_num());
            // The saved image set is applied only for types 1 to 26 that FileUtil still reports as
            // selectable, because updateBg indexes its color tables with type - 1.
            if (instance.getImagetype() > 0 && instance.getImagetype() < 27 && FileUtil.getImageAssetSelect(instance.getImagetype())) {
                gameStatus.setImageAssetType(instance.getImagetype());
            }
            // With a boom left, every flag from reset's random placement is cleared and the saved
            // position and elapsed time are applied. With none left, the card that reset flagged
            // is unflagged.
            if (gameStatus.getBoomNum() > 0) {
                for (int i = 0; i < images.length; i++) {
                    for (int j = 0; j < images[i].length; j++) {
                        images[i][j].setBoom(false);
                    }
                }

                bx = instance.getBx();
                by = instance.getBy();

                images[bx][by].setBoom(true);
                images[bx][by].toFront();
                images[bx][by].resetBommTimes();
                images[bx][by].setElapse(instance.getElapse());
            } else {
                images[bx][by].setBoom(false);
            }

            upGroup.setStarNum(gameStatus.getStarNum());
            upGroup.setProBarPercent(gameStatus.getStarNum());
            startTimer = instance.isStartTimer();

            // A countdown that had already begun resumes at once with the boom running; otherwise
            // the boom stays paused until the first card touch.
            if (startTimer) {
                setMidTimeTimer();
                stopBomb(false);
            } else {
                stopBomb(true);
            }
            // updateImage applies the restored cells to the cards (textures, hidden empty cells,
            // location marker), and updateBg applies the restored image set.
            updateImage();
            updateBg();

            if (Constant.pasuing) {
                // When returning from pause, an interstitial is shown only if more than 30 000 ms
                // have passed since Constant.nowTime, which is then moved to now.
                if (System.currentTimeMillis() - Constant.nowTime > 30000L) {
                    ConnectGame.doodleHelper.showInterstitial();
                    FlurryManager.flurryLog_level_showInterstitial();
                    Constant.nowTime = System.currentTimeMillis();
                }
            }
        }
        Constant.pasuing = false;
    }

    /**
     * Builds a level from scratch. It creates a new DateModel, clears the per-level flags and
     * timers, takes a new card grid from the pool with a staggered scale-in, places a random boom
     * card if the level has bombs, sizes the board to the grid, and starts this level's tutorials
     * on first play. Cards of a previous level must already be back in the pool; fadeOutImage
     * calls freeImages first.
     */
    @Override
    public void reset(int nowLevel) {
        int oldImageType = gameStatus.getImageAssetType();
        int oldlevel = gameStatus.getLevel();
        gameStatus.setLevel(nowLevel);
        // Keeps the image set picked during a replay of the same level if it is still selectable;
        // otherwise the type is left as GameStatus has it.
        if (nowLevel == oldlevel && FileUtil.getImageAssetSelect(oldImageType)) {
            gameStatus.setImageAssetType(oldImageType);
        }

        upGroup.updateUpButtonbg();
        downGroup.updateDownButtonBg();

        dateModel = new DateModel(this);

        //第一关 隐藏钟表 第二关显示动画提示
        if (nowLevel == 1) {
            isFisrtLevel = true;
            upGroup.setTimeClockVis(false);
        } else {
            isFisrtLevel = false;
            upGroup.setTimeClockVis(true);
        }

        if (nowLevel == 2) {
            isSecondLevel = true;
        } else {
            isSecondLevel = false;
        }

        dateModel.returnpairCount();
        updateBg();
        changeAssetTimes = 0;

        upGroup.setLevel(nowLevel);
        upGroup.resetStar();
        cleanErrorTip();
        moving = false;
        waiting = false;
        playingFirework = false;
        passtime = 0;
        upGroup.setStarNum(gameStatus.getStarNum());
        tipActionTime = 0;

        // move_dire is refreshed only for deriction 5 to 12, the only values for which the
        // compaction code reads it.
        if (gameStatus.getDeriction() > 4 && gameStatus.getDeriction() < 13) {
            move_dire = CardNumList.move_rule.get(gameStatus.getDeriction());
        }

        //进来的时候必须可以点击
        downGroup.setVisible(true);
        upGroup.setVisible(true);
        upGroup.setTouchable(Touchable.enabled);
        downGroup.setTouchable(Touchable.enabled);
        // showFinish hides both groups and the board layers, so reset shows them again and
        // re-enables touch on the root and on the groups.
        stage.getRoot().setTouchable(Touchable.enabled);
        downGroup.updateButtonStatus();
        gamebase.setVisible(true);
        gamebase2.setVisible(true);

        float startX = 0;
        float startY = 0;
        int[][] array = dateModel.getData();
        //创建 row*col 的卡片
        images = new ImageGroup[gameStatus.getRow()][gameStatus.getCol()];
        for (int i = 0; i < gameStatus.getRow(); i++) {
            for (int j = 0; j < gameStatus.getCol(); j++) {
                images[i][j] = imagePool.obtain();
                // A cell holding 0 still gets a card at its place; only the texture is left unset
                // here.
                if (array[i + 1][j + 1] > 0) {
                    images[i][j].setTexture(array[i + 1][j + 1]);
                }
                setImagesScale(i, j);
                // Size and start point are measured once, from the first card after
                // setImagesScale, because every card gets the same scale. startX centers the
                // columns, and the grid's middle ends up 72 units above mid-height. With a
                // 720-wide world, 8 columns and cards 80 wide, startX = (720 - 640) / 2 + 40 = 80,
                // so column centers fall at 80, 160, … 640.
                if (i == 0 && j == 0) {
                    cardwidth = images[i][j].getWidth() * images[i][j].getScaleX();
                    cardheight = images[i][j].getHeight() * images[i][j].getScaleY();

                    startX = (Constant.WORLDWIDTH - cardwidth * gameStatus.getCol()) / 2 + cardwidth / 2;
                    startY = (Constant.WORLDHEIGHT - cardheight * gameStatus.getRow()) / 2 + cardheight / 2 - 72;

                }
                // Row i counts downward from the top, so a larger row index is lower on screen;
                // the directions in moveImg follow from this.
                images[i][j].setPosition(startX + cardwidth * j, Constant.WORLDHEIGHT - startY - cardheight * i, Align.center);
                stage.addActor(images[i][j]);
                images[i][j].setColor(images[i][j].getColor().r, images[i][j].getColor().g, images[i][j].getColor().b, 0);
                // The listener holds fixed grid indexes. Slides and shuffles copy image number,
                // boom state and scale between cards rather than moving the card objects, so the
                // indexes stay correct.
                images[i][j].addListener(new ImageListener(i, j));
                float scalex = images[i][j].getScaleX();
                // The card collapses to zero scale, waits 0.1 s per column, then grows back and
                // fades in over 0.4 s. With 8 columns, the last column finishes at 0.7 + 0.4 = 1.1
                // s.
                images[i][j].addAction(Actions.sequence(Actions.scaleBy(-scalex, -scalex), Actions.delay(j * 0.1f), Actions.parallel(Actions.scaleBy(scalex, scalex, 0.4f), Actions.fadeIn(0.4f))));
            }
        }

        if (gameStatus.getBoomNum() > 0) {

            // Draws random interior cells until one holds a card, so the loop needs at least one
            // non-empty cell to end. Level 10 always uses images[4][2], the cell whose position
            // getTutorialBombPos returns.
            bx = MyRandom.getInstance().nextInt(gameStatus.getRow());
            by = MyRandom.getInstance().nextInt(gameStatus.getCol());
            while (array[bx + 1][by + 1] == 0) {
                bx = MyRandom.getInstance().nextInt(gameStatus.getRow());
                by = MyRandom.getInstance().nextInt(gameStatus.getCol());
            }
            if (gameStatus.getLevel() == 10) {
                bx = 4;
                by = 2;
            }

            images[bx][by].toFront();
            images[bx][by].resetBommTimes();
            images[bx][by].setBoom(true);
            // The boom stays paused until the first card touch sets startTimer.
            stopBomb(true);

        }

        // The board layers are the grid plus 24 units of width and 26 of height, centered at
        // (WORLDWIDTH / 2, 710); for example, 8 columns of 80 give a width of 664.
        gamebase.setSize(cardwidth * gameStatus.getCol() + 24, cardheight * gameStatus.getRow() + 26);
        gamebase.setPosition(Constant.WORLDWIDTH / 2, 710, Align.center);
        gamebase2.setSize(cardwidth * gameStatus.getCol() + 24, cardheight * gameStatus.getRow() + 26);
        gamebase2.setPosition(Constant.WORLDWIDTH / 2, 710, Align.center);

        // A new location marker is made on each reset, because freeImages clears and drops the
        // previous one.
        MySpineStatus locationStatus = new MySpineStatus((SkeletonData) Assets.assetManager.get("animations/kuang.json"));
        location = new MySpineActor(ConnectGame.getRenderer(), locationStatus);
        location.setPosition(65, 64);
        location.setScale(1.44f);

        // Shows the full time before any countdown runs.
        upGroup.setCountDown(gameStatus.getMidTime(), gameStatus.getOriginMidTime());

        startTimer = false;
        // Each tutorial runs only on its level and only while FileUtil has not yet recorded it:
        // time on 2, tip on 4, change on 7, bomb on 10, removebomb on 11, changeAsset on 13.
        if (nowLevel == 2 && !FileUtil.isTutorial("time")) {
            startTutorialTime();
        }
        if (nowLevel == 4 && !FileUtil.isTutorial("tip")) {
            updateTipAndShuffle();
            startTutorialTip();
        }
        if (nowLevel == 7 && !FileUtil.isTutorial("change")) {
            updateTipAndShuffle();
            startTutorialChange();
        }

        if (nowLevel == 10 && !FileUtil.isTutorial("bomb")) {
            startTutorialBomb();
        }

        if (nowLevel == 11 && !FileUtil.isTutorial("removebomb")) {
            startTutorialRemoveBomb();
        }
        if (!FileUtil.isTutorial("changeAsset") && nowLevel == 13) {
            startTutorialChangeAsset();
        }

        // Level 13 is the only level that passes true to setChangeAssetStatus.
        if (nowLevel == 13) {
            downGroup.setChangeAssetStatus(true);
        } else {
            downGroup.setChangeAssetStatus(false);
        }

        if (!mianIn) {
            ConnectGame.ddnaHelper.levelStart(nowLevel, gameStatus.isFirstEnter(), gameStatus.getBoomNum(),
                    (gameStatus.getCardNum() / 2), FileUtil.getTipNum(),
                    FileUtil.getChangePosNum(), FileUtil.getRemoveBombNum(), FileUtil.getChangeAssetNum());
            mianIn = false;
        }
    }

    /**
     * Returns the bottom-left corner (unaligned getX/getY) of images[4][2], the cell where reset
     * puts the boom on level 10. The grid must have at least 5 rows and 3 columns.
     */
    @Override
    public Vector2 getTutorialBombPos() {
        return new Vector2(images[4][2].getX(), images[4][2].getY());
    }

    /**
     * Schedules a task that repeats every second, starting at once, and only when the level is not
     * the first and the countdown has begun. Each call adds another task; Timer.instance().clear()
     * in the dialog paths cancels them all. Each tick shows the stored time before decrementing
     * it: at 1 it shows 1 and stores 0, and on the next tick it shows 0 and stores -1, which opens
     * the time-up dialog. The clock animation starts once the stored value falls below 20.
     */
    @Override
    public void setMidTimeTimer() {
        if (!isFisrtLevel && startTimer) {
            Timer.schedule(new Timer.Task() {

                @Override
                public void run() {
                    upGroup.setCountDown(gameStatus.getMidTime(), gameStatus.getOriginMidTime());
                    gameStatus.setMidTime(gameStatus.getMidTime() - 1);
                    if (gameStatus.getMidTime() < 20) {
                        upGroup.setClockAnimation(true);
                    }
                    if (gameStatus.getMidTime() < 0) {
                        showTimeUp();
                    }
                }
            }, 0, 1f);
        }
    }

    /**
     * Pauses (true) or resumes (false) the boom card. It does nothing when no bombs remain, so a
     * stale bx and by are not read then.
     */
    public void stopBomb(boolean status) {
        if (gameStatus.getBoomNum() > 0) {
            ImageGroup image = images[bx][by];
            if (image != null) {
                image.setStop(status);
            }
        }
    }

    /**
     * Slides every card as far as it can toward one side of the grid. The data is rewritten
     * synchronously cell by swapped cell, and each move is animated by oneImgMove. All cards are
     * rescaled first, which also stops every hint pulse and removes the hint line.
     */
    public void moveImg(int dire) {
        moving = true;
        for (int i = 0; i < images.length; i++) {
            for (int j = 0; j < images[i].length; j++) {
                setImagesScale(i, j);
            }
        }
        int[][] array = dateModel.getData();

        int row = dateModel.getRow();
        int col = dateModel.getCol();

        // dire 1 compacts toward the left, 2 upward, 3 toward the right and 4 downward. Each line
        // is scanned starting next to the target side, so every card meets cards that have already
        // settled. In row [0, A, 0, B], A moves from column 2 to 1 and B from 4 to 2, giving [A,
        // B, 0, 0].
        if (dire == 1) {
            for (int x = 1; x < row - 1; x++) {
                for (int y = 2; y < col - 1; y++) {
                    if (array[x][y] != 0) {
                        int c = y - 1;
                        int d = y;
                        // The scan stops before index 0 because column 0 is the border ring; d
                        // ends on the farthest empty interior cell, or stays at y when none is
                        // free.
                        while (c > 0 && array[x][c] == 0) {
                            d = c;
                            c--;
                        }
                        if (d != y) {
                            int tmp = array[x][y];
                            array[x][y] = array[x][d];
                            array[x][d] = tmp;
                            oneImgMove(x - 1, y - 1, x - 1, d - 1);
                        }
                    }
                }
            }
        } else if (dire == 4) {
            // Downward: each column is scanned bottom-up from row - 3, the interior row just above
            // the lowest one, and cards fall toward row row - 2.
            for (int y = 1; y < col - 1; y++) {
                for (int x = row - 3; x > 0; x--) {
                    if (array[x][y] != 0) {
                        int c = x + 1;
                        int d = x;
                        while (c < row - 1 && array[c][y] == 0) {
                            d = c;
                            c++;
                        }
                        if (d != x) {
                            int tmp = array[x][y];
                            array[x][y] = array[d][y];
                            array[d][y] = tmp;
                            oneImgMove(x - 1, y - 1, d - 1, y - 1);
                        }
                    }
                }
            }
        } else if (dire == 3) {
            // Rightward: each row is scanned from col - 3 toward the left, and cards slide toward
            // column col - 2.
            for (int x = 1; x < row - 1; x++) {
                for (int y = col - 3; y > 0; y--) {
                    if (array[x][y] != 0) {
                        int c = y + 1;
                        int d = y;
                        while (c < col - 1 && array[x][c] == 0) {
                            d = c;
                            c++;

                        }
                        if (d != y) {
                            int tmp = array[x][y];
                            array[x][y] = array[x][d];
                            array[x][d] = tmp;
                            oneImgMove(x - 1, y - 1, x - 1, d - 1);
                        }
                    }
                }
            }
        } else if (dire == 2) {
            // Upward: each column is scanned from interior row 2 downward, and cards rise toward
            // row 1.
            for (int y = 1; y < col - 1; y++) {
                for (int x = 2; x < row - 1; x++) {
                    if (array[x][y] != 0) {
                        int c = x - 1;
                        int d = x;
                        while (c > 0 && array[c][y] == 0) {
                            d = c;
                            c--;
                        }

                        if (d != x) {
                            int tmp = array[x][y];
                            array[x][y] = array[d][y];
                            array[d][y] = tmp;
                            oneImgMove(x - 1, y - 1, d - 1, y - 1);
                        }
                    }
                }
            }
        }

        // moving is cleared on a fixed 0.35 s delay, independent of Constant.MOVETIME, which the
        // slide animations use.
        stage.addAction(Actions.delay(0.35f, Actions.run(new Runnable() {
            @Override
            public void run() {
                moving = false;
            }
        })));
    }

    /**
     * Animates one card from a source cell to a destination cell, both given as zero-based image
     * indexes, by way of a pooled copy. Both real cards are hidden, the copy slides over
     * Constant.MOVETIME, and then its image number, boom flag, boom timing and scale are written
     * into the destination card, which is shown again. The source card stays hidden, which matches
     * its cell: moveImg has already set that cell to 0.
     */
    public void oneImgMove(final int orix, final int oriy, final int desx, final int desy) {
        setImagesScale(orix, oriy);
        images[orix][oriy].setVisible(false);
        images[desx][desy].setVisible(false);

        // 创建一个过场动画
        final ImageGroup actor = imagePool.obtain();
        actor.setBoom(images[orix][oriy].isBoom());
        actor.setBommTimes(images[orix][oriy].getBommTimes());
        actor.setElapse(images[orix][oriy].getElapse());
        actor.setTexture(images[orix][oriy].getImgNum());
        actor.setPosition(images[orix][oriy].getX(Align.center), images[orix][oriy].getY(Align.center), Align.center);
        actor.setScaleX(images[orix][oriy].getScaleX());
        actor.setScaleY(images[orix][oriy].getScaleY());
        actor.setOrigin(Align.center);
        actor.setColor(actor.getColor().r, actor.getColor().g, actor.getColor().b, 1);
        // Inserted right after the source card among the root's children, so it is drawn just
        // above that card; a boom copy is brought to the very top.
        stage.getRoot().addActorAfter(images[orix][oriy], actor);

        if (actor.isBoom()) {
            actor.toFront();
        }

        // If the selected card is the one moving, the marker travels on the copy and then moves to
        // the destination card, whose padded position becomes the new click number. For
        // destination images[2][3] with a padded column count of 8, that is (2 + 1) × 8 + (3 + 1)
        // = 28, and 28 / 8 = 3, 28 % 8 = 4 decode it back.
        boolean changeClick = false;
        if (location.hasParent()) {
            int clickPos = dateModel.getClickNum();
            int x = clickPos / dateModel.getCol();
            int y = clickPos % dateModel.getCol();
            if (orix == x - 1 && oriy == y - 1) {
                addLocationActor(actor);
                changeClick = true;
            }
        }

        final boolean carriesMarker = changeClick;

        actor.addAction(Actions.sequence(Actions.moveToAligned(images[desx][desy].getX(Align.center),
                images[desx][desy].getY(Align.center), Align.center, Constant.MOVETIME), Actions.run(new Runnable() {

            @Override
            public void run() {
                // Boom state follows the card: bx and by now point at the destination, and the
                // source card loses its flag.
                images[desx][desy].setBoom(actor.isBoom());
                if (actor.isBoom()) {
                    bx = desx;
                    by = desy;

                    images[desx][desy].toFront();
                    images[orix][oriy].setBoom(false);
                }

                images[desx][desy].setBommTimes(actor.getBommTimes());
                images[desx][desy].setElapse(actor.getElapse());
                images[desx][desy].setTexture(actor.getImgNum());
                images[desx][desy].setScaleX(actor.getScaleX());
                images[desx][desy].setScaleY(actor.getScaleY());
                images[desx][desy].setVisible(true);
                images[desx][desy].setColor(images[desx][desy].getColor().r, images[desx][desy].getColor().g, images[desx][desy].getColor().b, 1);
                if (carriesMarker) {
                    addLocationActor(images[desx][desy]);
                    int clickPos = (desx + 1) * dateModel.getCol() + (desy + 1);
                    dateModel.setClickNum(clickPos);
                }
            }
        }),

                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        // Runs after the hand-over step of the same sequence, so the copy goes
                        // back to the pool only once its state has been copied into the
                        // destination card.
                        imagePool.free(actor);
                    }
                }))

        );
    }


    /**
     * Paid shuffle. It runs only when nothing is sliding and no compaction is pending, and the
     * stored shuffle count is decreased only when the shuffle actually starts.
     */
    @Override
    public void changeAndReduce() {
        //发光或者运动的不能改图
        if (!moving && !waiting) {
            change();
            FileUtil.setChangePosNum(FileUtil.getChangePosNum() - 1);
        }
    }

    /**
     * Shuffles the board through dateModel.changePos and animates each card from its cell before
     * the shuffle to a cell that holds the same value afterwards. All cards are rescaled and made
     * fully opaque first, which also ends any hint.
     */
    void change2() {
        moving = true;
        for (int i = 0; i < images.length; i++) {
            for (int j = 0; j < images[i].length; j++) {
                setImagesScale(i, j);
                images[i][j].addAction(Actions.fadeIn(0));
            }
        }
        // 1.备份以前的数组
        int[][] old = dateModel.getData();
        // array keeps the layout from before changePos, and the matching loop below reads old as
        // the shuffled layout.
        int[][] array = new int[old.length][old[0].length];
        MethodUtil.copyArray(old, array);
        dateModel.changePos();
        // 4.遍历两个数组来确定哪些卡片要移动
        boolean[][] ifmove = new boolean[gameStatus.getRow()][gameStatus.getCol()];//是否已经移动了
        // A target cell that the shuffled layout leaves empty is marked as taken from the start,
        // so no card animates into an empty cell.
        for (int i = 0; i < gameStatus.getRow(); i++) {
            for (int j = 0; j < gameStatus.getCol(); j++) {
                if (old[i + 1][j + 1] == 0) {
                    ifmove[i][j] = true;
                } else {
                    ifmove[i][j] = false;
                }
            }
        }
        int clickPos = dateModel.getClickNum();
        int x = clickPos / dateModel.getCol();
        int y = clickPos % dateModel.getCol();
        // For each card before the shuffle, the destination is the first untaken shuffled cell
        // with the same value, scanning row by row, and never its own cell. Marking it taken keeps
        // two cards of one value off the same target. With 5s at images[0][0] and images[2][1],
        // and shuffled 5s at images[0][0] and images[1][3], the first card skips its own cell and
        // takes images[1][3], and the second takes images[0][0].
        for (int i = 0; i < gameStatus.getRow(); i++) {
            for (int j = 0; j < gameStatus.getCol(); j++) {
                if (array[i + 1][j + 1] != 0) {
                    WAR:
                    for (int x2 = 0; x2 < gameStatus.getRow(); x2++) {
                        for (int y2 = 0; y2 < gameStatus.getCol(); y2++) {//依次遍历新数组，找到成对的元素
                            if ((array[i + 1][j + 1] == old[x2 + 1][y2 + 1]) && ifmove[x2][y2] == false && !(i == x2 && j == y2)) {//位置不同 并且没有移动过 移动元素
                                oneImgMoveShuffle(i, j, x2, y2);
                                ifmove[x2][y2] = true;
                                break WAR;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same hand-over as oneImgMove, but it runs over Constant.CHANGETIME, wobbles and dims the
     * copy on the way, keeps the boom paused if the countdown has not begun, and clears moving
     * when it ends.
     */
    public void oneImgMoveShuffle(final int orix, final int oriy, final int desx, final int desy) {
        setImagesScale(orix, oriy);
        images[orix][oriy].setVisible(false);
        images[desx][desy].setVisible(false);

        // 创建一个过场动画
        final ImageGroup actor = imagePool.obtain();
        actor.setBoom(images[orix][oriy].isBoom());
        actor.setBommTimes(images[orix][oriy].getBommTimes());
        actor.setElapse(images[orix][oriy].getElapse());
        actor.setTexture(images[orix][oriy].getImgNum());
        actor.setPosition(images[orix][oriy].getX(Align.center), images[orix][oriy].getY(Align.center), Align.center);
        actor.setScaleX(images[orix][oriy].getScaleX());
        actor.setScaleY(images[orix][oriy].getScaleY());
        actor.setOrigin(Align.center);
        actor.setColor(actor.getColor().r, actor.getColor().g, actor.getColor().b, 1);

        stage.getRoot().addActorAfter(images[orix][oriy], actor);

        if (actor.isBoom()) {
            actor.toFront();
            //计时未开始时炸弹暂停
            if (!startTimer) {
                actor.setStop(true);
            }
        }

        boolean changeClick = false;
        if (location.hasParent()) {
            int clickPos = dateModel.getClickNum();
            int x = clickPos / dateModel.getCol();
            int y = clickPos % dateModel.getCol();
            if (orix == x - 1 && oriy == y - 1) {
                addLocationActor(actor);
                changeClick = true;
            }
        }

        final boolean carriesMarker = changeClick;

        // The tilt is a random 10 to 150 degrees in a random sense and is undone in the second
        // 0.25 s, so the card lands upright; alpha drops to 0.2 and is back at 1 after about 0.5
        // s.
        int rotate = MathUtils.random(10, 150);

        int reverse = MathUtils.random(0, 1) == 0 ? -1 : 1;

        actor.addAction(
                Actions.sequence(Actions.parallel(Actions.moveToAligned(images[desx][desy].getX(Align.center),
                                images[desx][desy].getY(Align.center), Align.center, Constant.CHANGETIME),
                        Actions.sequence(
                                Actions.rotateBy(rotate * reverse, 0.25f),
                                Actions.rotateBy(-rotate * reverse, 0.25f)),
                        Actions.sequence(Actions.alpha(0.2f, 0.2f), Actions.delay(0.099999994f), Actions.fadeIn(0.2f))//
                ),
                        Actions.run(new Runnable() {

                            @Override
                            public void run() {
                                images[desx][desy].setBoom(actor.isBoom());
                                if (actor.isBoom()) {
                                    bx = desx;
                                    by = desy;
                                    images[desx][desy].toFront();
                                    images[orix][oriy].setBoom(false);
                                    if (!startTimer) {
                                        stopBomb(true);
                                    }
                                }

                                images[desx][desy].setBommTimes(actor.getBommTimes());
                                images[desx][desy].setElapse(actor.getElapse());
                                images[desx][desy].setTexture(actor.getImgNum());
                                images[desx][desy].setScaleX(actor.getScaleX());
                                images[desx][desy].setScaleY(actor.getScaleY());
                                images[desx][desy].setVisible(true);
                                images[desx][desy].setColor(images[desx][desy].getColor().r, images[desx][desy].getColor().g, images[desx][desy].getColor().b, 1);

                                if (carriesMarker) {
                                    addLocationActor(images[desx][desy]);
                                    int clickPos = (desx + 1) * dateModel.getCol() + (desy + 1);
                                    dateModel.setClickNum(clickPos);
                                }

                                // Every shuffle animation clears moving when it ends, so the first
                                // one to finish ends the moving state for the whole shuffle.
                                moving = false;
                            }
                        }),
                        Actions.run(new Runnable() {

                            @Override
                            public void run() {
                                imagePool.free(actor);
                            }
                        }))

        );
    }

    /**
     * Shuffle entry point used by the compaction paths and by changeAndReduce; it checks neither
     * moving nor waiting itself.
     */
    @Override
    public void change() {
        change2();
    }

    /**
     * Opens the image-set dialog over a full-screen cover. Clearing the Timer cancels the
     * countdown task and any shuffle still scheduled, and the boom is paused. This close callback
     * only removes the cover and pops the dialog; it does not reschedule the countdown.
     */
    @Override
    public void showImageSet() {
        final Image actor = new Image(Assets.gameAtlas.findRegion("coverbg"));
        actor.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(actor);
        Timer.instance().clear();
        stopBomb(true);
        BaseDialog changeImageSetDialog = new ChangeImageSetDialog(new BaseDialog.BaseDialogListener() {

            @Override
            public void closed(BaseDialog dialog) {
                actor.remove();
                dialogs.removeValue(dialog, true);
            }
        }, this);
        stage.addActor(changeImageSetDialog);

        dialogs.add(changeImageSetDialog);
    }

    /**
     * Calls releaseTouchDown on both button groups; the two lose dialogs call this before they
     * open.
     */
    public void rereleaseReset() {
        downGroup.releaseTouchDown();
        upGroup.releaseTouchDown();
    }

    /**
     * Allows at most one explode dialog: a second call returns while an actor named explode is on
     * stage. The dialog is not pushed onto dialogs; back(), getTip and saveHistory find it by that
     * name, and closing it removes only the cover and resets the idle time.
     */
    @Override
    public void showBombExplode() {
        if (stage.getRoot().findActor("explode") != null) {
            return;
        }
        hasTip = false;
        rereleaseReset();
        SoundPlayer.instance.playsound(AudioData.lose);
        final Image actor = new Image(Assets.gameAtlas.findRegion("coverbg"));
        actor.setName("coverbg");
        actor.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(actor);
        Timer.instance().clear();
        BaseDialog bombDialog = new BombBlowUpDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog dialog) {
                actor.remove();
                passtime = 0;
            }
        }, this);
        bombDialog.setName("explode");
        stage.addActor(bombDialog);

        FlurryManager.flurryLog_level_lose_bomb(gameStatus.getLevel());
    }

    /**
     * The countdown task calls this once the stored time drops below 0. Clearing the Timer cancels
     * that repeating task, so it fires once. The dialog is named timeup for back(), getTip and
     * saveHistory and is not pushed onto dialogs.
     */
    @Override
    public void showTimeUp() {
        hasTip = false;
        rereleaseReset();
        SoundPlayer.instance.playsound(AudioData.lose);
        final Image actor = new Image(Assets.gameAtlas.findRegion("coverbg"));
        actor.setName("coverbg");
        actor.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(actor);
        stopBomb(true);
        Timer.instance().clear();
        BaseDialog timeUpDialog = new TimeUpDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog dialog) {
                actor.remove();
                passtime = 0;
            }
        }, this);
        timeUpDialog.setName("timeup");
        stage.addActor(timeUpDialog);

        FlurryManager.flurryLog_level_lose_time(gameStatus.getLevel());
    }

    /**
     * Win sequence. Progress is saved first, touch is enabled on the root, and the board's Timer
     * tasks are cleared. Then two action sequences on one full-screen image run in parallel: one
     * awards stars and fades in the cover, the other fires four bursts and finally opens the
     * finish dialog, named finishDialog.
     */
    @Override
    public void showFinish() {
        playingFirework = true;

        saveData();

        isFisrtLevel = false;
        isSecondLevel = false;

        stage.getRoot().setTouchable(Touchable.enabled);

        // Starts as an empty full-screen image, so it already takes touches above the board. It
        // later gets the cover texture and is removed when the finish dialog closes.
        final Image actor = new Image();
        actor.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);

        final RunnableAction run1 = Actions.run(new Runnable() {

            @Override
            public void run() {
                actor.setDrawable(new TextureRegionDrawable(Assets.gameAtlas.findRegion("coverbg")));
                actor.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
            }
        });

        // Level 1 runs the sequence 1.5 s sooner and skips the star award.
        float delay = 0;
        if (GameStatus.getInstance().getLevel() == 1) {
            delay = 1.5f;
        }
        RunnableAction run2 = Actions.run(new Runnable() {

            @Override
            public void run() {
                if (GameStatus.getInstance().getLevel() == 1) {
                    return;
                }
                int level = gameStatus.getLevel();
                // Time used is logged only on every fifth level below 80; generateStars receives
                // the remaining time.
                if (level > 0 && level < 80) {
                    if (level % 5 == 0)
                        FlurryManager.flurryLog_Level_usetimes(level, gameStatus.getOriginMidTime() - gameStatus.getMidTime());
                }
                upGroup.generateStars(gameStatus.getMidTime());
            }

        });

        // Timeline: after 1.5 s the image is hidden and the star step runs, then after 1.5 s (0 s
        // on level 1) it gets the cover texture and fades in over 0.2 s, so the cover shows at 3
        // s, or 1.5 s on level 1.
        actor.addAction(Actions.sequence(Actions.delay(1.5f), Actions.fadeOut(0), run2, Actions.delay(1.5f - delay), run1, Actions.fadeIn(0.2f)));

        Timer.instance().clear();
        stage.addActor(actor);

        //最终的烟花
        final MyParticleActor firework = new MyParticleActor((ParticleEffect) Assets.assetManager.get("particle/yanhua"));
        firework.setPosition(Constant.WORLDWIDTH / 2 - 100, 1040);
        stage.addActor(firework);

        RunnableAction r1 = Actions.run(new Runnable() {

            @Override
            public void run() {
                firework.start();
                firework.setPosition(Constant.WORLDWIDTH / 2, 480);

            }
        });
        RunnableAction r2 = Actions.run(new Runnable() {

            @Override
            public void run() {
                firework.start();
                firework.setPosition(Constant.WORLDWIDTH / 2 - 100, 1040);
            }
        });
        RunnableAction r3 = Actions.run(new Runnable() {
            @Override
            public void run() {
                firework.start();
                firework.setPosition(Constant.WORLDWIDTH / 2 + 100, 1040);
            }
        });
        RunnableAction r4 = Actions.run(new Runnable() {

            @Override
            public void run() {
                firework.start();
                firework.setPosition(Constant.WORLDWIDTH / 2, 760);
            }
        });

        // One particle actor fires four times, restarted and moved each time: at 3 s (1.5 s on
        // level 1), then 0.1, 0.35 and 0.2 s apart. After 1.2 s more, the dialog opens at 4.85 s,
        // or 3.35 s on level 1.
        actor.addAction(Actions.sequence(Actions.delay(3f - delay), r1, Actions.delay(0.1f), r2,
                Actions.delay(0.35f), r3, Actions.delay(0.2f), r4, Actions.delay(1.2f),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        firework.remove();
                        SoundPlayer.instance.playsound(AudioData.win);
                        upGroup.setVisible(false);
                        downGroup.setVisible(false);
                        gamebase.setVisible(false);
                        gamebase2.setVisible(false);

                        BaseDialog finishDialog = new FinishDialog2(new BaseDialog.BaseDialogListener() {

                            @Override
                            public void closed(BaseDialog dialog) {
                                actor.remove();
                            }
                        }, GameScreen.this);
                        finishDialog.setName("finishDialog");
                        stage.addActor(finishDialog);
                        if (changeAssetTimes > 0) {
                            FlurryManager.flurryLog_Theme_themeUse(gameStatus.getImageAssetType());
                        }
                        playingFirework = false;
                    }
                })));
    }

    /**
     * Refused while a hint is already shown. Like the other pushed dialogs, it clears the Timer,
     * pauses the boom and pops itself on close.
     */
    @Override
    public void showFreeHint() {
        if (hasTip) {
            return;
        }

        final Image actor = new Image(Assets.gameAtlas.findRegion("coverbg"));
        actor.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(actor);
        Timer.instance().clear();
        stopBomb(true);
        BaseDialog freeHintDialog = new FreeHintDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog dialog) {
                actor.remove();
                dialogs.removeValue(dialog, true);
            }
        }, this);
        stage.addActor(freeHintDialog);
        dialogs.add(freeHintDialog);
    }

    /**
     * Refused while a hint is shown. Otherwise it follows the same cover, Timer clear, boom pause
     * and push pattern as the other dialogs.
     */
    @Override
    public void showRemoveBomb() {
        if (hasTip) {
            return;
        }
        final Image coverbg = new Image(Assets.gameAtlas.findRegion("coverbg"));
        coverbg.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(coverbg);
        Timer.instance().clear();
        stopBomb(true);
        BaseDialog removeBombDialog = new RemoveBombDialog(new BaseDialog.BaseDialogListener() {


            @Override
            public void closed(BaseDialog dialog) {
                coverbg.remove();
                dialogs.removeValue(dialog, true);
            }
        }, this);
        stage.addActor(removeBombDialog);
        dialogs.add(removeBombDialog);
    }

    @Override
    public void showShuffle() {
        final Image coverbg = new Image(Assets.gameAtlas.findRegion("coverbg"));
        coverbg.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(coverbg);
        Timer.instance().clear();
        stopBomb(true);
        BaseDialog freeShuffleDialog = new FreeShuffleDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog dialog) {
                coverbg.remove();
                dialogs.removeValue(dialog, true);
            }
        }, this);
        stage.addActor(freeShuffleDialog);
        dialogs.add(freeShuffleDialog);
    }

    @Override
    public void removetiptutorial() {
        removetip();
    }

    @Override
    public void showNoBomb() {
        final Image coverbg = new Image(Assets.gameAtlas.findRegion("coverbg"));
        coverbg.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(coverbg);
        Timer.instance().clear();
        stopBomb(true);
        BaseDialog nobomb = new NoBombDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog dialog) {
                coverbg.remove();
                dialogs.removeValue(dialog, true);
            }
        }, this);
        stage.addActor(nobomb);
        dialogs.add(nobomb);
    }

    @Override
    public void showPause() {
        final Image actor = new Image(Assets.gameAtlas.findRegion("coverbg"));
        actor.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(actor);
        Timer.instance().clear();
        stopBomb(true);
        BaseDialog pausedialog = new PauseDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog dialog) {
                actor.remove();
                dialogs.removeValue(dialog, true);
            }
        }, this);
        stage.addActor(pausedialog);
        dialogs.add(pausedialog);
    }

    /**
     * Unlike the other dialogs, this one leaves the Timer and the boom running.
     */
    public void showRate() {
        final Image actor = new Image(Assets.gameAtlas.findRegion("coverbg"));
        actor.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(actor);
        BaseDialog rateDialog = new RateDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog dialog) {
                actor.remove();
                dialogs.removeValue(dialog, true);
            }
        });
        stage.addActor(rateDialog);
        dialogs.add(rateDialog);
    }

    /**
     * Drops the boom flag from the current boom card, re-applies its texture from its image number
     * and sets the bomb count to 0, so every bomb of the level ends at once.
     */
    public void clearBomb() {
        images[bx][by].setBoom(false);
        images[bx][by].setTexture(images[bx][by].getImgNum());
        GameStatus.getInstance().setBoomNum(0);
        downGroup.updateRemoveBombStatus();
    }

    /**
     * Advances the saved level only when the finished level is the furthest one reached, so
     * replaying an earlier level leaves progress alone; the pass analytics are logged only in that
     * case too.
     */
    public void saveData() {
        int nowLevel = FileUtil.getNowLevel();
        if (gameStatus.getLevel() == nowLevel) {
            FileUtil.setNowLevel(gameStatus.getLevel() + 1);
            FlurryManager.flurryLog_level_pass(gameStatus.getLevel());
            if (gameStatus.isFirstEnter()) {
                FlurryManager.flurryLog_level_pass_first(gameStatus.getLevel());
            }
        }
    }

    /**
     * Draws a matched connection as one straight segment per path entry. The first segment starts
     * at the touched cell (ix, iy, padded), and each later one starts at the previous entry;
     * entries decode as row = pos / getCol(), column = pos % getCol(). Every segment removes
     * itself 0.4 s later.
     */
    public void drawLine(ArrayList<Integer> path, int ix, int iy) {
        for (int i = 0; i < path.size(); i++) {
            int startx;
            int starty;

            if (i == 0) {
                startx = ix;
                starty = iy;
            } else {
                startx = path.get(i - 1) / dateModel.getCol();
                starty = path.get(i - 1) % dateModel.getCol();
            }
            int endx = path.get(i) / dateModel.getCol();
            int endy = path.get(i) % dateModel.getCol();

            // Extra length added to each segment shrinks on taller grids: 20 for up to 8 rows, 16
            // for 9 to 10, 14 for 11 to 12 and 12 above that.
            int bufferlenth = 20;
            if (gameStatus.getRow() > 12) {
                bufferlenth = 12;
            } else if (gameStatus.getRow() > 10) {
                bufferlenth = 14;
            } else if (gameStatus.getRow() > 8) {
                bufferlenth = 16;
            }
            Image image;
            if (endx == startx) {
                // 长度需要加上边界
                float lenth = cardwidth * Math.abs(endy - starty) + bufferlenth;
                if (endy == 0 || endy == dateModel.getCol() - 1) {
                    lenth -= cardwidth / 4;
                }
                if (starty == 0 || starty == dateModel.getCol() - 1) {
                    lenth -= cardwidth / 4;
                }

                image = getLineImage(lenth, 6);
                // A horizontal segment is anchored at its left end (the smaller column), and a
                // vertical one at its lower end (the larger row, since rows count down the
                // screen); the image's corner sits 9 units below and left of that card's center.
                endy = Math.min(endy, starty);
            } else {

                float lenth = cardheight * Math.abs(endx - startx) + bufferlenth;
                if (endx == 0 || endx == dateModel.getRow() - 1) {
                    lenth -= cardheight / 4;
                }
                if (startx == 0 || startx == dateModel.getRow() - 1) {
                    lenth -= cardheight / 4;
                }
                image = getLineImage(6, lenth);
                endx = Math.max(endx, startx);
            }

            // Border cells have no card, so the nearest interior card gives the position, and the
            // segment is then shifted 3/4 of a card outward to reach the border.
            int realx = MathUtils.clamp(endx, 1, gameStatus.getRow());
            int realy = MathUtils.clamp(endy, 1, gameStatus.getCol());

            image.setPosition(images[realx - 1][realy - 1].getX(Align.center) - 9,
                    images[realx - 1][realy - 1].getY(Align.center) - 9);

            if (endx < 1) {
                image.setY(image.getY() + cardheight * 3 / 4);
            }
            if (endx > gameStatus.getRow()) {
                image.setY(image.getY() - cardheight * 3 / 4);
            }
            if (endy < 1) {
                image.setX(image.getX() - cardwidth * 3 / 4);
            }
            if (endy > gameStatus.getCol()) {
                image.setX(image.getX() + cardwidth * 3 / 4);
            }
            // On level 3, lines go just beneath an actor named cover when one exists.
            if (gameStatus.getLevel() == 3) {
                Actor cover = stage.getRoot().findActor("cover");
                if (cover != null) {
                    stage.getRoot().addActorBefore(cover, image);
                } else {
                    stage.addActor(image);
                }
            } else {
                stage.addActor(image);
            }

            final Image imageline = image;
            RunnableAction run = Actions.run(new Runnable() {
                @Override
                public void run() {
                    imageline.remove();
                }
            });
            stage.addAction(Actions.sequence(Actions.delay(0.4f), run));
        }
    }

    /**
     * Picks the horizontal or vertical line region from the longer side and gives it a thickness
     * of 20. Small cards thin only the cross direction: cards narrower than 70 get a scale of 0.6,
     * below 80 get 0.7, below 95 get 0.8, and wider cards are left at 1. The center origin keeps
     * the thinned line on its centerline.
     */
    public Image getLineImage(float width, float height) {
        Image img;
        if (width > height) {
            img = new Image(Assets.gameAtlas.findRegion("lineheng"));
            img.setSize(width, 20);
        } else {
            img = new Image(Assets.gameAtlas.findRegion("lineshu"));
            img.setSize(20, height);
        }
        img.setOrigin(Align.center);

        if (cardwidth < 70) {
            if (img.getWidth() > img.getHeight()) {
                img.setScaleY(0.6f);
            } else {
                img.setScaleX(0.6f);
            }
        } else if (cardwidth < 80) {
            if (img.getWidth() > img.getHeight()) {
                img.setScaleY(0.7f);
            } else {
                img.setScaleX(0.7f);
            }
        } else if (cardwidth < 95) {
            if (img.getWidth() > img.getHeight()) {
                img.setScaleY(0.8f);
            } else {
                img.setScaleX(0.8f);
            }
        }
        return img;
    }

    @Override
    public void saveHistory() {
        // The copy has dateModel's row and column counts, which are the padded sizes
        // recoverHistory checks against rows + 2 and columns + 2.
        int[][] saveData = new int[dateModel.getRow()][dateModel.getCol()];
        MethodUtil.copyArray(dateModel.getData(), saveData);
        History history = HistoryUtil.getInstance();
        history.setLevel(gameStatus.getLevel());
        history.setBombNum(gameStatus.getBoomNum());
        history.setData(saveData);
        history.setMidTimes(gameStatus.getMidTime());
        history.setStartNum(gameStatus.getStarNum());
        history.setImagetype(gameStatus.getImageAssetType());
        history.setStartTimer(startTimer);
        history.setMove_num(gameStatus.getMove_num());

        // The boom position and timing are stored only when bx and by fall inside the grid and the
        // card exists.
        if (bx < images.length && by < images[0].length) {
            if (images[bx][by] != null) {
                history.setElapse(images[bx][by].getElapse());
                history.setBx(bx);
                history.setBy(by);
            }
        }

        // Lets the next constructor show the hint again after a resume if one was on screen.
        Constant.recoverTip = hasTip;

        GameStatus.getInstance();

        // A lose dialog on screen stores level -1, so recoverHistory will not bring that board
        // back.
        if (stage.getRoot().findActor("explode") != null || stage.getRoot().findActor("timeup") != null) {
            HistoryUtil.getInstance().setLevel(-1);
        }

    }

    /**
     * Saves on every pause, so recoverHistory can bring back a level that was left in the
     * background.
     */
    @Override
    public void pause() {
        super.pause();
        saveHistory();
    }

    /**
     * Brings every card into line with the data. A non-empty cell is re-textured only when its
     * image number or the image set differs. An emptied cell loses its actions and is hidden, and
     * if it carried the boom, the bomb count drops and the boom moves to another card. Finally the
     * location marker follows the click number.
     */
    @Override
    public void updateImage() {
        //更新破裂和回原位置、重新生成图片
        int[][] array = dateModel.getData();//返回数组
        GameStatus ins = GameStatus.getInstance();
        for (int i = 0; i < images.length; i++) {
            for (int j = 0; j < images[i].length; j++) {
                if (array[i + 1][j + 1] > 0) {//大于0则换图
                    if (images[i][j].getImgNum() != array[i + 1][j
                            + 1] || images[i][j].getAssettype() != ins
                            .getImageAssetType()) {
                        images[i][j].setTexture(array[i + 1][j + 1]);
                    }
                } else {//没了
                    // Relocation happens only while bombs remain and the level is not over. The
                    // new boom card is chosen at random among cells that still hold a card, starts
                    // with fresh boom times and zero elapsed time, and stays paused until the
                    // countdown begins.
                    if (images[i][j].isBoom()) {//是否是炸弹，如果是了炸弹就取消了
                        images[i][j].setBoom(false);
                        gameStatus.setBoomNum(gameStatus.getBoomNum() - 1);
                        downGroup.updateRemoveBombStatus();
                        if (gameStatus.getBoomNum() > 0 && !dateModel.isOver()) {
                            bx = MyRandom.getInstance().nextInt(gameStatus.getRow());
                            by = MyRandom.getInstance().nextInt(gameStatus.getCol());
                            while (array[bx + 1][by + 1] == 0) {
                                bx = MyRandom.getInstance().nextInt(gameStatus.getRow());
                                by = MyRandom.getInstance().nextInt(gameStatus.getCol());
                            }

                            images[bx][by].setBoom(true);
                            images[bx][by].toFront();
                            images[bx][by].resetBommTimes();
                            images[bx][by].setElapse(0);
                            //计时未开始时炸弹暂停
                            if (!startTimer) {
                                stopBomb(true);
                            }
                        }
                    }
                    // Clearing actions stops a hint pulse or tap squash on a card that has just
                    // been emptied.
                    images[i][j].clearActions();
                    images[i][j].setVisible(false);
                }
            }
        }
        // A click number of 0 means no selection, and the marker is taken off; otherwise it is
        // decoded like the path entries and attached to that card.
        int clickPos = dateModel.getClickNum();
        if (clickPos != 0) {
            int x = clickPos / dateModel.getCol();
            int y = clickPos % dateModel.getCol();
            if (x > 0 && y > 0) {
                addLocationActor(images[x - 1][y - 1]);
            }
        } else {
            location.remove();
        }
    }

    /**
     * Attaches the marker to a card: below the card's child named bomb when the card is a boom
     * card, on top otherwise. It then raises the card above the other cards and restarts the
     * looping animation.
     */
    public void addLocationActor(ImageGroup actor) {
        Actor bomb = actor.findActor("bomb");

        if (actor.isBoom() && bomb != null)
            actor.addActorBefore(bomb, location);
        else
            actor.addActor(location);

        swapClickPos(actor);
        location.getAnimationState().setAnimation(0, "animation", true);
    }

    /**
     * Scans the root's children from the top, and at the first ImageGroup found, swaps it with the
     * given card, so that card ends up drawn above every other card. If the given card is not a
     * root child, nothing is swapped.
     */
    public void swapClickPos(ImageGroup actor) {
        SnapshotArray<Actor> children = stage.getRoot().getChildren();
        for (int i = children.size - 1; i >= 0; i--) {
            Actor child = children.get(i);
            if (child instanceof ImageGroup) {
                // 获得动画的index 要跟location插到一起
                int actorIndex = children.indexOf(actor, true);
                // 获得点击的那个卡片的index 保证location的在它之下
                int index = children.indexOf(child, true);
                if (actorIndex != -1 && index != -1) {
                    children.swap(actorIndex, index);
                    break;
                }
            }
        }
    }

    /**
     * Applies the current image set: its background, its colors for the board and the mask, and
     * the button backgrounds. Type is 1-based, because the color tables are read at type - 1.
     */
    @Override
    public void updateBg() {
        Image bg = (Image) stage.getRoot().findActor("bg");
        bg.setDrawable(new TextureRegionDrawable(Assets.getLevelBg(gameStatus.getImageAssetType())));
        Image nin = (Image) stage.getRoot().findActor("nin");
        int type = gameStatus.getImageAssetType();

        if (type == 17) {
            bg.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
            nin.setVisible(false);
        } else {
            // Background keeps a 720 by 1280 aspect at full width. When the world is narrower than
            // 720, a tinted strip covers the rest up to the top, overlapping 10 units at each end.
            // A 640-wide world gives a 1137.8-tall background, so in a 1280-tall world the strip
            // starts at 1127.8 and is 162.2 tall.
            bg.setSize(Constant.WORLDWIDTH, Constant.WORLDWIDTH * 1280f / 720f);


            if (Constant.WORLDWIDTH < 720f) {
                nin.setColor(Constant.BG_COLOR[type - 1][0] / 255f, Constant.BG_COLOR[type - 1][1] / 255f, Constant.BG_COLOR[type - 1][2] / 255f, 1);
                nin.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT - bg.getHeight() + 20);
                nin.setPosition(0, bg.getHeight() - 10);
                nin.setVisible(true);
            } else {
                nin.setVisible(false);
            }
        }


        upGroup.updateUpButtonbg();
        downGroup.updateDownButtonBg();
        gamebase.setColor(Constant.MASK_COLOR[type - 1][0] / 255f, Constant.MASK_COLOR[type - 1][1] / 255f, Constant.MASK_COLOR[type - 1][2] / 255f, 0.6f);

        mask.setColor(Constant.MASK_COLOR[type - 1][0] / 255f, Constant.MASK_COLOR[type - 1][1] / 255f, Constant.MASK_COLOR[type - 1][2] / 255f, 1);
    }

    /**
     * Ends the current board: cards fade out over 0.15 s, then the pool takes them back and reset
     * builds whatever level FileUtil now holds, the next one after a first win or the same one
     * otherwise.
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
                reset(FileUtil.getNowLevel());
            }
        })));
        removetiptutorial();
        if (FileUtil.getNowLevel() == 7 && !FileUtil.isTutorial("change")) {
            FileUtil.setTutorial("change", true);
        }
    }

    /**
     * Returns every card to the pool and discards the location marker; reset must run before
     * images or location are used again.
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
     * Puts a star on every cell along the match path and flies them to the counter. It then adds
     * the number of distinct cells to the star total when the quickest star arrives, and updates
     * the counter when the slowest one arrives. The touched cell and the final cell get the bomb
     * star animation.
     */
    public void drawAllStar(int ix, int iy, ArrayList<Integer> path) {
        int col = dateModel.getCol();
        int idx = 0;
        int idy = 0;

        idx = path.get(path.size() - 1) / col;
        idy = path.get(path.size() - 1) % col;

        float duration = 0;

        // The starting 10 s is replaced by the first fly time below it.
        float minFlyTime = 10;
        // 路径上星星的个数
        int starCount = 0;

        // 坐标转换
        final Vector2 starPos = upGroup.getStarPos();

        // path holds k points, which give k segments from the touched cell through each turn to
        // the matched card. Consecutive segments share k - 1 corner cells, so starCount - k + 1
        // counts distinct cells. An L from (1,1) via (1,3) to (3,3) draws 3 + 3 = 6 stars and adds
        // 6 - 2 + 1 = 5.
        for (int i = 0; i < path.size(); i++) {
            int startx = 0;
            int starty = 0;
            int endx = 0;
            int endy = 0;
            if (i == 0) {
                startx = ix;
                starty = iy;
            } else {
                startx = path.get(i - 1) / col;
                starty = path.get(i - 1) % col;
            }
            endx = path.get(i) / col;
            endy = path.get(i) % col;

            // 每个方向都会有两个点
            if (startx == endx) {
                // One star per cell from start to end inclusive, so every corner cell gets a star
                // from each of the two segments it joins.
                for (int y = Math.min(starty, endy); y <= Math.max(starty, endy); y++) {

                    boolean isBombPos = false;

                    // The two matched cards, the touched cell (ix, iy) and the last path cell, are
                    // the positions that use the bomb star animation.
                    if ((endx == ix && y == iy)
                            || (endx == idx && y == idy)) {
                        isBombPos = true;
                    }


                    float actionTime = drawOneStar(endx, y, isBombPos, starPos);
                    //最大的延迟时间
                    if (actionTime > duration) {
                        duration = actionTime;
                    }
                    //最小的延迟时间
                    if (actionTime < minFlyTime) {
                        minFlyTime = actionTime;
                    }
                    starCount++;
                }
            }

            // Vertical segments are handled the same way; both branches only differ in passing
            // true or false to drawOneStar.
            if (starty == endy) {

                for (int x = Math.min(startx, endx); x <= Math.max(startx, endx); x++) {


                    boolean isBombPos = false;
                    if ((x == ix && endy == iy)
                            || (x == idx && endy == idy)) {
                        isBombPos = true;
                    }


                    if (isBombPos) {
                        float actionTime = drawOneStar(x, endy, true, starPos);
                        if (actionTime > duration) {
                            duration = actionTime;
                        }
                        if (actionTime < minFlyTime) {
                            minFlyTime = actionTime;
                        }
                    } else {
                        float actionTime = drawOneStar(x, endy, false, starPos);
                        if (actionTime > duration) {
                            duration = actionTime;
                        }

                        if (actionTime < minFlyTime) {
                            minFlyTime = actionTime;
                        }
                    }

                    starCount++;
                }
            }
        }

        // 用时间差插值
        final float time = duration - minFlyTime;
        // 多获得的星星
        final int realNum = starCount - path.size() + 1;

        // Stars wait 0.4 s before flying. This first delay equals minFlyTime + 0.4, when the
        // quickest star arrives, and the star total is added to the status then. The inner delay
        // of `time` ends when the slowest star arrives, at duration + 0.4, and only then is the
        // counter shown and the sound played.
        stage.addAction(Actions.sequence(Actions.delay(duration - time + 0.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                gameStatus.setStarNum(gameStatus.getStarNum() + realNum);
                stage.addAction(Actions.delay(time, Actions.run(new Runnable() {
                    @Override
                    public void run() {

                        SoundPlayer.instance.playsound(AudioData.getstars, 0.15f);

                        upGroup.setFanKuiAnimation(realNum);
                        upGroup.setStarNum(gameStatus.getStarNum());
                    }
                })));
            }
        })));

    }


    /**
     * Places one pooled star on a padded grid cell and returns its fly time to the counter. Stars
     * are scaled from the card width like the lines: 0.6, 0.7 or 0.8 below 70, 80 and 95, and left
     * unchanged otherwise.
     */
    public float drawOneStar(int x, int y, boolean isBombPos, final Vector2 starPos) {
        final StarActor starActor = starPool.obtain();

        if (isBombPos) {
            starActor.setStarBombAnimation();
        } else {
            starActor.setStarAnimation();
        }

        starActor.setOrigin(Align.center);
        if (cardwidth < 70) {
            starActor.setScale(0.6f);
        } else if (cardwidth < 80) {
            starActor.setScale(0.7f);
        } else if (cardwidth < 95) {
            starActor.setScale(0.8f);
        }
        // Border cells have no card, so the nearest interior card gives the position, then the
        // star is pushed 3/4 of a card outward; padded row 0 is above the grid and row getRow() -
        // 1 below it.
        final int clampX = MathUtils.clamp(x - 1, 0, gameStatus.getRow() - 1);
        int clampY = MathUtils.clamp(y - 1, 0, gameStatus.getCol() - 1);
        starActor.setPosition(images[clampX][clampY].getX(Align.center) + 2, images[clampX][clampY].getY(Align.center) + 2, Align.center);

        if (x == 0) {
            starActor.setY(starActor.getY() + cardheight * 3 / 4);
        }
        if (x == dateModel.getRow() - 1) {
            starActor.setY(starActor.getY() - cardheight * 3 / 4);
        }
        if (y == 0) {
            starActor.setX(starActor.getX() - cardwidth * 3 / 4);
        }
        if (y == dateModel.getCol() - 1) {
            starActor.setX(starActor.getX() + cardwidth * 3 / 4);
        }

        // Fly time is the straight distance divided by 1550 units per second; a star 775 units
        // from the counter flies for 0.5 s.
        final float flytimes = ((float) Math.sqrt((starActor.getX() - starPos.x) * (starActor.getX() - starPos.x) + (starActor.getY() - starPos.y)
                * (starActor.getY() - starPos.y))) / 1550;

        if (gameStatus.getLevel() == 3) {
            Actor cover = stage.getRoot().findActor("cover");
            if (cover != null) {
                stage.getRoot().addActorBefore(cover, starActor);
            } else {
                stage.addActor(starActor);
            }
        } else {
            stage.addActor(starActor);
        }
        // Stars wait 0.4 s, as long as drawLine keeps the line, then fly with sineIn easing while
        // scaling to 1, and on arrival are removed and returned to the pool.
        stage.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {

            @Override
            public void run() {
                starActor.setParticleVis(true);
                starActor.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(starPos.x - 4, starPos.y, flytimes, Interpolation.sineIn), Actions.scaleTo(1, 1, flytimes, Interpolation.sineIn)), Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        starActor.remove();
                        starPool.free(starActor);
                    }
                })));
            }
        })));
        return flytimes;
    }

    /**
     * Highlights a connectable pair. Both cards pulse forever, a line group named lineTips shows
     * the route, and hint frames sit on both cards. A paid hint decreases the stored tip count. It
     * does nothing while a hint is shown or cards are moving, or when searchTips returns null.
     */
    @Override
    public void getTip(boolean isFree) {
        if (!hasTip && !moving) {
        } else {
            return;
        }

        // 前两关在结束或失败弹窗显示时不给提示
        if (isFisrtLevel || isSecondLevel) {
            Actor finishDialog = stage.getRoot().findActor("finishDialog");
            Actor explodeDialog = stage.getRoot().findActor("explode");
            Actor timeUpDialog = stage.getRoot().findActor("timeup");

            if (finishDialog != null || explodeDialog != null || timeUpDialog != null) {
                return;
            }
        }
        // tips holds padded coordinates: tips[0], tips[1] for one card and tips[2], tips[3] for
        // the other, so the cards are at index - 1.
        int[] tips = dateModel.searchTips();

        if (tips != null) {

            // Each pulse is 0.3 s shrink by 0.2, 0.3 s regrow and 0.2 s rest, 0.8 s per loop; only
            // setImagesScale or updateImage clearing the card's actions stops it.
            images[tips[0] - 1][tips[1] - 1].addAction(Actions.forever(Actions.sequence(
                    Actions.scaleBy(-0.2f, -0.2f, 0.3f, Interpolation.smooth),
                    Actions.scaleBy(0.2f, 0.2f, 0.3f, Interpolation.smooth),
                    Actions.delay(0.2f))));

            images[tips[2] - 1][tips[3] - 1].addAction(Actions.forever(Actions.sequence(
                    Actions.scaleBy(-0.2f, -0.2f, 0.3f, Interpolation.smooth),
                    Actions.scaleBy(0.2f, 0.2f, 0.3f, Interpolation.smooth),
                    Actions.delay(0.2f))));
            hasTip = true;

            if (!isFree) {
                FileUtil.setTipNum(FileUtil.getTipNum() - 1);
            }

            // turnTwo gives the route up to the last turn, so the second card's padded position is
            // appended to complete it.
            ArrayList<Integer> turns = dateModel.turnTwo(tips[0], tips[1], tips[2], tips[3], dateModel.getData());
            turns.add(tips[2] * dateModel.getCol() + tips[3]);

            Group tip = LayerUtils.LineTip(turns, tips[0], tips[1], dateModel.getRow(), dateModel.getCol(), cardwidth, images);
            tip.setName("lineTips");
            tip.setTouchable(Touchable.disabled);
            stage.addActor(tip);

            // The frames become children of the cards, centered on them, so they follow any
            // scaling; setImagesScale removes them.
            images[tips[0] - 1][tips[1] - 1].addActor(hintkuang1);
            hintkuang1.setPosition(images[tips[0] - 1][tips[1] - 1].getWidth() / 2, images[tips[0] - 1][tips[1] - 1].getHeight() / 2, Align.center);
            hintkuang1.setName("hint_kuang");
            images[tips[2] - 1][tips[3] - 1].addActor(hintkuang2);
            hintkuang2.setPosition(images[tips[2] - 1][tips[3] - 1].getWidth() / 2, images[tips[2] - 1][tips[3] - 1].getHeight() / 2, Align.center);
            hintkuang2.setName("hont_kuang2");
        }
    }

    public void removeLineTips() {
        Actor child = stage.getRoot().findActor("lineTips");
        if (child != null) {
            child.remove();
        }
    }

    /**
     * Touch handler bound to one grid cell; i and j are zero-based, and dateModel.click receives
     * them as padded coordinates.
     */
    private class ImageListener extends InputListener {
        int i;
        int j;

        public ImageListener(int i, int j) {
            this.i = i;
            this.j = j;
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            // Any card touch counts as activity for the auto hint on the first two levels.
            passtime = 0;
            // 产生开始计时器
            if (!startTimer) {
                // startTimer makes this happen once per level, because each setMidTimeTimer call
                // schedules another repeating task.
                startTimer = true;
                setMidTimeTimer();
                stopBomb(false);
            }

            if (existError) {
                cleanErrorTip();
            }

            // click returns the connection path when this touch completes a match and null
            // otherwise; updateImage then shows whatever click changed in the data.
            ArrayList<Integer> path = dateModel.click(i + 1, j + 1);
            updateImage();
            // The tap squash is added only when the card is idle, so it does not stack on a hint
            // pulse or shake.
            if (!images[i][j].hasActions()) {
                images[i][j].addAction(Actions.sequence(Actions.scaleBy(-0.1f, -0.1f, 0.1f), Actions.scaleBy(0.1f, 0.1f, 0.1f)));
            }

            if (path != null) {
                // A level's move_num counts down matches before compaction begins; the compaction
                // code below runs only once it reaches 0.
                if (gameStatus.getMove_num() > 0) {
                    gameStatus.setMove_num(gameStatus.getMove_num() - 1);
                }

                // 点击的时候重置等待时间
                tipActionTime = 0;
                // 重置所有卡片的缩放和提示
                for (int r = 0; r < images.length; r++) {
                    for (int c = 0; c < images[r].length; c++) {
                        setImagesScale(r, c);
                    }
                }
                // 画线 画星星
                drawLine(path, i + 1, j + 1);
                drawAllStar(i + 1, j + 1, path);

                // A finished board goes straight to the win sequence with no compaction.
                if (dateModel.isOver()) {
                    showFinish();
                } else {
                    // 已经有个任务还没完
                    if (waiting) {
                        return true;
                    }

                    waiting = true;

                    // 当图片破裂之后 停留0.4秒
                    stage.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // waiting is released before the error check, so a later match can
                            // schedule compaction even when this one is skipped.
                            waiting = false;
                            // 如果出现错误就不需要补位了
                            if (existError) {
                                return;
                            }
                            boolean move_status = false;
                            int deriction = gameStatus.getDeriction();
                            // Same choice as in the capture listener, except direct is used as it
                            // stands instead of being stepped back first.
                            if (deriction > 0 && gameStatus.getMove_num() == 0 && calculateCardNum() > 12) {
                                if (deriction < 5) {
                                    move_status = true;
                                    moveImg(deriction);
                                } else if (deriction < 13) {
                                    direct = direct < move_dire.size() ? direct : 0;
                                    moveImg(move_dire.get(direct++));
                                    move_status = true;
                                } else {
                                    move_status = true;
                                    moveImg(MathUtils.random(1, 4));
                                }
                            }
                            if (dateModel.searchTips() == null) {
                                if (move_status) {
                                    Timer.schedule(new Timer.Task() {
                                        @Override
                                        public void run() {
                                            change();
                                        }
                                    }, 0.6f);
                                } else {
                                    change();
                                }
                            }
                        }
                    })));
                }
            }
            return super.touchDown(event, x, y, pointer, button);
        }
    }

    /**
     * Resets one card to the common scale with no rotation and stops its actions. It also drops
     * every hint: hasTip, the line group and both frames, whichever card it is called for. Callers
     * that loop over all cards therefore stop both pulses.
     */
    public void setImagesScale(int j, int k) {
        hasTip = false;

        images[j][k].clearActions();
        // 点击一个的时候去掉所有提示
        removeLineTips();
        if (hintkuang1 != null) {
            hintkuang1.remove();
        }

        if (hintkuang2 != null) {
            hintkuang2.remove();
        }

        // Scale fits the columns into WORLDWIDTH - 70 at 128 units per card, then falls back to
        // fitting the rows into 920 when the grid would be taller. For a 720-wide world and 8
        // columns, that is 650 / 1024 ≈ 0.635. With 14 rows the height would be about 1137, so 920
        // / 1792 ≈ 0.513 is used instead.
        float scale = (Constant.WORLDWIDTH - 70) / (128 * images[0].length * 1f);
        images[j][k].setScale(scale);

        if (images[j][k].getHeight() * images[j][k].getScaleY() * images.length > 920f) {
            float scaleY = 920f / (128 * images.length * 1f);
            images[j][k].setScale(scaleY);
        }

        images[j][k].setRotation(0);
    }

    @Override
    public void updateTipAndShuffle() {
        downGroup.updataTipChange();
    }

    @Override
    public void back() {
        super.back();

        if (playingFirework) {
            return;
        }

        Actor finishDialog = stage.getRoot().findActor("finishDialog");
        Actor explodeDialog = stage.getRoot().findActor("explode");
        Actor timeUpDialog = stage.getRoot().findActor("timeup");

        // With a result dialog up, Back leaves to the main screen and the lost board is not
        // resumed. Otherwise it does what the ✕ of the most recently opened dialog does, or opens
        // pause if none is open.
        if (finishDialog == null && explodeDialog == null && timeUpDialog == null) {
            //关闭当前弹窗
            if (dialogs.size > 0) {
                dialogs.get(dialogs.size - 1).back();
            } else {
                //没有弹窗时显示暂停
                showPause();
            }
        } else {
            // Level -1 keeps recoverHistory from restoring the lost board.
            HistoryUtil.getInstance().setLevel(-1);
            end(MainScreen.class);
        }
    }

    //计算当前牌个数
    public int calculateCardNum() {
        // Counts cards that are visible, and updateImage hides every emptied cell. Cards hidden
        // during a slide or shuffle also drop out, so the count dips while one runs; compaction
        // needs more than 12.
        int count = 0;
        for (int i = 0; i < images.length; i++) {
            for (int j = 0; j < images[i].length; j++) {
                if (images[i][j].isVisible()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Removes the boom card together with the first other card of the same value, scanning rows
     * top-down. The two cells are emptied in the data at once, while both cards show a frame for
     * one second. After that, 2 stars are added, updateImage hides the cards and lowers the bomb
     * count, and the usual finish-or-compact step runs. Nothing happens while moving or waiting,
     * with no bombs, or when no matching card exists.
     */
    @Override
    public void removeABomb() {
        if (moving || waiting) {
            return;
        }

        int bombNum = gameStatus.getBoomNum();

        if (bombNum <= 0) {
            return;
        }

        int[][] array = dateModel.getData();
        int bombCardValue = array[bx + 1][by + 1];

        for (int i = 1; i < array.length - 1; i++) {
            for (int j = 1; j < array[i].length - 1; j++) {
                if (array[i][j] == bombCardValue && !(i == bx + 1 && j == by + 1)) {
                    // Only the first match is taken, and the return below ends both loops.
                    array[bx + 1][by + 1] = 0;
                    array[i][j] = 0;

                    images[bx][by].addActor(greenKuang1);
                    images[i - 1][j - 1].addActor(greenKuang2);

                    greenKuang1.getAnimationState().setAnimation(0, "animation", true);
                    greenKuang2.getAnimationState().setAnimation(0, "animation", true);
                    stage.addAction(Actions.delay(1.0f, Actions.run(new Runnable() {

                        @Override
                        public void run() {
                            gameStatus.setStarNum(gameStatus.getStarNum() + 2);
                            upGroup.setFanKuiAnimation(2);
                            upGroup.setStarNum(gameStatus.getStarNum());

                            // The boom card's cell is now 0, so updateImage lowers the bomb count
                            // and, if bombs remain, moves the boom to another card.
                            updateImage();

                            greenKuang1.remove();
                            greenKuang2.remove();
                            if (dateModel.isOver()) {
                                showFinish();
                            } else {
                                boolean move_status = false;
                                int deriction = gameStatus.getDeriction();
                                if (deriction > 0 && gameStatus.getMove_num() == 0 && calculateCardNum() > 12) {

                                    if (deriction < 5) {
                                        move_status = true;
                                        moveImg(deriction);
                                    } else if (deriction < 13) {
                                        direct = direct < move_dire.size() ? direct : 0;
                                        moveImg(move_dire.get(direct++));
                                        move_status = true;
                                    } else {
                                        move_status = true;
                                        moveImg(MathUtils.random(1, 4));
                                    }
                                }
                                if (dateModel.searchTips() == null) {
                                    if (move_status) {
                                        Timer.schedule(new Timer.Task() {

                                            @Override
                                            public void run() {
                                                change();
                                            }
                                        }, 0.6f);
                                    } else {
                                        change();
                                    }
                                }
                            }
                        }
                    })));
                    return;
                }
            }
        }
    }


    /**
     * Shows a failed connection as a non-touchable group named g, shakes both cards and removes
     * the group after 2 s unless a touch clears it sooner. existError stays set for that time.
     */
    @Override
    public void showWrongLine(ArrayList<Integer> path, int ix, int iy, boolean blocked) {
        // 画一个lianjiexian
        Group g = LayerUtils.WrongLineTip(path, ix, iy, dateModel.getRow(), dateModel.getCol(), cardwidth, images, blocked);
        g.setName("g");
        g.setTouchable(Touchable.disabled);
        stage.addActor(g);

        // 显示一下错误点
        existError = true;
        // The last path entry is the other card's padded position; it and ix, iy are made
        // zero-based for the shake.
        int nowpos = path.get(path.size() - 1);

        int idx = nowpos / dateModel.getCol();
        int idy = nowpos % dateModel.getCol();

        shakeTwoImage(ix - 1, iy - 1, idx - 1, idy - 1);

        stage.addAction(Actions.delay(2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                cleanErrorTip();
            }
        })));
    }

    /**
     * Takes zero-based indexes and does nothing if either card is outside the grid, which is the
     * case for a border position.
     */
    public void shakeTwoImage(int ix, int iy, int idx, int idy) {
        // 越界会报错
        if (ix < 0 || idx < 0 || ix > images.length - 1 || idx > images.length - 1 || iy < 0 || idy < 0 || iy > images[0].length - 1 || idy > images[0].length - 1)
            return;

        SoundPlayer.instance.playsound(AudioData.wrong);
        // Four 0.05 s steps rotate by -10, +10, +10 and -10 and scale by -0.1, +0.1, -0.1 and
        // +0.1, so after 0.2 s each card is back to its angle and scale.
        images[ix][iy].addAction(Actions.sequence(Actions.parallel(Actions.rotateBy(-10, 0.05f), Actions.scaleBy(-0.1f, -0.1f, 0.05f)),
                Actions.parallel(Actions.rotateBy(10, 0.05f), Actions.scaleBy(0.1f, 0.1f, 0.05f)),
                Actions.parallel(Actions.rotateBy(10, 0.05f), Actions.scaleBy(-0.1f, -0.1f, 0.05f)),
                Actions.parallel(Actions.rotateBy(-10, 0.05f), Actions.scaleBy(0.1f, 0.1f, 0.05f))));
        images[idx][idy].addAction(Actions.sequence(Actions.parallel(Actions.rotateBy(-10, 0.05f), Actions.scaleBy(-0.1f, -0.1f, 0.05f)),
                Actions.parallel(Actions.rotateBy(10, 0.05f), Actions.scaleBy(0.1f, 0.1f, 0.05f)),
                Actions.parallel(Actions.rotateBy(10, 0.05f), Actions.scaleBy(-0.1f, -0.1f, 0.05f)),
                Actions.parallel(Actions.rotateBy(-10, 0.05f), Actions.scaleBy(0.1f, 0.1f, 0.05f))));
    }

    /**
     * Removes the wrong-connection group if present and allows the delayed compaction to run
     * again.
     */
    public void cleanErrorTip() {
        Actor group = stage.getRoot().findActor("g");
        if (group != null) {
            group.remove();
        }
        existError = false;
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // passtime grows only when all earlier conditions hold, because the && evaluation stops
        // before the addition; a hint, an error line or an open dialog freezes it rather than
        // resetting it.
        if ((isFisrtLevel || isSecondLevel) && !hasTip && !existError && dialogs.size == 0 && ((passtime += delta) > 5f)) {
            getTip(true);
            passtime = 0;
        }

        // From level 2 on, every 10 s without a match and without a dialog, downGroup.addTipAction
        // is called.
        if (!isFisrtLevel && dialogs.size == 0 && ((tipActionTime += delta) > 10f)) {
            downGroup.addTipAction();
            tipActionTime = 0;
        }
    }

    @Override
    public void addChangeThemesTimes() {
        changeAssetTimes++;
    }

    @Override
    public int getPiarAvailableCount() {
        return dateModel.returnpairCount();
    }

    public boolean isMoving() {
        return moving;
    }

    @Override
    public void dispose() {
        // Clearing the shared Timer cancels the countdown and any shuffle still scheduled, so none
        // of them fire after disposal.
        super.dispose();
        Timer.instance().clear();
    }

    public boolean isStartTimer() {
        return startTimer;
    }

    public void setStartTimer(boolean startTimer) {
        this.startTimer = startTimer;
    }
}
