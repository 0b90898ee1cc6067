/*
 * Runs a move-limited line-linking board. The player drags from card to card of one value, and a
 * chain of three or more cards is cleared, counted toward the level's goals, refilled and dropped
 * into place. The 12x6 int grid data is the model, and the Card grid images mirrors it. Rows 0-5
 * sit above the board as a refill buffer, and rows 6-11 are the playing field. Touches build
 * myLine; touchUp passes it to eliminateBlock, which calls setNumToZero for each cell, then
 * updateImage and moveImg(4), while chains over eight cells or an armed rocket call playRocket to
 * clear a row and a column. lineConnectTop is asked whether to call showFinish or showTimeUp, and
 * the moving and isDialog flags block input while animations or dialogs run.
 */
package com.yc.onet.screen;

import com.badlogic.gdx.graphics.Color;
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
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.FlurryManager;
import com.yc.onet.LineConnectLevel;
import com.yc.onet.actor.StarActor;
import com.yc.onet.audio.AudioData;
import com.yc.onet.audio.SoundPlayer;
import com.yc.onet.dialog.BaseDialog;
import com.yc.onet.dialog.EnergyDialog;
import com.yc.onet.dialog.FreeRocketDialog;
import com.yc.onet.dialog.FreeShuffleDialog;
import com.yc.onet.dialog.LineLinkEndDialog;
import com.yc.onet.dialog.LineLinkFailDialog;
import com.yc.onet.dialog.PauseDialog;
import com.yc.onet.file.FileUtil;
import com.yc.onet.group.Card;
import com.yc.onet.group.ChangePosButton;
import com.yc.onet.group.LineConnectTop;
import com.yc.onet.group.LineGoalGroup;
import com.yc.onet.group.MyLine;
import com.yc.onet.group.RocketButton;
import com.yc.onet.listener.OperateListener;
import com.yc.onet.listener.ReleaseInputListener;
import com.yc.onet.particle.MyParticleActor;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;
import com.yc.onet.until.LineConnect;

import java.util.HashMap;
import java.util.List;

public class SmallGame3Screen extends BaseGameScreen implements OperateListener {

    /**
     * Level number given to reset; it picks the LineConnect config and is sent with every
     * analytics event.
     */
    private int level;
    /**
     * Cell values indexed [row][col], with 0 meaning empty. Rows below row/2 are never hit-tested
     * or shuffled. They only receive refills from setNumToZero, which moveImg(4) then drops into
     * the visible rows.
     */
    private int[][] data;
    /**
     * One pooled Card per data cell, with the same indices. A card's texture is refreshed from
     * data only by updateImage and the move callbacks, so it can lag data for a moment.
     */
    private Card[][] images;
    private int row, col;
    private float cardwidth, cardheight;
    /**
     * True while a drop or shuffle animates. It blocks new lines and both item buttons, and it is
     * cleared by a fixed-delay action rather than by the animations themselves.
     */
    private boolean moving;
    /**
     * Stack of dialogs opened by showFreeHint, showShuffle, showPause and showEnergy. back()
     * forwards to the last one, and each dialog's closed listener removes itself.
     */
    Array<BaseDialog> dialogs = new Array<>();
    private MyLine myLine, myLinetutorial;
    /**
     * True while a dialog or the win sequence is up. Touch handling and the delayed end checks in
     * playRocket skip their work while it is set.
     */
    private boolean isDialog;
    /**
     * True when reset found this level not yet entered. It only decides whether the extra
     * firstStart, firstWin and firstLose events are sent.
     */
    private boolean firttIn;
    /**
     * Theme number for card textures and the background. It starts at 2 for the constructor's
     * first background and is re-rolled in 1..16 on every reset.
     */
    private int imageAssetType = 2;
    /**
     * Reuses Card actors for the grid and for the temporary copies that slide during drops and
     * shuffles.
     */
    private final Pool<Card> imagePool = new Pool<Card>() {
        @Override
        protected Card newObject () {
            return new Card();
        }
    };
    private final Pool<StarActor> starPool = new Pool<StarActor>() {
        @Override
        protected StarActor newObject () {
            return new StarActor();
        }
    };
    private Image gamebase;
    private Image gamebase2;
    private MySpineActor location;
    /**
     * True from showFinish until its end dialog appears; back() returns early meanwhile.
     */
    private boolean playingFirework;
    /**
     * Current level config, supplying tile values with their rates and the goal types.
     */
    private LineConnect lineConnect;
    /**
     * Header queried for moves left, score and goal counts; its isFinish and getNowMove decide
     * when play ends.
     */
    private LineConnectTop lineConnectTop;
    private MySpineActor huojian;
    private ChangePosButton changePosButton;
    private RocketButton rocketButton;
    /**
     * Rocket mode, armed by the rocket button or getARocket. The next touchDown on a card fires
     * playRocket there, and any accepted touchDown disarms it.
     */
    private boolean isRocket;
    /**
     * Looping ring over the rocket button, shown while rocket mode is armed.
     */
    private MySpineActor quan_ks;
    private MySpineActor[] tutorialQuan;
    private LineGoalGroup lineGoalGroup;

