/*
 * Runs a timed card-memory round on a 4×4 grid: reset deals eight random picture ids in shuffled
 * pairs into data and lays out pooled Card actors, which start face up and flip face down column
 * by column. Taps go through ImageListener, which keeps the first pick in clickX/clickY and uses
 * the turning flag to ignore taps during each 0.4-second flip. A mismatch turns every card back
 * down, while a match zeroes both cells, hides both cards and flies stars to the counter. The
 * countdown starts on the first tap and ticks once a second until it passes zero and calls
 * showTimeUp, and an all-zero data grid calls showFinish, which rates the round by stars plus
 * remaining seconds. Most dialog methods stop the countdown by clearing the shared Timer instance,
 * and fadeOutImage returns the cards to the pool before dealing a new round.
 */
package com.yc.onet.screen;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
import com.badlogic.gdx.utils.Pool.Poolable;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.FlurryManager;
import com.yc.onet.GameStatus;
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

import java.util.ArrayList;
import java.util.Collections;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class SmallGame2Screen extends BaseGameScreen implements OperateListener{
    /**
     * Reuses Card actors across rounds: freeImages returns every card here and reset obtains
     * row*col of them again. Card.reset strips each card's children, listeners and actions on
     * return, so reset must re-add the touch listener and setCardTexture must re-add the card's
     * layers.
     */
    private final Pool<Card> imagePool = new Pool<Card>() {
        @Override
        protected Card newObject() {
            return new Card();
        }
    };
    private int row;                                                                     //当前网格的行
    private int col;                                                                     //当前网格的列
    private Card images[][];                                                          //当前加载Image的二维数组
    private boolean turning = false;                                                //是否正在进行相应的动画
    private ChangePosButton changePosButton;                                                                                  //重排|提示按钮
    private TipButton tipButton;                                                                                  //重排|提示按钮

	private boolean isFisrtLevel;											 //是否是第一关
    Array<BaseDialog> dialogs = new Array<>();								 //对话框列表
    /**
     * A value of 0 marks a cell whose pair has been matched; its Card is then hidden by
     * updateImage, and isOver is true once every cell is 0.
     */
    private int[][] data;															//当前图片素材的数组(随机数存储)
    private int imageAssetType = 2;														 //当前使用的图片素材标号
    /**
     * Both set to -1 means no card is currently selected; ImageListener tests this before reading
     * data at the stored index.
     */
    private int clickX, clickY;                                                     //当前点击的图片二维数组下标
    private Image mask, gamebase, gamebase2;                                //主页面遮罩|游戏页最底部的背景
    private MySpineActor greenKuang1, greenKuang2;
    private boolean moving;
    private boolean firstin;
    /**
     * Countdown length at the start of the round; originMidTimes - midTime gives the seconds used
     * that are reported when the round ends.
     */
    private int originMidTimes;
    private int midTime;//倒计时剩余时间

    /**
     * Animated frame the first-time guide attaches to a card as a child; freeImages discards it
     * and reset builds a new one.
     */
    private MySpineActor location;
    /**
     * Picture id the guide frame currently points at: first that of the top-left card, then that
     * of the player's first pick.
     */
    private int guideNum;

    private boolean startTimer;                                               //是否已开始计时
    /**
     * True from the start of showFinish until its end dialog is added; back() does nothing while
     * it is set.
     */
    private boolean playingFirework;

    private Image hintkuang1, hintkuang2;                                              //提示框

    private int changeAssetTimes;       //更换图片主题的变量
    boolean hasTip;             //是否有提示，避免使用多个提示道具
    /**
     * Counts hints used this round; the first and the second use are each logged once.
     */
    private int useProp;

    /**
     * Points earned from matched pairs, added in drawAllStar; together with the remaining seconds
     * it forms the final score.
     */
    private int starNum;
    /**
     * Score needed for the top rating; for the 4×4 grid reset sets it to 4*3*4 = 48.
     */
    private int totalScore;

    /**
     * Star actors taken by drawOneStar for each matched card and returned when their flight to the
     * counter ends.
     */
    private final Pool<StarActor> starPool = new Pool<StarActor> () {
        @Override
        protected StarActor newObject () {
            return new StarActor();
        }
    };
    /**
     * Scaled size of one card, measured from the first card in reset; it sets the grid layout, the
     * board background size and the star scale in drawOneStar.
     */
    private float cardheight;
    private float cardwidth;

    /**
     * Build order matters: bg, nin, mask, gamebase, upGroup and both buttons must exist before
     * reset runs, because reset, through updateBg, looks up "bg" and "nin" by name and colors mask
     * and gamebase.
     */
    public SmallGame2Screen(ConnectGame game) {
        super(game);
        Image bg = new Image(Assets.getLevelBg(imageAssetType));
        bg.setName("bg");
        stage.addActor(bg);

        mask = new Image(Assets.gameAtlas.findRegion("mask"));
        mask.setSize(Constant.WORLDWIDTH, 320);

        Image ninpatchall = new Image(new NinePatch(Assets.gameAtlas.findRegion("ninepatchall"),2,2,2,2));
        ninpatchall.setName("nin");
        stage.addActor(ninpatchall);
        ninpatchall.setVisible(false);

        NinePatch play_bg = new NinePatch(Assets.gameAtlas.findRegion("play_bg"), 40, 40, 40, 40);
        gamebase = new Image(play_bg);
        NinePatch normal = new NinePatch(Assets.gameAtlas.findRegion("play_bg_effect"), 40, 40, 40, 40);
        gamebase2 = new Image(normal);

        greenKuang1 = new MySpineActor(ConnectGame.getRenderer(), new MySpineStatus((SkeletonData) Assets.assetManager.get("animations/green_kuang.json")));
        greenKuang2 = new MySpineActor(ConnectGame.getRenderer(), new MySpineStatus((SkeletonData) Assets.assetManager.get("animations/green_kuang.json")));
        greenKuang1.setScale(1.15f);
        greenKuang2.setScale(1.15f);
        greenKuang1.setPosition(64, 64);
        greenKuang2.setPosition(64, 64);

        hintkuang1 = new Image(Assets.gameAtlas.findRegion("hint_kuang"));
        hintkuang2 = new Image(Assets.gameAtlas.findRegion("hint_kuang"));

        upGroup = new UpGroup(this);
        stage.addActor(upGroup);


        changePosButton = new ChangePosButton();
        tipButton =  new TipButton();

        tipButton.setPosition(Constant.WORLDWIDTH / 2 + 100, 130, Align.top);
        changePosButton.setPosition(Constant.WORLDWIDTH / 2 - 100, 130, Align.top);
        tipButton.addListener(new ReleaseInputListener(){
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                if(moving)return;
                // With hints in stock a paid hint is shown and the button's count refreshed; with
                // none the free hint dialog is offered instead.
                if (FileUtil.getTipNum() > 0) {
                    getTip(false);
                    tipButton.update(FileUtil.getTipNum(),false);
                } else {
                    showFreeHint();
                }
            }
        });
        changePosButton.addListener(new ReleaseInputListener(){
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                if(moving)return;
                // With shuffles in stock changeAndReduce runs and the button's count is refreshed;
                // with none the free shuffle dialog is offered.
                if (FileUtil.getChangePosNum() > 0) {
                    changeAndReduce();
                    changePosButton.update(FileUtil.getChangePosNum(),false);
                } else {
                    showShuffle();
                }
            }
        });

        // Deals the first round as soon as the screen is built.
        reset(FileUtil.smallGameTimes());
    }

    public void setMidTime(int midtime) {
        this.midTime = midtime;
    }

    /**
     * Picks len/2 distinct picture ids from 1 to 50, puts each in the list twice, shuffles, then
     * fills data row by row, so every id appears exactly twice; for the 4×4 grid that is 8 ids in
     * 16 cells. data must already be allocated with row by col cells.
     */
    public void generate(){                   //生成与数据表大小相等的图片并随机排序并保存到对应的数据数组中
        ArrayList<Integer> list = new ArrayList<>();
        int len = row*col;
        for(int i = 1;i<=len/2;i++){
            int num = MathUtils.random(1,50);
            // Redraws until the id is unused; len/2 must not exceed 50, or no unused id is left
            // and this loop never ends.
            while(list.contains(num)){
                num = MathUtils.random(1,50);
            }
            list.add(num);
            list.add(num);
        }
        Collections.shuffle(list);

        int index=0;
        for(int i=0;i<data.length;i++){
            for(int j=0;j<data[i].length;j++){
                // With an odd cell count the list is one short, so the last cell keeps its default
                // 0 and counts as already matched.
                if(index<list.size()){
                    data[i][j] = list.get(index);
                    index++;
                }
            }
        }
    }
    /**
     * Prints the grid to standard output one row per line, values separated by spaces, followed by
     * a dashed separator line.
     */
    public void soutData(int [][] grid){
        for (int i=0;i<grid.length;i++){
            for (int j=0;j<grid[i].length;j++){
                System.out.print(grid[i][j]+" ");
            }
            System.out.println();
        }
        System.out.println("-------------------");
    }

    @Override
    public Vector2 getTutorialBombPos() {
        return new Vector2(images[4][2].getX(), images[4][2].getY());
    }

    /**
     * Starts a new round: decrements the stored play counter, deals data, picks a theme, resets
     * score, countdown and props, then places fresh cards with their entrance animations. It must
     * be preceded by freeImages when cards from a previous round are on the stage.
     */
    @Override
    public void reset(int  times) {
		this.row = 4;
        this.col = 4;
//////////////////////////////////数据保存
        FlurryManager.flurryLog_Mode_flipMode("start");
        // Each round, including the first one dealt by the constructor, uses up one of the stored
        // smallGameTimes.
        FileUtil.setSmallGameTimes(FileUtil.smallGameTimes()-1);

        this.data = new int[row][col];
        generate();

        // The theme id selects both the background and the atlas regions named "type_id" used for
        // the card faces; it must stay within the rows of Constant.BG_COLOR and
        // Constant.MASK_COLOR, which updateBg indexes with imageAssetType-1.
        imageAssetType = MathUtils.random(1,26);
        // For 4×4 this gives a 64-second countdown and a top-rating threshold of 48.
        midTime =4*row* col;
        totalScore=row*3* col;
        originMidTimes=midTime;

        updateBg();                                                     //更新背景
        upGroup.setTotalNum(row* col *3);
        upGroup.resetStar();
        starNum=0;useProp=0;moving=false;
        upGroup.setStarNum(starNum);
        playingFirework = false;
        upGroup.setVisible(true);
        upGroup.setTouchable(Touchable.enabled);
        changePosButton.showlock(false);
        changePosButton.setVisible(true);  tipButton.setVisible(true);
        gamebase.setVisible(true);
        gamebase2.setVisible(true);

        GameStatus.getInstance().setReviveTime(0);

        // A new array is made each round and filled from imagePool; the old cards must have been
        // freed first or they remain on the stage.
        images = new Card[row][col];                                              //从图片对象池中获取当前所需数量的Image
        clickX = clickY = -1;

        float startX = 0, startY = 0;

        for (int x = 0; x < images.length; x++) {
            for (int y = 0; y < images[x].length; y++) {
                images[x][y] = imagePool.obtain();
                int image = data[x][y];
                // Every cell holds a nonzero id after generate except the odd-count leftover;
                // setCardTexture leaves the card face up.
                if (image > 0) {
                    images[x][y].setCardTexture(imageAssetType,image);
                }
                // Also clears any hint state, so each reset starts with no active hint.
                setImagesScale(x,y);

                // Card size and the grid origin are measured once from the first card; startX and
                // startY are the center of column 0 and row 0. For example, with a world width of
                // 720 and cards 160 wide, startX = (720 - 640)/2 + 80 = 120.
                if (x == 0 && y == 0) {
                    cardwidth = images[x][y].getWidth() * images[x][y].getScaleX();
                    cardheight = images[x][y].getHeight() * images[x][y].getScaleY();
                    startX = (Constant.WORLDWIDTH - col * cardwidth) / 2 + cardwidth / 2;
                    startY = (Constant.WORLDHEIGHT - row * cardheight) / 2 + cardheight / 2-72;
                }
                // Rows run downward from the top: row x sits cardheight*x below row 0, and column
                // y sits cardwidth*y to the right of column 0.
                images[x][y].setPosition(startX + cardwidth * y, Constant.WORLDHEIGHT - startY - cardheight * x, Align.center);
                stage.addActor(images[x][y]);
                // Cards start fully transparent; the fade-in below brings them to full alpha.
                images[x][y].setColor(images[x][y].getColor().r, images[x][y].getColor().g, images[x][y].getColor().b, 0);
                images[x][y].addListener(new ImageListener(x,y));
                float imageScale = images[x][y].getScaleX();
                // Shrinks the card to scale 0 at once, waits 0.1 s per column, then grows it back
                // to its layout scale while fading in over 0.4 s.
                images[x][y].addAction(sequence(scaleBy(-imageScale, -imageScale),delay(y*0.1f), parallel(scaleBy(imageScale, imageScale,0.4f),Actions.fadeIn(0.4f))));
                // Taps are blocked while the faces are on show, so the player cannot pick before
                // the cards turn face down.
                images[x][y].setTouchable(Touchable.disabled);

                final int cardRow = x;
                final int cardCol = y;
                // After 1 s plus 0.2 s per column the card becomes tappable and flips face down;
                // column 3 flips at 1.6 s.
                images[x][y].addAction(delay(1f+y * 0.2f,  run(new Runnable() {
                    @Override
                    public void run() {
                        images[cardRow][cardCol].setTouchable(Touchable.enabled);
                        images[cardRow][cardCol].turnOut(false);
                    }
                }))); } }

        // The board backgrounds are 24 units wider and 26 taller than the card grid and are
        // centered horizontally at height 712.
        gamebase.setSize(cardwidth* col +24, cardheight* row +26);
        gamebase.setPosition(Constant.WORLDWIDTH / 2, 712, Align.center);
        gamebase2.setSize(cardwidth* col +24, cardheight* row +26);
        gamebase2.setPosition(Constant.WORLDWIDTH / 2, 712, Align.center);

        final SkeletonData skeletonData = (SkeletonData) Assets.assetManager
                .get("animations/kuang.json");
        MySpineStatus status = new MySpineStatus(skeletonData);
        location = new MySpineActor(ConnectGame.getRenderer(), status);
        location.setPosition(65,64 );
        location.setScale(1.44f);
		
		upGroup.setCountDown(midTime, originMidTimes);
        startTimer = false;
        ////////////////读取第一次进入某个玩法的标志,准备新手引导
        if(!FileUtil.enterMiniGame()){
            FlurryManager.flurryLog_Mode_firstSpecialMode();
            FileUtil.setEnterMiniGame(true);
        }
        firstin=false;
        // On the first play of this mode, the guide frame appears on the top-left card after 1.8
        // s, once every column has turned face down at 1.6 s.
        if(!FileUtil.enterGameMode("flipMode")){
            firstin=true;
            stage.addAction(Actions.delay(1.8f,run(new Runnable() {
                @Override
                public void run() {
                    guideNum = data[0][0];
                    images[0][0].addActor(location);
                    location.getAnimationState().setAnimation(0,"animation",true);
                } })));
            FlurryManager.flurryLog_Mode_flipMode("first");
        }
        // Reports the round start with the first-play flag, remaining plays and both prop counts.
        ConnectGame.ddnaHelper.specialModeStart(2, firstin, FileUtil.smallGameTimes(),-1,8,FileUtil.getTipNum(),FileUtil.getChangePosNum());
    }

    /**
     * Does nothing before the first tap or when isFisrtLevel is set. Otherwise schedules a
     * repeating task on the shared Timer that first runs at once and then every second; calls that
     * clear Timer.instance() stop it.
     */
    @Override
    public void setMidTimeTimer(){
        if(isFisrtLevel||!startTimer)return;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // The value shown is the one before the decrement: starting from 64 the first tick
                // shows 64 and leaves 63, and the tick that shows 0 leaves -1 and calls
                // showTimeUp.
                upGroup.setCountDown(midTime,originMidTimes);
                midTime--;
                if(midTime<20){
                    upGroup.setClockAnimation(true);
                }
                if(midTime <0) {
                    showTimeUp();
                }
        }}, 0, 1);
    }


    /**
     * Handles taps on the card at cardRow, cardCol. A tap flips the card face up, and the rest of
     * the logic waits 0.4 s for the flip to finish, with turning blocking other taps in the
     * meantime.
     */
    private class ImageListener extends InputListener {
        int cardRow;
        int cardCol;

        public ImageListener(int row,int col) {
            cardRow = row;
            cardCol = col;
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // The first tap on any card starts the countdown; later taps skip this because
            // startTimer stays true.
            if(!startTimer){
                startTimer = true;
                setMidTimeTimer();
            }

            if (turning ) return super.touchDown(event, x, y, pointer, button);
            // Tapping the card that is already the selection does nothing, so a card can never be
            // matched with itself.
            if (clickX == cardRow && clickY == cardCol) return super.touchDown(event, x, y, pointer, button);

            // Short-circuit order matters: data at clickX, clickY is read only when a selection
            // exists, never at index -1.
            if( (clickX == -1 && clickY == -1) || data[clickX][clickY] != data[cardRow][cardCol] ){        //两次点击的不是相同的图片
                images[cardRow][cardCol].turnOut(true);
                turning = true;
                stage.addAction(Actions.delay(.4f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        turning = false;
                        // With no earlier pick, this card becomes the selection; otherwise this
                        // was a wrong second pick.
                        if(clickX == -1 && clickY == -1){
                            clickX = cardRow;
                            clickY = cardCol;
                            // While the guide is still attached, it moves to the other card with
                            // the same id, and the mode is stored as entered so later rounds show
                            // no guide.
                            if(location.hasParent()) {
                                guideNum = data[clickX][clickY];

                                int goodClickX = clickX;
                                int gooeClickY = clickY;
                                for (int x = 0; x < row; x++) {
                                    for (int y = 0; y < col; y++) {
                                        if(x != goodClickX || y !=gooeClickY) {
                                            if (data[x][y] == guideNum) {
                                                images[x][y].addActor(location);
                                                FileUtil.setGameMode("flipMode", true);
                                            } } } }
                            }
                        }else{
                            // A wrong pair turns every card face down; turnOut ignores cards that
                            // are already down, and the guide is removed for good.
                            for(int x =0;x<images.length;x++){
                                for (int y = 0;y<images[x].length;y++){
                                    images[x][y].turnOut(false);
                                }
                            }
                            clickX = -1; clickY = -1;
                            location.remove();
                        } } })));
            }else{
                images[cardRow][cardCol].turnOut(true);
                turning = true;
                // A matching pair: after the flip, stars are shown, both cells are set to 0, the
                // selection is cleared, the two cards are hidden, and the round ends if no cells
                // remain.
                stage.addAction(Actions.delay(.4f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        location.remove();
                        turning = false;
                        drawAllStar(clickX,clickY,cardRow,cardCol);
                        SoundPlayer.instance.playsound(AudioData.match);
                        data[clickX][clickY] = 0;
                        data[cardRow][cardCol] = 0;
                        clickX = -1; clickY = -1;

                        updateImage();
                        if(isOver()){
                            showFinish();
                        }
                    }
                })));
            }

            return super.touchDown(event, x, y, pointer, button);
        }
    }

    /**
     * Returns {row1, col1, row2, col2}. The first pair is the first nonzero cell in row-major
     * order. The second is the first later cell with the same value. If no such cell exists, the
     * second pair stays {0, 0}.
     */
    public int[] searchTips(){
        int[] tipsnums=new int[4];
        int firstNum=0;
        for (int i=0;i<row;i++){
            for (int j=0;j<col;j++){
                // The match test runs before the first nonzero cell is recorded, so that cell is
                // never compared with itself. Because cells are only zeroed in equal pairs, the
                // first nonzero cell's partner always lies later in the scan.
                if(firstNum!=0 && data[i][j]==firstNum) {
                    tipsnums[2]=i;tipsnums[3]=j;return tipsnums;
                }
                if(data[i][j] !=0 && firstNum==0){         tipsnums[0]=i;
                    tipsnums[1]=j;     firstNum = data[i][j];
                }  }  }
        return tipsnums;
    }

    /**
     * Marks one remaining pair with a looping pulse and a hint frame on each card. isfree false
     * takes one hint from the stored count. hasTip blocks a second hint and is set back to false
     * by setImagesScale and showTimeUp.
     */
    @Override
    public void getTip(boolean isfree) {
        if(hasTip) return;
        int[] tipCells = searchTips();
        if(tipCells!=null){
            // Each pulse shrinks by 0.2 and grows back by 0.2 in 0.3 s steps with a 0.2 s pause,
            // so the card's scale returns to its layout value each cycle; updateImage stops it
            // with clearActions when the pair is matched.
            images[tipCells[0]][tipCells[1]].addAction(forever(sequence(scaleBy(-0.2f,-0.2f,0.3f,Interpolation.smooth),scaleBy(0.2f,0.2f,0.3f,Interpolation.smooth),delay(0.2f))));
            images[tipCells[2]][tipCells[3]].addAction(forever(sequence(scaleBy(-0.2f,-0.2f,0.3f,Interpolation.smooth),scaleBy(0.2f,0.2f,0.3f,Interpolation.smooth),delay(0.2f))));
            hasTip = true;
            if(!isfree){
                FileUtil.setTipNum(FileUtil.getTipNum() - 1);
            }
            // The hint frames are children of the cards and are centered on them; setImagesScale
            // and Card.reset detach them.
            images[tipCells[0]][tipCells[1]].addActor(hintkuang1);
            hintkuang1.setPosition(images[tipCells[0]][tipCells[1]].getWidth()/2,images[tipCells[0]][tipCells[1]].getHeight()/2, Align.center);
            hintkuang1.setName("hint_kuang");

            images[tipCells[2]][tipCells[3]].addActor(hintkuang2);
            hintkuang2.setPosition(images[tipCells[2]][tipCells[3]].getWidth()/2,images[tipCells[2]][tipCells[3]].getHeight()/2, Align.center);
            hintkuang2.setName("hont_kuang2");
            useProp++;
            if(useProp == 1){
                FlurryManager.flurryLog_Mode_addMode("prop1");
            }
            if(useProp == 2){
                FlurryManager.flurryLog_Mode_addMode("prop2");
            }
        } }

    /**
     * Releases the pressed state of both prop buttons and the top group. It assumes the first
     * listener on each button is the ReleaseInputListener added in the constructor; any other type
     * there makes the cast throw.
     */
    public void rereleaseReset(){
        ReleaseInputListener listener = (ReleaseInputListener) ((tipButton).getListeners().get(0));
        ReleaseInputListener listener2 = (ReleaseInputListener) ((changePosButton).getListeners().get(0));
        listener.release(); listener2.release();
        upGroup.releaseTouchDown();
    }

    @Override
    public void showBombExplode(){

    }

    @Override
    public void removeABomb(){

    }
    @Override
    public void addChangeThemesTimes(){

    }
    /**
     * Ends the round as lost: stops the countdown, covers the screen and shows the time-up dialog.
     * The dialog's name "timeup" is what back() searches for, and the cover is removed when the
     * dialog closes.
     */
    @Override
    public void showTimeUp(){
        hasTip = false;

        rereleaseReset();

        SoundPlayer.instance.playsound(AudioData.lose);
        final Image coverbg = new Image(Assets.gameAtlas.findRegion("coverbg"));
        coverbg.setName("coverbg");
        coverbg.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(coverbg);
        Timer.instance().clear();
        BaseDialog timeUpDialog = new TimeUpDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog baseDialog) {
                coverbg.remove();
            }
        }, this);
        timeUpDialog.setName("timeup");
        stage.addActor(timeUpDialog);

        FlurryManager.flurryLog_Mode_flipMode("lose");
        GameStatus st = GameStatus.getInstance();
        //special mode exit / specialmode name 2/ special level / finish/ score/ stars/ timer /item / revive /block / coins
        ConnectGame.ddnaHelper.specialModeExit(2, firstin, -1, false, 0, 0,originMidTimes - midTime, "time", st.getReviveTime()>0?true:false, 0, 0, FileUtil.getTipNum(), FileUtil.getChangePosNum());
    }
    @Override
    public void showNoBomb(){

    }
    @Override
    public void showRemoveBomb(){

    }
    @Override
    public void showImageSet(){

    }

    /**
     * Shows the energy dialog over a cover; the dialog is kept in dialogs until it closes so that
     * back() can forward to it.
     */
    public void showEnergy(){
        final Image coverbg = new Image(Assets.gameAtlas.findRegion("tutorialcover"));
        coverbg.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(coverbg);
        EnergyDialog energyDialog = new EnergyDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog baseDialog) {
                coverbg.remove();
                dialogs.removeValue(baseDialog,true);
            } });
        stage.addActor(energyDialog);
        dialogs.add(energyDialog);
    }
    /**
     * Ends the round as won. The countdown stops, stars are generated from the remaining seconds
     * at 1.5 s, a dim cover fades in at 3.0 s, fireworks burst at 3.0, 3.1, 3.45 and 3.65 s, and
     * at 4.85 s the board is hidden, the rating computed and the end dialog shown.
     */
    @Override
    public void showFinish(){
        playingFirework = true;
        saveData();
        isFisrtLevel = false;
        // The cover starts with no drawable and gets its image only when showCover runs, so
        // nothing is dimmed during the first 3 s.
        final Image coverbg = new Image();
        coverbg.setSize(Constant.WORLDWIDTH,Constant.WORLDHEIGHT);
        RunnableAction showCover = Actions.run(new Runnable() {
            @Override
            public void run() {
                coverbg.setDrawable(new TextureRegionDrawable(Assets.gameAtlas.findRegion("coverbg")));
                coverbg.setSize(Constant.WORLDWIDTH,Constant.WORLDHEIGHT);
            }
        });
        RunnableAction generate = Actions.run(new Runnable() {
            @Override
            public void run() {
                upGroup.generateStars(midTime);
            }
        });
        // This sequence and the firework sequence below are separate actions on the same cover, so
        // they run side by side and share one clock.
        coverbg.addAction(Actions.sequence(Actions.delay(1.5f),Actions.fadeOut(0),generate,Actions.delay(1.5f), showCover, Actions.fadeIn(0.2f)));
        Timer.instance().clear();
        stage.addActor(coverbg);

        //烟花
        final MyParticleActor starYanHua = new MyParticleActor((ParticleEffect) Assets.assetManager.get("particle/yanhua"));
        starYanHua.setPosition(Constant.WORLDWIDTH / 2 - 100,1040);
        stage.addActor(starYanHua);
        RunnableAction firework1 = Actions.run(new Runnable() {
            @Override
            public void run() {
                starYanHua.start();
                starYanHua.setPosition(Constant.WORLDWIDTH / 2, 480);
            }
        });
        RunnableAction firework2 = Actions.run(new Runnable() {
            @Override
            public void run() {
                starYanHua.start();
                starYanHua.setPosition(Constant.WORLDWIDTH / 2 - 100, 1040);
            }
        });
        RunnableAction firework3 = Actions.run(new Runnable() {
            @Override
            public void run() {
                starYanHua.start();
                starYanHua.setPosition(Constant.WORLDWIDTH / 2 + 100, 1040);
            }
        });
        RunnableAction firework4 = Actions.run(new Runnable() {
            @Override
            public void run() {
                starYanHua.start();
                starYanHua.setPosition(Constant.WORLDWIDTH / 2, 760);
            }
        });
        coverbg.addAction(Actions.sequence(Actions.delay(3.0f),firework1 ,Actions.delay(0.1f),firework2,Actions.delay(0.35f),firework3,Actions.delay(0.2f),firework4,Actions.delay(1.2f),Actions.run(new Runnable() {
            @Override
            public void run() {
                starYanHua.remove();
                SoundPlayer.instance.playsound(AudioData.win);
                upGroup.setVisible(false);
                changePosButton.setVisible(false);  tipButton.setVisible(false);
                gamebase.setVisible(false);
                gamebase2.setVisible(false);
////////////////////计算星星的数量
                int starnums;
                int firstStar;
                int secondStar;
                int score = starNum+midTime;
                // reset fixes row at 4, so only the first branch runs here: firstStar is 1 when
                // score reaches totalScore and secondStar is 0. The other branches cover larger
                // grids.
                if(row<9){
                    firstStar = score>=totalScore ? 1 : 0;
                    secondStar = 0;  }
                else if(row<11){
                    secondStar = score>= totalScore*3/4 ? 1 : 0;
                    firstStar = score>= totalScore ? 1 : 0;  }
                else if(row<13){
                    firstStar = score>= totalScore*3/4 ? 1 : 0;
                    if (score>= totalScore) {
                        firstStar++;  }
                    secondStar = 1;  }
                else{
                    firstStar = score>= totalScore*3/4 ? 2 : 1;
                    secondStar = score>= totalScore ? 2 : 1;  }
                // With totalScore 48, 48*3/4 = 36 in integer math: a score of 50 (starNum 20 plus
                // 30 seconds) gives 3 stars, 40 gives 2, and 30 gives 1.
                if(score>=totalScore){
                    starnums = 3; }
                else if(score>= totalScore*3/4){
                    starnums = 2; }
                else{
                    starnums = 1; }
                GameStatus st = GameStatus.getInstance();
                //special mode exit / specialmode name 2/ special level / finish/ score/ stars/ timer /item / revive /block / coins
                ConnectGame.ddnaHelper.specialModeExit(2, firstin, -1, true, score, starnums,originMidTimes - midTime, null, st.getReviveTime()>0, 0, 0, FileUtil.getTipNum(), FileUtil.getChangePosNum());

                // The end dialog gets the two partial star counts and the overall rating; closing
                // it removes the cover.
                BaseDialog baseDialog = new SmallEndDialog(new BaseDialog.BaseDialogListener() {
                    @Override
                    public void closed(BaseDialog dialog) {
                        coverbg.remove();
                    } }, SmallGame2Screen.this, firstStar, secondStar, starnums);
                baseDialog.setName("finishDialog");

                stage.addActor(baseDialog);
                playingFirework = false;
            } })));
    }

    /**
     * Shows the free hint dialog over a cover and stops the countdown; the dialog stays in dialogs
     * until closed so back() can forward to it.
     */
    @Override
    public void showFreeHint(){
        final Image coverbg = new Image(Assets.gameAtlas.findRegion("coverbg"));
        coverbg.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(coverbg);
        Timer.instance().clear();
        FreeHintDialog freeHintDialog = new FreeHintDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog dialog) {
                coverbg.remove();
                dialogs.removeValue(dialog,true);
            } }, this);
        stage.addActor(freeHintDialog);
        dialogs.add(freeHintDialog);
    }

  @Override
  public void showShuffle(){
        final Image coverbg = new Image(Assets.gameAtlas.findRegion("coverbg"));
        coverbg.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(coverbg);
        Timer.instance().clear();
        FreeShuffleDialog freeShuffleDialog = new FreeShuffleDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog dialog) {
                coverbg.remove();
                dialogs.removeValue(dialog,true);
            }}, this);
        stage.addActor(freeShuffleDialog);
        dialogs.add(freeShuffleDialog);
    }
    @Override
    public void removetiptutorial() {
        removetip();
    }

    /**
     * Opened by back() when no dialog is listed; it also stops the countdown and is tracked in
     * dialogs until closed.
     */
    @Override
    public void showPause(){
        final Image coverbg = new Image(Assets.gameAtlas.findRegion("coverbg"));
        coverbg.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(coverbg);
        Timer.instance().clear();
        PauseDialog pausedialog = new PauseDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog dialog) {
                coverbg.remove();
                dialogs.removeValue(dialog,true);
            }}, this);
        stage.addActor(pausedialog);
        dialogs.add(pausedialog);
    }

    /**
     * Logs only the win event.
     */
    public void saveData(){
        FlurryManager.flurryLog_Mode_flipMode("win");
    }
     /**
      * Hides each card whose cell is 0 and clears its actions, which also ends any hint pulse on
      * it.
      */
     @Override
    public void updateImage(){
        for (int i=0;i<images.length;i++){
            for (int j=0;j<images[i].length;j++){
                if(data[i][j] == 0) {
                    images[i][j].clearActions();
                    images[i][j].setVisible(false);
                }
        } }    }

    /**
     * Shows the background for the current theme. Theme 17 stretches it over the whole screen; the
     * others keep a 720:1280 ratio across the width. On narrow worlds the nine-patch fills the
     * rest above it in the theme's color.
     */
    @Override
    public void updateBg() {
        Image bg = (Image) stage.getRoot().findActor("bg");
        bg.setDrawable(new TextureRegionDrawable(Assets.getLevelBg(imageAssetType)));
        Image nin = (Image) stage.getRoot().findActor("nin");
        if (imageAssetType == 17) {
            bg.setSize(Constant.WORLDWIDTH,Constant.WORLDHEIGHT);
            nin.setVisible(false);
        }else {
            bg.setSize(Constant.WORLDWIDTH,Constant.WORLDWIDTH*1280f / 720f);
            if (Constant.WORLDWIDTH < 720) {
                nin.setColor(Constant.BG_COLOR[imageAssetType-1][0]/255f,Constant.BG_COLOR[imageAssetType-1][1]/255f,Constant.BG_COLOR[imageAssetType-1][2]/255f,1f);
                // The strip starts 10 units below the background's top edge and is 20 units taller
                // than the gap, so it covers the seam with 10 units of overlap at each end.
                nin.setSize(Constant.WORLDWIDTH,Constant.WORLDHEIGHT-bg.getHeight()+20);
                nin.setPosition(0, bg.getHeight() - 10);
                nin.setVisible(true);
            }else{
                nin.setVisible(false);
            } }
         upGroup.updateUpButtonbg();
        // Both color tables are indexed by imageAssetType - 1, so theme 1 reads row 0.
        gamebase.setColor(Constant.MASK_COLOR[imageAssetType-1][0]/255f,Constant.MASK_COLOR[imageAssetType-1][1]/255f,Constant.MASK_COLOR[imageAssetType-1][2]/255f,0.6f);
        mask.setColor(Constant.MASK_COLOR[imageAssetType-1][0]/255f,Constant.MASK_COLOR[imageAssetType-1][1]/255f,Constant.MASK_COLOR[imageAssetType-1][2]/255f,1f);
    }

    @Override
    public void updateTipAndShuffle() {
        tipButton.update(FileUtil.getTipNum(),false);
        changePosButton.update(FileUtil.getChangePosNum(),false);
    }

    @Override
    public void changeAndReduce() {

    }
    @Override
    public int getPiarAvailableCount(){
        return 0;
    }

    /**
     * Fades every card out over 0.15 s, then frees the cards and deals a new round, which uses up
     * another stored play.
     */
    @Override
    public void fadeOutImage(){
        for (int i=0;i<images.length;i++){
            for (int j=0;j<images[i].length;j++){
                images[i][j].addAction(fadeOut(.15f));
        } }
        stage.addAction(delay(.15f,run(new Runnable() {
            @Override
            public void run() {
                freeImages();
                reset(FileUtil.smallGameTimes());
            } })));
    }

    /**
     * Every card goes back to imagePool, which removes it from the stage through Card.reset.
     * location is dropped and set to null, so reset must run before any tap reads it again.
     */
    @Override
    public void freeImages(){                       //抛回到图片对象池中
        for (int i=0;i<images.length;i++){
            for (int j=0;j<images[i].length;j++){
                imagePool.free(images[i][j]);
        } }
        location.remove(); location.clear(); location =null;
    }

    @Override
    public void back() {
        // Order matters: while fireworks play nothing happens. A finish, explode or time-up dialog
        // leads back to the main screen. Otherwise the newest dialog does what its ✕ does, or the
        // pause dialog opens when none is shown.
        super.back();
        if(playingFirework)return;
        // The names searched for must match the names given by setName on the dialogs; this class
        // sets "finishDialog" and "timeup".
        Actor finishDialog = stage.getRoot().findActor("finishDialog");
        Actor explodeDialog = stage.getRoot().findActor("explode");
        Actor timeUpDialog = stage.getRoot().findActor("timeup");
        if(finishDialog!= null||explodeDialog!=null||timeUpDialog!=null){
            end(MainScreen.class);
        }else {
            if(dialogs.size>0){
                dialogs.get(dialogs.size-1).back();
            }else{
                showPause();
            }
        }
    }

    /**
     * True only when every cell is 0, meaning all pairs are matched.
     */
    public boolean isOver(){
        for(int i=0;i< row;i++){
            for(int j=0;j< col;j++){
                if(data[i][j] != 0){ return false; }
        } }  return true;
    }

    /**
     * Also drops any active hint: hasTip is cleared and both hint frames are detached, since reset
     * calls this for each new card.
     */
    public void setImagesScale(int row, int col){           //设置图片的缩放比例和角度，另外Alpha值在图片属性初始化时已设置(0表示透明)
        hasTip=false;
        images[row][col].clearActions();
        if(hintkuang1!=null) hintkuang1.remove(); if(hintkuang2!=null)hintkuang2.remove();
        float Maxwidthwithmask = Constant.WORLDWIDTH-70;
        // Each card is treated as 128 units wide and the row is fitted into the world width minus
        // 70; for a width of 720 and 4 columns, 650/512 gives a scale of about 1.27.
        float scale = Maxwidthwithmask/(128f*images[0].length);
        images[row][col].setScale(scale);

        // If the scaled column would exceed 920 units, the scale is refit to the height instead;
        // for 4 rows that is 920/512, about 1.8.
        if(images[row][col].getHeight()*images[row][col].getScaleY()*images.length>920){
            images[row][col].setScale(920f/(128f * images.length));
        }
        images[row][col].setRotation(0);
    }

    /**
     * A two-sided card: the picture and its floor form the face, the cover forms the back, and
     * flips are done by squeezing the layers' horizontal scale. inFront records which side is
     * showing.
     */
    class Card extends Group implements Poolable{
        private Image card;
        private Image cover;
        private Image floor;
        private boolean inFront;

        /**
         * The floor is not added here; setCardTexture adds it along with the other layers each
         * time a card is dealt.
         */
        public Card(){
            card = new Image(Assets.imgAtlas.findRegion("1_1"));
            addActor(card);
            card.setOrigin(Align.center);
            setSize(card.getWidth(),card.getHeight());

            cover = new Image(Assets.gameAtlas.findRegion("5_4_kuai_bg"));
            cover.setPosition(this.getWidth()/2,this.getHeight()/2,Align.center);
            cover.setOrigin(Align.center);

            floor = new Image(Assets.imgAtlas.findRegion("bg_1"));
            floor.setOrigin(Align.center);

            addActor(cover);
            setOrigin(Align.center);
            inFront = false;
        }

        /**
         * Called by Pool.free: restores scales, visibility, rotation and full alpha, detaches the
         * card from its parent, and clear() removes its children, listeners and actions, hint
         * frames and guide included.
         */
        @Override
        public void reset() {
            inFront = false;
            card.setScale(1);
            floor.setScale(1);
            cover.setScale(1);
            setVisible(true);
            remove();
            clear();
            setScale(1);
            setRotation(0);
            setColor(getColor().r,getColor().g,getColor().b,1);
        }

        /**
         * Loads the face for a theme and picture id, picks the floor image by theme group, and
         * re-adds the layers, since Card.reset may have removed them. The card is left face up.
         */
        public void setCardTexture(int type, int index){
            TextureRegion frontRegion = Assets.imgAtlas.findRegion(type+"_"+index);
            card.setDrawable(new TextureRegionDrawable(frontRegion));
            card.setSize(frontRegion.getRegionWidth(),frontRegion.getRegionHeight());
            if (type ==2||type ==11||type ==16||type ==20||type ==23) {
                floor.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_1")));
            }else if (type ==13||type ==18||type ==19||type ==21) {
                floor.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_2")));
            }else if (type ==5||type ==7||type ==8||type ==10||type ==14||type ==24||type ==25) {
                floor.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_4")));
            } else if(type == 17){
                floor.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_5")));
            } else{
                floor.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_3")));
            }
            floor.setSize(card.getWidth(),card.getHeight());
            // Add order sets draw order: floor, then picture, then cover on top.
            addActor(floor);
            addActor(card);
            addActor(cover);
            // A vertical scale of 0 hides the cover, so the face shows until turnOut(false) is
            // called.
            cover.setScale(1,0);
            inFront = true;
        }

        /**
         * Does nothing if the card already shows the requested side, so flipping all cards down
         * leaves face-down ones alone. Each flip shrinks the visible side to zero width over 0.2
         * s, then snaps the other side to full width.
         */
        public void turnOut(boolean faceUp){
            if(inFront == faceUp) return;
            inFront = faceUp;
            if(inFront){
                // The face starts at zero width and snaps to full width at 0.2 s, just as the
                // cover finishes shrinking.
                card.setScale(0,1);
                card.addAction(delay(.2f,scaleTo(1,1)));

                floor.setScale(0,1);
                floor.addAction(delay(.2f,scaleTo(1,1)));

                cover.addAction(scaleTo(0,1,.2f,Interpolation.swingIn));
            }else{
                // Reverse of the above: the face shrinks over 0.2 s and the cover snaps back to
                // full width at 0.2 s.
                cover.setScale(0,1);
                cover.addAction(delay(.2f,scaleTo(1,1)));

                card.addAction(scaleTo(0,1,.2f,Interpolation.swingIn));
                floor.addAction(scaleTo(0,1,.2f,Interpolation.swingIn));
        } }     }

    /**
     * Sends a star from each matched card (x, y and goodx, goody) to the counter and adds points
     * once they arrive.
     */
    public void drawAllStar(final int x,final int y,final int goodx,final int goody) {
        final Vector2 toPos = upGroup.getStarPos();
        final float waittime1 = drawOneStar(x,y,true,toPos);
        final float waittime2 = drawOneStar(goodx,goody,true,toPos);

        final float waittime = Math.max(waittime1,waittime2);
        final float deltaWait = waittime- Math.min(waittime1,waittime2);

        // Points equal the grid distance between the two cards plus 1; for cards at (0,1) and
        // (2,3) that is 2 + 2 + 1 = 5.
        final int increasestar = (Math.abs(x-goodx)+Math.abs(y-goody)+1);
        // Both flight times are 0.4, so deltaWait is 0 and the counter updates 1.1 s later, just
        // after the stars land at 1.0 s.
        stage.addAction(Actions.sequence(Actions.delay(waittime-deltaWait+0.7f),Actions.run(new Runnable() {
            @Override
            public void run() {
                starNum+=increasestar;
                stage.addAction(Actions.delay(deltaWait, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayer.instance.playsound(AudioData.getstars,0.15f);
                        upGroup.setFanKuiAnimation(increasestar);
                        upGroup.setStarNum(starNum);

                    }
                })));
            }
        })));
    }

    /**
     * Places a star on the card's center, waits 0.6 s, then flies it to toPos over 0.4 s while
     * scaling it to 1, and returns it to starPool on arrival. The return value is the flight time.
     */
    public float drawOneStar(int x,int y, boolean isBomb, final Vector2 toPos) {
        final StarActor starActor = starPool.obtain();
        if (isBomb) {
            starActor.setStarBombAnimation();
        } else {
            starActor.setStarAnimation();
        }
        starActor.setOrigin(Align.center);
        // Narrower cards get smaller stars: below 70 units 0.6, below 80 0.7, below 95 0.8; wider
        // cards keep the star's current scale.
        if (cardwidth < 70) {
            starActor.setScale(0.6f);
        }else if (cardwidth < 80) {
            starActor.setScale(0.7f);
        }else if (cardwidth < 95) {
            starActor.setScale(0.8f);
        }
        starActor.setPosition(images[x][y].getX(Align.center) + 2, images[x][y].getY(Align.center) + 2, Align.center);
        stage.addActor(starActor);
        stage.addAction(sequence(delay(0.6f),run(new Runnable() {
            @Override
            public void run() {
                starActor.setParticleVis(true);
                starActor.addAction(sequence(parallel(moveTo(toPos.x-4, toPos.y, 0.4f, Interpolation.sineIn),Actions.scaleTo(1f,1f,0.4f,Interpolation.sineIn)),Actions.run(new Runnable() {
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

    public int getOriginMidTimes() {
        return originMidTimes;
    }

}