    /**
     * Builds the lasting actors once, in stage order (background, strip, frames, header, item
     * buttons), and then calls reset for the saved level. Everything tied to a level is created in
     * reset.
     */
    public SmallGame3Screen(ConnectGame game) {
        super(game);
        // Starts with theme 2. updateBg swaps the drawable on every reset and finds this actor by
        // the name "bg".
        Image bg = new Image(Assets.getLevelBg(imageAssetType));
        bg.setName("bg");
        stage.addActor(bg);

        // Colour strip above the background image, found later by the name "nin". updateBg shows
        // it only when the world is narrower than 720 units.
        Image ban = new Image(new NinePatch(Assets.gameAtlas.findRegion("ninepatchall"),2,2,2,2));
        ban.setName("nin");
        stage.addActor(ban);
        ban.setVisible(false);

        isRocket = false;
        NinePatch ninePatch = new NinePatch(Assets.gameAtlas.findRegion("play_bg"), 40, 40, 40, 40);
        gamebase = new Image(ninePatch);
        stage.addActor(gamebase);

        NinePatch ninePatch2 = new NinePatch(Assets.gameAtlas.findRegion("play_bg_effect"), 40, 40, 40, 40);
        gamebase2 = new Image(ninePatch2);
        stage.addActor(gamebase2);

        myLine = new MyLine(Color.BROWN);
        myLinetutorial = new MyLine(Color.BROWN);
        // Stage-wide listener that builds the player's line. It receives stage coordinates, so x
        // and y compare directly with card centres.
        stage.addListener(new InputListener() {
            // Value of the card the line started on; dragged cards must match it.
            private int movingNum;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The line is re-added and emptied on every press, even when input is blocked, so
                // a line left from an earlier touch is never extended.
                stage.addActor(myLine);
                myLine.reset();

                if (!isDialog && !moving) {

                    // Only visible rows 6..11 can be hit. A card counts when the press lies within
                    // 50 units of its centre (squared distance under 2500), and the first hit in
                    // row order wins. Example: centre (300,600) and press (330,640) give 900 +
                    // 1600 = 2500, which is not below 2500, so the press misses.
                    for (int i = images.length / 2; i < images.length; i++) {
                        for (int j = 0; j < images[i].length; j++) {
                            if (data[i][j] > 0) {
                                Card image = images[i][j];
                                if ((image.getX(Align.center) - x) * (image.getX(Align.center) - x) + (image.getY(Align.center) - y) * (image.getY(Align.center) - y) < 2500) {
                                    // With a rocket armed, the touched card's row and column are
                                    // cleared and one rocket is spent. The line still starts on
                                    // this cell, but movingNum is read after playRocket emptied
                                    // it, so it is 0. touchDragged only considers cells above 0,
                                    // so the line cannot grow from here.
                                    if (isRocket){
                                        playRocket(i,j);
                                        isRocket = false;
                                        quan_ks.setVisible(false);
                                        FileUtil.setRocketNum(FileUtil.getRocketNum() - 1);
                                        rocketButton.update(FileUtil.getRocketNum(),false);
                                        FlurryManager.flurryLog_LinkMode("item","rocket");
                                    }
                                    myLine.addPoint(image.getX(Align.center), image.getY(Align.center), i, j);

                                    movingNum = data[i][j];
                                    isRocket = false;
                                    quan_ks.setVisible(false);
                                    return true;
                                }
                            }
                        }
                    }
                    // A press on empty space drops rocket mode. InputListener's default touchDown
                    // returns false, so this listener then gets no drag or up events for the
                    // touch.
                    isRocket = false;
                    quan_ks.setVisible(false);
                    return super.touchDown(event, x, y, pointer, button);
                }
                // A blocked press is still claimed, so its touchUp arrives. The line was just
                // emptied, so eliminateBlock then only runs its finish and out-of-moves checks.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                if (isDialog || moving) return;
                for (int i = images.length / 2; i < images.length; i++) {
                    for (int j = 0; j < images[i].length; j++) {
                        if (data[i][j] > 0) {
                            Card image = images[i][j];
                            if ((image.getX(Align.center) - x) * (image.getX(Align.center) - x) + (image.getY(Align.center) - y) * (image.getY(Align.center) - y) < 2500) {
                                // A card joins when it is new to the line, judgeLstAround accepts
                                // it against the current last point, and it holds the starting
                                // value. Otherwise, touching the card isLastPoint reports pops the
                                // newest point and deselects that point's card, so the line can be
                                // walked back.
                                if (!myLine.containPoint(i, j) && myLine.judgeLstAround(i, j) && data[i][j] == movingNum) {
                                    myLine.addPoint(image.getX(Align.center), image.getY(Align.center), i, j);
                                    // The click sound cycles through eight files. Sizes 2..8 play
                                    // button2..button8, size 9 wraps to button1, and size 10 plays
                                    // button2.
                                    int soundIndex = (myLine.getLinePoint().size() - 1) % 8 + 1;
                                    SoundPlayer.instance.playsound("audio/button"+soundIndex+".ogg", 0.6f);
                                } else if (myLine.isLastPoint(i, j)) {
                                    Vector2 lastPoint = myLine.returnLastPoint();
                                    if (lastPoint != null) images[(int) lastPoint.x][(int) lastPoint.y].setSelect(false);
                                    myLine.popPoint();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (isDialog) return;
                eliminateBlock();
            }
        });

        lineConnectTop = new LineConnectTop(this);
        lineConnectTop.setPosition(Constant.WORLDWIDTH / 2,1260,Align.top);
        // The header is shrunk on narrow worlds: a 630-wide world gives scale 0.9.
        if(Constant.WORLDWIDTH < 700) lineConnectTop.setScale(Constant.WORLDWIDTH / 700);
        stage.addActor(lineConnectTop);

        huojian = new MySpineActor(ConnectGame.getRenderer(), new MySpineStatus((SkeletonData) Assets.assetManager.get("animations/huojian_root.json")));

        changePosButton = new ChangePosButton();//再排
        changePosButton.showlock(false);
        rocketButton=new RocketButton();
        rocketButton.setPosition(Constant.WORLDWIDTH/2+100,130,Align.bottom);
        changePosButton.setPosition(Constant.WORLDWIDTH/2-100,130,Align.bottom);

        rocketButton.addListener(new ReleaseInputListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                // Ignored during drops and shuffles. With rockets in stock it arms rocket mode and
                // starts the ring; with none it opens the free-rocket dialog.
                if(moving) return;
                if (FileUtil.getRocketNum() > 0) {
                    quan_ks.setVisible(true);
                    isRocket = true;
                    quan_ks.getAnimationState().setAnimation(0,"animation",true);
                } else {
                    showFreeHint();
                }
            }
        });

        changePosButton.addListener(new ReleaseInputListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();

                if(moving) return;
                // Shuffles and spends one shuffle when any are left, otherwise it offers the
                // free-shuffle dialog.
                if(FileUtil.getChangePosNum() > 0){
                    changeAndReduce();
                    changePosButton.update(FileUtil.getChangePosNum(),false);
                } else {
                  showShuffle();
                }
            }
        });

        // Placed from the rocket button's centre, offset 2 left and 5 up, so the button must be
        // positioned first.
        quan_ks = new MySpineActor(ConnectGame.getRenderer(), new MySpineStatus((SkeletonData) Assets.assetManager.get("animations/quan_ks.json")));
        quan_ks.setPosition(rocketButton.getX(Align.center) - 2, rocketButton.getY(Align.center)+5 ,Align.center);
        stage.addActor(quan_ks);
        quan_ks.setVisible(false);

        stage.addActor(changePosButton);
        stage.addActor(rocketButton);

        lineGoalGroup = new LineGoalGroup();
        // Runs last because reset uses the header, buttons, frames and lineGoalGroup built above.
        reset(FileUtil.getLineLinkLevel());
    }

    /**
     * Consumes the finished line. Chains of three or more are cleared and scored, and chains over
     * eight also fire a rocket. Shorter ones clear nothing, and every path resets myLine.
     */
    public void eliminateBlock() {
        myLine.remove();
        List<Vector2> linePoint = myLine.getLinePoint();
        int col = this.col;
        // nextRow[c] is the next buffer row to refill in column c. It starts at row/2 - 1 = 5 and
        // moves up one row per cleared cell, so a column losing k cells gets new values in rows 5
        // down to 6 - k, which moveImg(4) then drops onto that column.
        int nextRow[] = new int[col];
        for (int j = 0; j < col; j++) nextRow[j] = data.length / 2 - 1;

        int[] goalTypes = lineConnect.getGoalType();
        // For each goal slot k, cardTypes[k] records the goal value that was hit and cardNum[k]
        // counts the cleared cells credited to it. setNumToZero fills both, and
        // lineConnectTop.update consumes them.
        int cardTypes[] = new int[4];
        int cardNum[] = new int[4];

            // The flying copies are made first because drawOneCard reads each cell's value, and
            // setNumToZero then sets that value to 0.
            if(linePoint.size() > 2)  drawAllCard(myLine.getLinePoint());

        int lastCol = 0;
        int lastRow = 0;
            for (int i = 0;i<linePoint.size(); i++) {
                Vector2 point = linePoint.get(i);
                int r = (int) point.x;
                int c = (int) point.y;
                if(linePoint.size() > 2) {
                    // The last point marks where the rocket effect appears and where playRocket
                    // strikes.
                    if(i == linePoint.size() - 1){
                        lastCol = c;
                        lastRow = r;
                    }

                    setNumToZero(r,c, nextRow,goalTypes,cardNum,cardTypes);
                }
            }

        if(linePoint.size() > 2) {
            lineConnectTop.update(cardTypes,cardNum,linePoint.size(),1);
            SoundPlayer.instance.playsound(AudioData.match);
            // Textures must be synced before the drop, because oneImgMove copies the number shown
            // on the start card, and refilled buffer cards need their new values first.
            updateImage();
            // Chains over eight show the rocket spine at the last cell. It plays "in" once, then a
            // one-shot listener removes all listeners and switches to a looping "show".
            if(linePoint.size() > 8){

                stage.addActor(huojian);
                huojian.getAnimationState().setAnimation(0,"in",false);
                huojian.setPosition(images[lastRow][lastCol].getX(Align.center),images[lastRow][lastCol].getY(Align.center));
                huojian.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        huojian.getAnimationState().clearListeners();
                        huojian.getAnimationState().setAnimation(0,"show",true);
                    }
                });
            }

            // Drops every column; moving stays set for 0.35 s.
            moveImg(4);
        }

        // A line longer than 8 cells fires a rocket at its last cell 0.4 s later. That branch
        // skips the finish and out-of-moves checks here, because playRocket runs its own after
        // its drop.
        if(linePoint.size() > 8){
            // Copied into effectively final locals so the anonymous Runnable can capture them.
            int finalLastRow = lastRow;
            int finalLastCol = lastCol;
            stage.addAction(Actions.delay(0.4f,Actions.run(new Runnable() {
                @Override
                public void run() {
                    playRocket(finalLastRow, finalLastCol);
                }
            })));
        }else{
            if (lineConnectTop.isFinish()) {
                showFinish();
                // Reset here too, because the early return skips the reset at the end.
                myLine.reset();
                return;
            }
            if(lineConnectTop.getNowMove()<=0){
                showTimeUp();
            }
        }
        myLine.reset();
    }
    /**
     * Clears every card in column c of the visible rows and every other card in row r, using the
     * same scoring and refill path as eliminateBlock. Column c can take up to six refills (buffer
     * rows 5..0), and each other column takes at most one, in row 5.
     */
    public void playRocket(int r,int c){

        int col = this.col;
        int nextRow[] = new int[col];
        for (int j = 0; j < col; j++) nextRow[j] = data.length / 2 - 1;

        int[] goalTypes = lineConnect.getGoalType();
        int cardTypes[] = new int[4];
        int cardNum[] = new int[4];

        // Visible rows only, row/2 through row - 1.
        for (int i = data.length / 2; i < (row); i++) {
            if(data[i][c] > 0){
                drawOneCard(i,c);
                setNumToZero(i,c, nextRow,goalTypes,cardNum,cardTypes);
            }
        }
        for (int j = 0; j < col; j++) {
            // Column c is skipped because its cell in row r was already cleared by the column
            // pass.
            if(j != c){
                if(data[r][j] > 0){
                    drawOneCard(r,j);
                    setNumToZero(r,j, nextRow,goalTypes,cardNum,cardTypes);
                }
            }
        }

        SoundPlayer.instance.playsound(AudioData.rocket);
        // Plays the rocket's "out" spine on the target cell; a listener removes the actor when
        // that animation completes.
        huojian.getAnimationState().setAnimation(0,"out",false);
        huojian.setPosition(images[r][c].getX(Align.center),images[r][c].getY(Align.center));
        stage.addActor(huojian);
        huojian.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                huojian.getAnimationState().clearListeners();
                huojian.remove();
            }
        });
        // The count passed is the full cross size, row/2 + col - 1 = 6 + 6 - 1 = 11, however many
        // of those cells held cards.
        lineConnectTop.update(cardTypes,cardNum,row/2 + col - 1,0);
        updateImage();
        // With a dialog open, neither the drop nor the end checks are scheduled. Cleared cells
        // stay empty and the refills wait in the buffer until the next moveImg.
        if(isDialog) return;
        // The drop starts 0.7 s after the blast, and the finish or out-of-moves check follows 0.25
        // s later. The check re-tests isDialog because a dialog may open in between.
        lineConnectTop.addAction(Actions.delay(0.7f,Actions.run(new Runnable() {
            @Override
            public void run() {
                moveImg(4);
                lineConnectTop.addAction(Actions.delay(0.25f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (lineConnectTop.isFinish() && !isDialog) {showFinish();}
                        else if (lineConnectTop.getNowMove() <= 0 && !isDialog) {showTimeUp();}
                    }
                })));

            }
        })));
    }
    /**
     * Clears cell (i,j) and credits it to every goal slot whose type equals the cell value or is
     * 10. It then writes one new value into buffer row nextRow[j] of the same column and moves
     * that pointer up. The goal loop must read the value before it is cleared.
     */
    public void setNumToZero(int i,int j,int[] nextRow,int[] goalTypes,int[] cardNum,int[] cardTypes){
        for (int k = 0; k < goalTypes.length; k++) {
            if(goalTypes[k] == data[i][j] || goalTypes[k] == 10){
                cardTypes[k] = goalTypes[k];
                cardNum[k]++;
            }
        }

        data[i][j] = 0;

        // refill the column from the hidden upper half
        int random = MathUtils.random(1,100);
        int[] docks = lineConnect.getTileSet();
        float[] docksRate = lineConnect.getTileSetRate();

        // The tile is picked by walking the rates, scaled to percent, as cumulative bounds. With
        // rates {0.5, 0.25, 0.25} the bounds are 50, 75 and 100, so a roll of 60 picks docks[1].
        // If the bounds never reach the roll, nothing is written and the buffer cell keeps
        // whatever it held, while nextRow still moves up.
        int value = 0;
        for (int k = 0; k < docksRate.length; k++) {
            value = (int) (value + docksRate[k] * 100);
            if(random <= value){
                data[nextRow[j]][j] = docks[k];
                break;
            }
        }
        nextRow[j]--;
    }

    /**
     * Fills only the visible rows, using the same cumulative-rate roll as setNumToZero. The buffer
     * rows stay 0 from the fresh array that reset creates.
     */
    public void generate() {

        for (int i = data.length / 2; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                    int random = MathUtils.random(1,100);
                    int[] docks = lineConnect.getTileSet();
                    float[] docksRate = lineConnect.getTileSetRate();

                    int value = 0;
                    for (int k = 0; k < docksRate.length; k++) {
                        value = (int) (value + docksRate[k] * 100);
                        if(random <= value){
                            data[i][j] = docks[k];
                            break;
                        }
                    }
            }
        }
    }

    /**
     * Shows or removes a fixed six-cell tutorial path, (7,1), (7,2), (8,3), (9,3), (9,4) and
     * (10,4), with a looping ring on each cell and a guide line through them. The hide branch
     * walks tutorialQuan, which only the show branch creates, so a show must come first.
     */
    public void showTip(boolean show) {
        if (show) {
            stage.addActor(myLinetutorial);

            tutorialQuan = new MySpineActor[6];
            for (int i = 0; i < tutorialQuan.length; i++) {
                tutorialQuan[i] = new MySpineActor(ConnectGame.getRenderer(), new MySpineStatus((SkeletonData) Assets.assetManager.get("animations/quan.json")));
                tutorialQuan[i].getAnimationState().setAnimation(0, "zhuanquan", true);
                // Rings scale with the card: a card 128 wide gives scale 1.
                tutorialQuan[i].setScale(cardwidth/128);
                stage.addActor(tutorialQuan[i]);
            }

            tutorialQuan[0].setPosition(images[7][1].getX(Align.center),images[7][1].getY(Align.center),Align.center);
            tutorialQuan[1].setPosition(images[7][2].getX(Align.center),images[7][2].getY(Align.center),Align.center);
            tutorialQuan[2].setPosition(images[8][3].getX(Align.center),images[8][3].getY(Align.center),Align.center);
            tutorialQuan[3].setPosition(images[9][3].getX(Align.center),images[9][3].getY(Align.center),Align.center);
            tutorialQuan[4].setPosition(images[9][4].getX(Align.center),images[9][4].getY(Align.center),Align.center);
            tutorialQuan[5].setPosition(images[10][4].getX(Align.center),images[10][4].getY(Align.center),Align.center);
            myLinetutorial.addPoint(images[7][1].getX(Align.center), images[7][1].getY(Align.center), 7, 1);
            myLinetutorial.addPoint(images[7][2].getX(Align.center), images[7][2].getY(Align.center), 7, 2);
            myLinetutorial.addPoint(images[8][3].getX(Align.center), images[8][3].getY(Align.center), 8, 3);
            myLinetutorial.addPoint(images[9][3].getX(Align.center), images[9][3].getY(Align.center), 9, 3);
            myLinetutorial.addPoint(images[9][4].getX(Align.center), images[9][4].getY(Align.center), 9, 4);
            myLinetutorial.addPoint(images[10][4].getX(Align.center), images[10][4].getY(Align.center), 10, 4);
        } else {
            for (int i = 0; i < tutorialQuan.length; i++) {
                tutorialQuan[i].remove();
            }
            myLinetutorial.reset();
            myLinetutorial.remove();
        }
    }

    /**
     * Prints a grid to standard output row by row, with values separated by spaces and a dashed
     * line after; it changes no state.
     */
    public void soutData(int data[][]) {
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                System.out.print(data[i][j] + " ");
            }
            System.out.println();
        }
        System.out.println("-------------------");
    }

    /**
     * Builds a level from scratch. It picks the config, generates values, rolls a theme, lays out
     * a new card grid from the pool, and plays the goal intro with input off. fadeOutImage returns
     * the old cards through freeImages before calling this, since a full new set is obtained here.
     */
    @Override
    public void reset(int level) {
        this.level = level;

        // Each entry spends one play from the saved small-game counter.
        FileUtil.setSmallGameTimes(FileUtil.smallGameTimes() - 1);
        firttIn = false;
        // Levels up to 50 map to themselves; after that the config index cycles through 11..50.
        // For example, level 51 gives 11, 90 gives 50, and 91 gives 11 again.
        int index = level < 51 ? level : (level - 51) % 40 + 11;
        lineConnect = LineConnectLevel.getInstance().getLineConnect(index);

        // Fixed 12x6 grid: 6 buffer rows above 6 visible rows.
        row = 12 ;
        col = 6 ;
        data = new int[row][col];

        generate();

        lineConnectTop.setVisible(true);
        changePosButton.setVisible(true);
        rocketButton.setVisible(true);
        gamebase.setVisible(true);
        gamebase2.setVisible(true);

        // The theme is rolled after generate, so it affects only textures and the background,
        // never the values.
        imageAssetType = MathUtils.random(1,16);
        FlurryManager.flurryLog_LinkMode("theme",""+imageAssetType);

        FlurryManager.flurryLog_LinkMode("start", ""+level);
        // The first entry to this level is recorded so later firstWin and firstLose events can be
        // sent.
        if (!FileUtil.enterLineLinkModeLevel(level)) {
            firttIn = true;
            FlurryManager.flurryLog_LinkMode("firstStart", ""+level);
            FileUtil.setLineLinkModeLevel(level, true);
        }

        lineConnectTop.initTarget(imageAssetType,lineConnect);

        updateBg();

        moving = false;
        playingFirework = false;
        isDialog = false;

        images = new Card[row][col];
        // Both lines are given the new grid so their points refer to its cards.
        myLine.setCards(images);
        myLinetutorial.setCards(images);

        float pointx = 0, pointy = 0;


        for (int i = 0; i < images.length; i++) {
            for (int j = 0; j < images[i].length; j++) {
                images[i][j] = imagePool.obtain();
                images[i][j].setCardTexture(imageAssetType, data[i][j]);
                setImagesScale(i,j);

                // Layout is measured once, from card (0,0) after setImagesScale. Every card gets
                // the same scale, so this size serves for all cells.
                if (i == 0 && j == 0) {
                    cardwidth = images[i][j].getWidth()*images[i][j].getScaleX();
                    cardheight = images[i][j].getHeight()*images[i][j].getScaleY();
                    // pointy is the distance from the world top to the centre of the top visible
                    // row: the six visible rows are centred, then raised 72 units. pointx centres
                    // the six columns. Example: a card 100 wide in a 720-wide world gives pointx =
                    // (720 - 600)/2 + 50 = 110, so column centres sit at 110, 210, ..., 610.
                    pointy = (Constant.WORLDHEIGHT - cardheight * row / 2) / 2 + cardheight / 2 - 72;
                    pointx = (Constant.WORLDWIDTH - col * cardwidth)/2 + cardwidth / 2;
                }
                // Row i's centre lies (i - 6) card heights below the top visible row, so rows 0..5
                // land above the board.
                images[i][j].setPosition(cardwidth * j + pointx,Constant.WORLDHEIGHT - pointy - cardheight * (i - row / 2), Align.center);
                stage.addActor(images[i][j]);
            }
        }

        // Hides every card whose value is 0, which here means the whole buffer.
        updateImage();

        // The location spine is only created and positioned here; freeImages removes it and sets
        // it to null.
        SkeletonData skeletonData = (SkeletonData) Assets.assetManager.get("animations/kuang.json");
        MySpineStatus cardCollectSpineStatus = new MySpineStatus(skeletonData);
        location = new MySpineActor(ConnectGame.getRenderer(), cardCollectSpineStatus);
        location.setPosition(65, 64);
        location.setScale(1.44f);

        // The frame is the visible board plus 12 units on each side and 13 at top and bottom,
        // centred at y 710.
        gamebase.setSize(cardwidth * col + 12 * 2, cardheight * row / 2 + 13 * 2);
        gamebase.setPosition(Constant.WORLDWIDTH / 2, 710, Align.center);
        gamebase2.setSize(cardwidth * col + 12 * 2, cardheight * row / 2 + 13 * 2);
        gamebase2.setPosition(Constant.WORLDWIDTH / 2, 710, Align.center);

        lineGoalGroup.setPosition(Constant.WORLDWIDTH / 2,Constant.WORLDHEIGHT, Align.bottom);
        stage.addActor(lineGoalGroup);
        lineGoalGroup.initPosition(imageAssetType,lineConnect,level);

        // Input stays off for the whole intro: a 0.5 s slide down by 720, a 1.5 s hold, and a 0.5
        // s slide down by 820, about 2.5 s in all. The group then removes itself and touch
        // returns.
        stage.getRoot().setTouchable(Touchable.disabled);
        lineGoalGroup.addAction(Actions.sequence(Actions.moveBy(0,-720,0.5f, Interpolation.swingOut),Actions.delay(1.5f),
                Actions.moveBy(0,-820,0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                stage.getRoot().setTouchable(Touchable.enabled);
                lineGoalGroup.remove();
            }
        })));
    }

    /**
     * Packs the grid in one direction: 1 is left, 3 right, 2 up and 4 down, the only one this
     * screen calls. data is swapped first and a sliding copy is animated for each move. Every card
     * is rescaled beforehand, which also clears any action still running on it.
     */
    public void moveImg(int way) {
        moving = true;

        for (int i = 0; i < images.length; i++) {
            for (int j = 0; j < images[i].length; j++) {
                setImagesScale(i,j);
            }
        }

        if (way == 1) {
            for (int i = 0; i < row; i++) {
                for (int j = 1; j < col; j++) {
                    if (data[i][j] > 0) {
                        int point = j;
                        for (int jump = j - 1; jump > 0; jump--) {
                            if (data[i][jump] > 0) break;
                            point = jump;
                        }
                        if (point != j) {
                            int temp = data[i][j];
                            data[i][j] = data[i][point];
                            data[i][point] = temp;
                            oneImgMove(i, j, i, point);

                        }
                    }
                }
            }
        } else if(way == 4){
            for (int j = 0; j < col; j++) {
                for (int i = row - 1; i >= 0; i--) {
                    if (data[i][j] > 0) {
                        int point = i;
                        // Scanning each column from the bottom leaves the cells below i already
                        // packed, so the first empty slot found from the bottom is the lowest gap.
                        // Example: rows 11..8 holding A, 0, B, 0. At i = 9, B finds row 10 empty
                        // and swaps into it, leaving A, B, 0, 0.
                        for (int jump = row - 1; jump > i; jump--) {
                            if (data[jump][j] == 0) {
                                point = jump;
                                break;
                            }
                        }
                        if (point != i) {
                            int temp = data[i][j];
                            data[i][j] = data[point][j];
                            data[point][j] = temp;
                            oneImgMove(i, j, point, j);
                        }
                    }
                }
            }
        }
        else if (way == 3) {
            for (int i = 0; i < row; i++) {
                for (int j = col - 2; j > 0; j--) {
                    if (data[i][j] > 0) {
                        int point = j;
                        for (int jump = j + 1; jump < col; jump++) {
                            if (data[i][jump] > 0) break;
                            point = jump;
                        }
                        if (point != j) {
                            int temp = data[i][j];
                            data[i][j] = data[i][point];
                            data[i][point] = temp;
                            oneImgMove(i, j, i, point);
                        }
                    }
                }
            }
        } else if (way == 2) {
            for (int j = 0; j < col; j++) {
                for (int i = 1; i < row; i++) {
                    if (data[i][j] > 0) {
                        int point = i;
                        for (int jump = i - 1; jump >= 0; jump--) {
                            if (data[jump][j] > 0) break;
                            point = jump;
                        }
                        if (point != i) {
                            int temp = data[i][j];
                            data[i][j] = data[point][j];
                            data[point][j] = temp;
                            oneImgMove(i, j, point, j);
                        }
                    }
                }
            }
        }
        // The unlock is purely time-based and does not depend on Constant.MOVETIME.
        stage.addAction(Actions.delay(0.35f, Actions.run(new Runnable() {
            @Override
            public void run() {
                moving = false;
            }
        })));
    }

    /**
     * Animates one cell's move after data was swapped. Both grid cards are hidden, and a pooled
     * copy of the start card slides to the end centre. The end card then takes the copy's number
     * and scale and reappears, and the copy returns to the pool. The start card stays hidden since
     * its cell was emptied.
     */
    public void oneImgMove(int pointiStart, int pointjStart, int pointiEnd, int pointjEnd) {

        setImagesScale(pointiStart,pointjStart);
        images[pointiStart][pointjStart].setVisible(false);
        images[pointiEnd][pointjEnd].setVisible(false);
        Card card = imagePool.obtain();
        card.setCardTexture(imageAssetType, images[pointiStart][pointjStart].getNum());
        card.setPosition(images[pointiStart][pointjStart].getX(Align.center), images[pointiStart][pointjStart].getY(Align.center), Align.center);
        card.setScaleX(images[pointiStart][pointjStart].getScaleX());
        card.setScaleY(images[pointiStart][pointjStart].getScaleY());
        card.setOrigin(Align.center);
        card.setColor(card.getColor().r, card.getColor().g, card.getColor().b, 1);
        // The copy is inserted just after the start card in the root, so it draws above it.
        stage.getRoot().addActorAfter(images[pointiStart][pointjStart], card);
        card.addAction(Actions.sequence(Actions.moveToAligned(images[pointiEnd][pointjEnd].getX(Align.center), images[pointiEnd][pointjEnd].getY(Align.center), Align.center, Constant.MOVETIME),
                Actions.run(new Runnable() {
            @Override
            public void run() {
                images[pointiEnd][pointjEnd].setScaleX(card.getScaleX());
                images[pointiEnd][pointjEnd].setScaleY(card.getScaleY());
                images[pointiEnd][pointjEnd].setVisible(true);
                images[pointiEnd][pointjEnd].setCardTexture(imageAssetType, card.getNum());
                images[pointiEnd][pointjEnd].setColor(images[pointiEnd][pointjEnd].getColor().r, images[pointiEnd][pointjEnd].getColor().g, images[pointiEnd][pointjEnd].getColor().b, 1);
            }
        }), Actions.run(new Runnable() {
            @Override
            public void run() {
                imagePool.free(card);
            }
        })));

    }

    /**
     * Runs the base change, then the shared shuffle, without spending a shuffle item.
     */
    @Override
    public void change() {
        super.change();
        change2();
    }
    /**
     * Shuffles and spends one saved shuffle.
     */
    @Override
    public void changeAndReduce(){
        change2();
        FileUtil.setChangePosNum(FileUtil.getChangePosNum() - 1);
    }
    /**
     * Locks input for 0.6 s while changePos swaps and animates the visible cards. Every card is
     * rescaled first, which clears leftover actions.
     */
    void change2() {
        FlurryManager.flurryLog_LinkMode("item","shuffle");
        moving = true;
        for (int i = 0; i < images.length; i++) {
            for (int j = 0; j < images[i].length; j++) {
                setImagesScale(i,j);
            }
        }
        changePos();
        stage.addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
            @Override
            public void run() {
                moving = false;
            }
        })));
    }
    /**
     * This swaps pairs of random visible, non-empty cells until each one has taken part in a swap;
     * with an odd count, the last one stays where it is.
     * Empty cells and rows 0..5 are flagged up front so they stay where they are.
     */
    public void changePos(){
        // cells that are empty or in the hidden upper half take no part in the shuffle
        boolean[][] flag =  new boolean[row][col];
        for (int i = 0; i < flag.length; i++) {
            for (int j = 0; j < flag[i].length; j++) {
                if(data[i][j] == 0 || i < flag.length / 2){
                    flag[i][j] = true;
                }
            }
        }
        // Example: 5 filled visible cells give two swaps and one untouched cell, and 36 filled
        // cells give 18 swaps.
        while (!changeAll(flag)) {
            int posRow = MathUtils.random(row / 2,row -1);
            int posCol = MathUtils.random(0,col - 1);

            while (flag[posRow][posCol]){
                posRow = MathUtils.random(row / 2,row -1);
                posCol = MathUtils.random(0,col - 1);
            }
            // An odd cell out, with no other cell left to swap with, stays where it is.
            flag[posRow][posCol] = true;
            if (changeAll(flag)) break;
            // The second cell comes only from unflagged cells, and the first is flagged by now, so
            // the pair always differs. Each redraw picks any of the 36 visible positions, so late
            // in the shuffle a draw may repeat many times.
            int posRow1 = MathUtils.random(row / 2,row -1);
            int posCol1 = MathUtils.random(0,col - 1);
            while (flag[posRow1][posCol1]){
                posRow1 = MathUtils.random(row / 2,row -1);
                posCol1 = MathUtils.random(0,col - 1);
            }
            if(posRow != posRow1 || posCol != posCol1) {
                int temp = data[posRow][posCol];
                data[posRow][posCol] = data[posRow1][posCol1];
                data[posRow1][posCol1] = temp;
                flag[posRow][posCol] = true;
                flag[posRow1][posCol1] = true;
                // data is swapped before animating, but each copy reads the number its grid card
                // still shows. Each copy therefore carries the pre-swap card to the other cell.
                oneImgMoveShuffle(posRow, posCol, posRow1, posCol1);
                oneImgMoveShuffle(posRow1, posCol1, posRow, posCol);
            }
        }
    }
    /**
     * True once no cell is left unflagged, which ends the shuffle loop.
     */
    public boolean changeAll(boolean[][] flag){
        for (int i = 0; i < flag.length; i++) {
            for (int j = 0; j < flag[i].length; j++) {
                if(!flag[i][j]){
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Same hand-off as oneImgMove, plus a random spin of 10 to 150 degrees one way over 0.25 s and
     * back over 0.25 s, and a dip to alpha 0.2 that returns to full. The move itself takes
     * CHANGETIME, and the spin ends where it began.
     */
    public void oneImgMoveShuffle(int pointiStart, int pointjStart, int pointiEnd, int pointjEnd) {
        setImagesScale(pointiStart,pointjStart);
        images[pointiStart][pointjStart].setVisible(false);
        images[pointiEnd][pointjEnd].setVisible(false);
        Card card = imagePool.obtain();
        card.setCardTexture(imageAssetType, images[pointiStart][pointjStart].getNum());
        card.setPosition(images[pointiStart][pointjStart].getX(Align.center), images[pointiStart][pointjStart].getY(Align.center), Align.center);
        card.setScaleX(images[pointiStart][pointjStart].getScaleX());
        card.setScaleY(images[pointiStart][pointjStart].getScaleY());
        card.setOrigin(Align.center);
        card.setColor(card.getColor().r, card.getColor().g, card.getColor().b, 1);
        stage.getRoot().addActorAfter(images[pointiStart][pointjStart], card);

        int rand = MathUtils.random(10,150);
        int flag = MathUtils.random(0,1) == 0 ? -1 : 1;
        card.addAction(Actions.sequence(Actions.parallel(Actions.moveToAligned(images[pointiEnd][pointjEnd].getX(Align.center), images[pointiEnd][pointjEnd].getY(Align.center), Align.center, Constant.CHANGETIME),
                Actions.sequence(Actions.rotateBy(flag * rand,0.25f),Actions.rotateBy(-flag * rand,0.25f))
                ,Actions.sequence(Actions.alpha(0.2f,0.2f),Actions.delay(0.099999994f),Actions.fadeIn(0.2f))),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        images[pointiEnd][pointjEnd].setScaleX(card.getScaleX());
                        images[pointiEnd][pointjEnd].setScaleY(card.getScaleY());
                        images[pointiEnd][pointjEnd].setVisible(true);
                        images[pointiEnd][pointjEnd].setCardTexture(imageAssetType, card.getNum());
                        images[pointiEnd][pointjEnd].setColor(images[pointiEnd][pointjEnd].getColor().r, images[pointiEnd][pointjEnd].getColor().g, images[pointiEnd][pointjEnd].getColor().b, 1);
                    }
                }), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        imagePool.free(card);
                    }
                })));

    }

    /**
     * Ends the level as lost. It blocks input and adds a full-screen cover and the fail dialog
     * named "timeup", which back() searches for. This dialog is not pushed onto dialogs, and
     * closing it only clears isDialog and removes the cover.
     */
    @Override
    public void showTimeUp() {
        isDialog = true;
        rereleaseReset();
        SoundPlayer.instance.playsound(AudioData.lose);
        Image cover = new Image(Assets.gameAtlas.findRegion("coverbg"));
        cover.setName("coverbg");
        cover.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(cover);
        BaseDialog dialog = new LineLinkFailDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog closedDialog) {
                isDialog = false;
                cover.remove();
            }
        }, this);
        dialog.setName("timeup");
        stage.addActor(dialog);
        if(firttIn) FlurryManager.flurryLog_LinkMode("firstLose", "" + level);
        FlurryManager.flurryLog_LinkMode("lose", "" + level);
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

    /**
     * Win sequence driven by two parallel action chains on one full-screen actor. At 1.5 s the
     * cover turns transparent and the header makes stars, and at 3.0 s the cover image fades in.
     * Fireworks fire at 3.0, 3.1, 3.45 and 3.65 s, and at 4.85 s the board is hidden and the end
     * dialog opens. saveData runs first, so the saved level is already advanced.
     */
    @Override
    public void showFinish() {
        playingFirework = true;
        isDialog = true;
        saveData();
        // Starts with no drawable, so it shows nothing until showCover sets the coverbg region.
        Image finishCover = new Image();
        finishCover.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);

        RunnableAction showCover = Actions.run(new Runnable() {
            @Override
            public void run() {
                finishCover.setDrawable(new TextureRegionDrawable(Assets.gameAtlas.findRegion("coverbg")));
                finishCover.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
            }
        });
        RunnableAction generateStars = Actions.run(new Runnable() {
            @Override
            public void run() {
                lineConnectTop.generateStars();
            }
        });
        finishCover.addAction(Actions.sequence(Actions.delay(1.5f),Actions.fadeOut(0f),generateStars,Actions.delay(1.5f),showCover,Actions.fadeIn(0.2f)));
        // Cancels all pending Timer tasks before the sequence starts.
        Timer.instance().clear();
        stage.addActor(finishCover);

        // One particle actor serves every firework: each step restarts it and moves it to a new
        // point.
        MyParticleActor starYanHua = new MyParticleActor((ParticleEffect) Assets.assetManager.get("particle/yanhua"));
        starYanHua.setPosition(Constant.WORLDWIDTH/2-100,1040);
        stage.addActor(starYanHua);


            RunnableAction firework1 = Actions.run(new Runnable() {
                @Override
                public void run() {
                    starYanHua.start();
                    starYanHua.setPosition(Constant.WORLDWIDTH/2,480);
                }
            });

            RunnableAction firework2 = Actions.run(new Runnable() {
                @Override
                public void run() {

                        starYanHua.start();
                        starYanHua.setPosition(Constant.WORLDWIDTH/2-100,1040);

                }
            });

            RunnableAction firework3 = Actions.run(new Runnable() {
                @Override
                public void run() {

                    starYanHua.start();
                    starYanHua.setPosition(Constant.WORLDWIDTH/2+100,1040);

                }
            });

            RunnableAction firework4 = Actions.run(new Runnable() {
                @Override
                public void run() {

                    starYanHua.start();
                    starYanHua.setPosition(Constant.WORLDWIDTH/2,760);

                }
            });


            finishCover.addAction(Actions.sequence(Actions.delay(3),firework1,Actions.delay(0.1f),firework2,Actions.delay(0.35f),firework3,
                    Actions.delay(0.2f),firework4, Actions.delay(1.2f),Actions.run(new Runnable() {
                @Override
                public void run() {

                    starYanHua.remove();

            SoundPlayer.instance.playsound(AudioData.win);

            lineConnectTop.setVisible(false);
            changePosButton.setVisible(false);
            rocketButton.setVisible(false);

            gamebase.setVisible(false);
            gamebase2.setVisible(false);


        for (int i = 0; i < images.length; i++) {
            for (int j = 0; j < images[i].length; j++) {
                images[i][j].setVisible(false);
            }
        }

        int score = lineConnectTop.getNowScore();
                    int star ,grade ;
        // Grading from the header's score: under 100 gives star 0 and grade 1, 100 to 149 gives
        // star 1 and grade 0, and 150 or more gives star 1 and grade 1. Example: a score of 120
        // gives star 1, grade 0.
        if(score < 100){
            star = 0;
            grade = 1;
        }else if(score < 150){
            star = 1 ;
            grade = 0;
        }else{
            star = 1;
            grade = 1;
        }
                    // Named so back() can find it and leave for the main screen.
                    BaseDialog finishDialog = new LineLinkEndDialog(new BaseDialog.BaseDialogListener() {
                @Override
                public void closed(BaseDialog closedDialog) {
                    finishCover.remove();
                }
            }, SmallGame3Screen.this,grade,star,3);
                    finishDialog.setName("finishDialog");
                    stage.addActor(finishDialog);

                    playingFirework = false;
                }
            })));
    }

    /**
     * Opened when the rocket button is pressed with no rockets. It cancels Timer tasks, covers the
     * screen and pushes the dialog so back() can reach it; only closing it clears isDialog.
     */
    @Override
    public void showFreeHint() {
        isDialog = true;
        Image cover = new Image(Assets.gameAtlas.findRegion("coverbg"));
        cover.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(cover);
        Timer.instance().clear();
        FreeRocketDialog dialog = new FreeRocketDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog closedDialog) {
                cover.remove();
                isDialog = false;
                dialogs.removeValue(closedDialog, true);
            }
        }, this);
        stage.addActor(dialog);
        dialogs.add(dialog);
    }

    @Override
    public void addChangeThemesTimes() {

    }

    @Override
    public int getPiarAvailableCount() {
        return 0;
    }

    @Override
    public void removeABomb() {
    }

    /**
     * Same pattern as showFreeHint, for an empty shuffle count.
     */
    @Override
    public void showShuffle() {
        isDialog = true;
        Image cover = new Image(Assets.gameAtlas.findRegion("coverbg"));
        cover.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(cover);
        Timer.instance().clear();
        FreeShuffleDialog dialog = new FreeShuffleDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog closedDialog) {
                isDialog = false;
                cover.remove();
                dialogs.removeValue(closedDialog, true);
            }
        }, this);
        stage.addActor(dialog);
        dialogs.add(dialog);
    }

    @Override
    public void showRemoveBomb() {
    }

    /**
     * Returns early when a dialog is already open, so repeated back presses do not stack pause
     * dialogs.
     */
    @Override
    public void showPause() {
        if(isDialog) return;
        isDialog = true;
        Image cover = new Image(Assets.gameAtlas.findRegion("coverbg"));
        cover.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(cover);
        PauseDialog pauseDialog = new PauseDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog closedDialog) {
                isDialog = false;
                cover.remove();
                dialogs.removeValue(closedDialog, true);
            }
        }, this);
        stage.addActor(pauseDialog);
        dialogs.add(pauseDialog);
    }

    @Override
    public void showNoBomb() {
    }
    public void rereleaseReset(){
    }

    /**
     * Logs the win and advances the saved line-link level by one; fadeOutImage later reloads from
     * that saved value.
     */
    public void saveData() {

        if(firttIn) FlurryManager.flurryLog_LinkMode("firstWin", ""+level);
        FlurryManager.flurryLog_LinkMode("win", ""+level);

        FileUtil.setLineLinkLevel(FileUtil.getLineLinkLevel() + 1);
    }

    /**
     * Syncs textures to data. Empty cells are hidden with their actions cleared, and filled cells
     * get their value's texture. Nothing is made visible here; reset and the move callbacks do
     * that.
     */
    @Override
    public void updateImage() {
        for (int i = 0; i < images.length; i++) {
            for (int j = 0; j < images[i].length; j++) {
                if (data[i][j] == 0) {
                    images[i][j].clearActions();
                    images[i][j].setVisible(false);
                }
                int num = data[i][j];
                if (num > 0) images[i][j].setCardTexture(imageAssetType, num);
            }
        }
    }

    /**
     * Maps the theme to a background index, where themes with no case, such as 1, 3, 4 and 14, use
     * 25. It then sizes the background and tints the strip and the board frame from the colour
     * tables at index - 1.
     */
    @Override
    public void updateBg() {
        int index = 0;
        switch(imageAssetType){

            case 5:
            case 6:
                index = 2;
                break;
            case 7:
                index = 4;
                break;
            case 8:
                index = 11;
                break;
            case 9:
            case 13:
                index = 21;
                break;
            case 10:
                index = 15;
                break;
            case 11:
                index = 12;
                break;
            case 12:
            case 16:
                index = 10;
                break;
            case 2:
                index = 22;
                break;
            case 15:
                index = 14;
                break;
            default:
                index = 25;
                break;
        }

        Image bg = (Image) (stage.getRoot().findActor("bg"));

        bg.setDrawable(new TextureRegionDrawable(Assets.getLevelBg(index)));
        Image nin = (Image) (stage.getRoot().findActor("nin"));

        if(index == 17){
            bg.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
            nin.setVisible(false);
        }else{
            // Keeps the 720:1280 aspect: a 720-wide world gives height 1280, and a 600-wide one
            // about 1067.
            bg.setSize(Constant.WORLDWIDTH, Constant.WORLDWIDTH * 1280 / 720);
            // On narrower worlds the strip runs from 10 units below the image top to 10 units past
            // the world top, in the theme's background colour.
            if(Constant.WORLDWIDTH < 720) {
                nin.setColor(Constant.BG_COLOR[index - 1][0] / 255f, Constant.BG_COLOR[index - 1][1] / 255f, Constant.BG_COLOR[index - 1][2] / 255f, 1);
                nin.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT - bg.getHeight() + 20);
                nin.setPosition(0, bg.getHeight() - 10);
                nin.setVisible(true);
            } else nin.setVisible(false);
        }

        // The frame gets the theme's mask colour at alpha 0.6.
        gamebase.setColor(Constant.MASK_COLOR[index - 1][0] / 255f, Constant.MASK_COLOR[index - 1][1] / 255f, Constant.MASK_COLOR[index - 1][2] / 255f, 0.6f);
    }

    /**
     * Sets the rocket count to exactly 1 rather than adding one, and arms rocket mode at once.
     */
    public void getARocket()
    {
        FileUtil.setRocketNum(1);
        rocketButton.update(1,false);
        quan_ks.getAnimationState().setAnimation(0,"animation",true);
        quan_ks.setVisible(true);
        isRocket = true;
    }

    /**
     * Fades all cards over 0.15 s, then returns them to the pool and rebuilds the screen for the
     * saved level, which after a win is the next one.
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
                reset(FileUtil.getLineLinkLevel());
            }
        })));
    }

    /**
     * Returns every grid card to the pool and drops the location actor. location is null
     * afterwards, so a second call needs a reset in between.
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
     * Resets one card to the board scale; row and col here are cell indices that shadow the
     * fields. The width fit is (WORLDWIDTH - 70) / (col * 128), e.g. 650/768, about 0.846, in a
     * 720-wide world. If six rows at that scale would exceed 920 units in height, 920 / (6 * 128)
     * is used instead. It also clears actions and rotation and restores full alpha.
     */
    public void setImagesScale(int row,int col){

        images[row][col].clearActions();
                float scale = 0;
                float maxwidth = Constant.WORLDWIDTH - 70;
                scale = maxwidth / (images[0].length * 128f);
                images[row][col].setScale(scale);
                float maxheight = 920;
                if(images[row][col].getHeight()*images[row][col].getScaleY()*images.length / 2 > maxheight){
                    images[row][col].setScale(maxheight / (images.length / 2 * 128f));
                }
        images[row][col].setRotation(0);
        images[row][col].getColor().a = 1f;
    }

    /**
     * Refreshes both item buttons from the saved counts.
     */
    @Override
    public void updateTipAndShuffle() {
        rocketButton.update(FileUtil.getRocketNum(),false);
        changePosButton.update(FileUtil.getChangePosNum(),false);
    }

    /**
     * After the base handling, back is ignored during the win fireworks. With the end or fail
     * dialog on stage it leaves for MainScreen; otherwise the newest tracked dialog handles it,
     * and with none open the game pauses.
     */
    @Override
    public void back() {
        super.back();

        if (playingFirework) return;
        Actor finishDialog = stage.getRoot().findActor("finishDialog");
        Actor timeup = stage.getRoot().findActor("timeup");
        if(finishDialog !=null || timeup != null){
            end(MainScreen.class);
        }
        else if (dialogs.size > 0) {
            dialogs.get(dialogs.size - 1).back();
        } else
            showPause();
    }

    /**
     * Like the other dialog helpers but with the tutorial cover; it leaves isDialog unchanged.
     */
    public void showEnergy(){
        Image cover = new Image(Assets.gameAtlas.findRegion("tutorialcover"));
        cover.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(cover);
        EnergyDialog dialog = new EnergyDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog closedDialog) {
                cover.remove();
                dialogs.removeValue(closedDialog, true);
            }
        });
        stage.addActor(dialog);
        dialogs.add(dialog);
    }
    /**
     * Restores moves through the header and logs a revive.
     */
    public void reviva(){
        lineConnectTop.updateMove();
            FlurryManager.flurryLog_LinkMode("revive", ""+level);
    }

    /**
     * True only when all 72 cells, buffer rows included, are 0.
     */
    public boolean isOver(){

        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                    if(data[i][j] != 0)return  false;
            }
        }

        return true;
    }
    /**
     * Sends a bomb-style star from each line cell toward the header's star spot, and plays the
     * collect sound once, 1.1 s later, at volume 0.15.
     */
    public void drawAllStar(List<Vector2> linePoint){
        Vector2 starPos = lineConnectTop.getStarPos();
        for(Vector2 point : linePoint){
            drawOneStar((int)point.x,(int)point.y, true,starPos);
        }

        stage.addAction(Actions.sequence(Actions.delay(0.7f),Actions.run(new Runnable() {
            @Override
            public void run() {
                stage.addAction(Actions.delay(0.4f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayer.instance.playsound(AudioData.getstars,0.15f);
                    }
                })));
            }
        })));
    }

    /**
     * A pooled star starts on the cell, shrunk by card width: under 70 gives 0.6, under 80 gives
     * 0.7, under 95 gives 0.8, and wider cards are not rescaled here. After 0.6 s it flies to
     * starPos, 4 units left, while growing to 1 over 0.4 s, then returns to the pool. The returned
     * value is that flight time.
     */
    public float drawOneStar(int r, int c, boolean bomb, Vector2 starPos){
        StarActor starActor = starPool.obtain();
        if(bomb){
            starActor.setStarBombAnimation();
        }else{
            starActor.setStarAnimation();
        }

        starActor.setOrigin(Align.center);
        if(cardwidth < 70){
            starActor.setScale(0.6f);
        }else if(cardwidth < 80){
            starActor.setScale(0.7f);
        }
        else if(cardwidth < 95){
            starActor.setScale(0.8f);
        }

        starActor.setPosition(images[r][c].getX(Align.center)+2,images[r][c].getY(Align.center)+2,Align.center);
        stage.addActor(starActor);
        stage.addAction(Actions.sequence(Actions.delay(0.6f),Actions.run(new Runnable() {
            @Override
            public void run() {
                starActor.setParticleVis(true);
                starActor.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(starPos.x - 4,starPos.y,0.4f, Interpolation.sineIn),
                        Actions.scaleTo(1,1,0.4f, Interpolation.sineIn)),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        starActor.remove();
                        starPool.free(starActor);
                    }
                })));
            }
        })));

        return 0.4f;
    }

    /**
     * Starts a flying copy for each line point; cells that match no goal slot with a count left
     * show nothing.
     */
    public void drawAllCard(List<Vector2> linePoint){
        for(Vector2 point : linePoint){
            drawOneCard((int)point.x,(int)point.y);
        }
    }
    /**
     * Picks the goal slot for the cell's value. Each goal equal to the value or to 10 is checked
     * in order, and the last match decides: it becomes the slot if its header count is above 0,
     * otherwise there is none. Example: goals {3,10}, value 3 and counts {3:0, 10:5}: goal 0 gives
     * none and goal 1 gives slot 1, so the card flies to slot 1.
     */
    public float drawOneCard(int r, int c){
        int[] goalTypes = lineConnect.getGoalType();
        HashMap<Integer, Integer> map = lineConnectTop.getMap();
        int who = -1;
        for (int i = 0; i < goalTypes.length; i++) {
            int goalType = goalTypes[i];
            if(goalType == data[r][c] || goalType == 10){
                int startCount = map.get(goalType);
                if(startCount <= 0){
                    who =  -1;
                }else {
                    who = i;
                }
            }
        }
        if(who == -1){
            return -1;
        }

        Vector2 cardPos = lineConnectTop.getCardPos(who);
        // A plain new Card rather than a pooled one. Over 0.5 s it moves to 20 units right of and
        // above the slot position while shrinking to 0.3, then it is removed from the stage.
        Card card = new Card();
        card.setCardTexture(imageAssetType,images[r][c].getNum());
        card.setScale(images[r][c].getScaleX());
        card.setPosition(images[r][c].getX(Align.center),images[r][c].getY(Align.center),Align.center);
        stage.addActor(card);
        card.addAction(Actions.sequence(Actions.parallel(Actions.moveToAligned(cardPos.x + 20,cardPos.y + 20,Align.center,0.5f, Interpolation.sineIn),
                Actions.scaleTo(0.3f,0.3f,0.5f,Interpolation.sineIn)),Actions.run(new Runnable() {
            @Override
            public void run() {
                card.remove();
            }
        })));

        return 0.5f;
    }
}
