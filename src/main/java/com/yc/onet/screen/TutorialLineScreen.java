/*
 * Runs a three-step touch tutorial on a 6x6 card grid. setData fills the shared data matrix with
 * one fixed pattern, updateImage shows or hides the pooled Card actors to match it, offsetPosition
 * shifts the grid, and showLabel swaps the hint text. A stage-wide InputListener builds a MyLine
 * path when the player presses and drags over cards of one value. On release, eliminateBlock
 * clears the path's cells if the path is long enough and moves to the next step. Finishing step 3
 * stores the tutorial flag through FileUtil and opens SmallGame3Screen.
 */
package com.yc.onet.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.audio.SoundPlayer;
import com.yc.onet.file.FileUtil;
import com.yc.onet.group.Card;
import com.yc.onet.group.MyLine;
import com.yc.onet.listener.SoundButtonListener;

import java.util.List;

public class TutorialLineScreen extends BaseGameScreen{
    private final int TUTORIALATLAS = 8;
    //有几种图案
    private final int imageAssetType = 8;
    /**
     * Centre of column 0 and the vertical reference for the rows; both are set once from the first
     * card's scaled size and reused by offsetPosition.
     */
    float startX = 0;
    float startY = 0;
    private int step;
    private final Pool<Card> imagePool = new Pool<Card>() {
        protected Card newObject() {
            return new Card();
        }
    };
    private float WRONGWAITTIME;
    private Image gamebase;
    /**
     * Cell values per [row][column]: 0 means empty and hidden, and a positive value picks the card
     * texture and must match for cells to join one line. The images array mirrors it index for
     * index.
     */
    private int[][] data;
    private Card[][] images;
    private int row;
    private int col;
    private float cardwidth;
    private float cardheight;
    private Group group;
    Image labelbg;
    private Label detail;
    /**
     * Path the player is drawing; each point holds the row in x and the column in y, as
     * touchDragged and eliminateBlock read it back.
     */
    private MyLine myLine;
    private Image skip;

    public TutorialLineScreen(final ConnectGame game) {
        super(game);
        Image bg = new Image(Assets.getLevelBg(TUTORIALATLAS));
        bg.setName("bg");
        stage.addActor(bg);
        WRONGWAITTIME = 1.5f;
        bg.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        Image cover = new Image(Assets.gameAtlas.findRegion("coverbg"));
        cover.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(cover);
        NinePatch ninePatch = new NinePatch(Assets.gameAtlas.findRegion("gamebaseblack"),
                40, 40, 40, 40);
        gamebase = new Image(ninePatch);
        data = new int[6][6];
        images = new Card[6][6];
        row = 6;
        col = 6;
        for (int i = 0; i < images.length; i++) {
            for (int j = 0; j < images[i].length; j++) {
                images[i][j] = imagePool.obtain();
                // Every cell starts at value 0 here; the real pattern and visibility come from
                // setData(1) below.
                images[i][j].setCardTexture(imageAssetType, data[i][j]);
                setImagesScale(i, j);
                // All cards share one scale, so the first card's scaled size fixes the spacing.
                // For example, with card width w the six columns span 6w, and column 0's centre
                // lands at (WORLDWIDTH - 6w)/2 + w/2, which centres the grid.
                if(i==0&&j==0){
                    cardwidth = images[i][j].getWidth() * images[i][j].getScaleX();
                    cardheight = images[i][j].getHeight() * images[i][j].getScaleY();
                    startX = (Constant.WORLDWIDTH-cardwidth*col)/2+(cardwidth/2);
                    startY = (Constant.WORLDHEIGHT-cardheight*row/2)/2+(cardheight/2)-72f;
                }
                // The row index grows downward: row/2 is 3, so row 3 sits at WORLDHEIGHT - startY
                // and each lower index sits one card height higher.
                images[i][j].setPosition(startX + cardwidth * j, Constant.WORLDHEIGHT - startY -
                        cardheight * (i-row/2), Align.center);
                stage.addActor(images[i][j]);
            }
        }
        group = new Group();
        labelbg = new Image(Assets.gameAtlas.findRegion("ninepatchall"));
        labelbg.setSize(Constant.WORLDWIDTH,100);
        group.setSize(labelbg.getWidth(), labelbg.getHeight());
        group.setY(300f);
        detail = new Label("Connect them to continue.", Assets.labelstyle500_36);
        detail.setPosition(labelbg.getX(Align.center), labelbg.getY(Align.center),
                Align.center);
        detail.setColor(Color.BLACK);
        group.addActor(labelbg);
        group.addActor(detail);
        group.setOrigin(Align.center);
        stage.addActor(group);
        // Must run after the grid and label exist, since it updates the images, their positions
        // and the detail text.
        setData(1);
        gamebase.setSize(cardwidth * 4 + 18f, cardheight * 5 + 20f);
        gamebase.setPosition(Constant.WORLDWIDTH / 2f, 689f, Align.center);

        myLine = new MyLine(Color.BROWN);
        myLine.setCards(images);

        // Listens on the whole stage, so touch coordinates are stage coordinates and compare
        // directly with card centres.
        stage.addListener(new InputListener(){
            private int movingNum;
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The line is re-added and cleared on every press, before hit testing, so an old
                // path never carries over.
                stage.addActor(myLine);
                myLine.reset();
                for (int i = 0; i < images.length; i++) {
                    for (int j = 0; j < images[i].length; j++) {
                        if(data[i][j]>0){
                            Card image = images[i][j];
                            double lengrhsquare = Math.pow(Math.abs(image.getX(Align.center) - x), 2) +
                                    Math.pow(Math.abs(image.getY(Align.center) - y), 2);
                            // 2500 is 50 squared, so a press counts only within 50 units of a
                            // visible card's centre. For example, a touch 30 and 40 units off
                            // gives 900 + 1600 = 2500, which is not below the limit and misses.
                            double maxlength = 2500;
                            if(lengrhsquare<maxlength){
                                myLine.addPoint(image.getX(Align.center), image.getY(Align.center), i, j);
                                images[i][j].setSelect(true);
                                movingNum = data[i][j];
                                // Returning true makes this listener receive the drag and release
                                // of this touch; the first card's value becomes the only value
                                // later cards may have.
                                return true;
                            }
                        }
                    }
                }
                // When no card is hit, the default returns false, so touchDragged and touchUp, and
                // thus eliminateBlock, are not called for this touch.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                for (int i = 0; i < images.length; i++) {
                    for (int j = 0; j < images[i].length; j++) {
                        if(data[i][j]>0){
                            Card image = images[i][j];
                            double lengrhsquare = Math.pow(Math.abs(image.getX(Align.center) - x), 2) + Math.pow(Math.abs(image.getY(Align.center) - y), 2);
                            double maxlength = 2500;
                            if(lengrhsquare<maxlength){
                                // 如果不包含这个点且满足条件
                                if(!myLine.containPoint(i,j)&&myLine.judgeLstAround(i,j
                                )&&data[i][j] == movingNum){
                                    myLine.addPoint(image.getX(Align.center), image.getY(Align.center), i, j);
                                    images[i][j].setSelect(true);
                                    // Picks the sound by path length, cycling 1 to 8: a path of 8
                                    // points plays button8, and a path of 9 points wraps to
                                    // button1.
                                    int index = (myLine.getLinePoint().size() - 1) % 8 + 1;
                                    SoundPlayer.instance.playsound("audio/button"+index+".ogg");
                                }else if(myLine.isLastPoint(i,j)){
                                    Vector2 point = myLine.returnLastPoint();
                                    if(point != null){
                                        images[(int) point.x][(int) point.y].setSelect(false);
                                    }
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
                // Every release of a touch that began on a card ends here, whatever the path
                // length.
                eliminateBlock();

            }
        });

        skip = new Image(Assets.gameAtlas.findRegion("skip"));
        stage.addActor(skip);
        skip.setPosition(Constant.WORLDWIDTH-40f,gamebase.getTop()+120f,Align.right);
        skip.setOrigin(Align.center);
        skip.addListener(new SoundButtonListener(){
            @Override
            public void clickEffect() {
                super.clickEffect();
                FileUtil.setTutorial("LineLink",true);
                game.setScreen(new GameScreen(game));
            }
        });
        // Stays hidden, and scene2d hit testing skips invisible actors, so its click listener gets
        // no touches unless the button is made visible.
        skip.setVisible(false);
    }



    /**
     * Deselects every path card but clears their cells only when the path is long enough: more
     * than 2 points in step 1, more than 3 in later steps. Shorter paths leave data unchanged, so
     * the same pattern can be tried again.
     */
    public void eliminateBlock(){
        myLine.remove();
        List<Vector2> lines = myLine.getLinePoint();
        for (int i = 0; i < lines.size(); i++) {
            Vector2 point = lines.get(i);
            int m = (int) point.x;
            int n = (int) point.y;
            images[m][n].setSelect(false);
            if(step==1&&lines.size()>2){
                data[m][n] = 0;
            }
            if(step>1&&lines.size()>3){
                data[m][n] = 0;
            }
        }
        updateImage();
        // Steps are checked from 3 down to 1 because setData changes step; in this order one
        // release advances at most one step.
        if(step==3&&lines.size()>3){
            game.setScreen(new SmallGame3Screen(game));
            FileUtil.setTutorial("LineLink",true);
        }
        if(step==2&&lines.size()>3){
            setData(3);
        }
        if(step==1&&lines.size()>2){
            setData(2);

        }
    }

    /**
     * Step 1 shifts every card 50 units left of the base grid, and other steps use the base
     * positions, so each setData call undoes an earlier shift.
     */
    public void offsetPosition() {
        if(step==1){
            for (int i = 0; i < images.length; i++) {
                for (int j = 0; j < images[i].length; j++) {
                    images[i][j].setPosition(startX + cardwidth * j -50f, Constant.WORLDHEIGHT - startY -
                            cardheight * (i-row/2), Align.center);
                }
            }
        }else{
            for (int i = 0; i < images.length; i++) {
                for (int j = 0; j < images[i].length; j++) {
                    images[i][j].setPosition(startX + cardwidth * j, Constant.WORLDHEIGHT - startY -
                            cardheight * (i-row/2), Align.center);
                }
            }
        }

    }

    /**
     * Cells holding 0 stop their actions and hide, positive cells show the texture for their
     * value, and any other value leaves the card as it is.
     */
    public void updateImage() {
        for (int i = 0; i < images.length; i++) {
            for (int j = 0; j < images[i].length; j++) {
                if(data[i][j] == 0){
                    images[i][j].clearActions();
                    images[i][j].setVisible(false);
                }
                if(data[i][j]>0){
                    images[i][j].setVisible(true);
                    images[i][j].setCardTexture(imageAssetType,data[i][j]);
                }
            }
        }
    }

    /**
     * Clears the whole grid before drawing the step's pattern, so no cell from the previous step
     * survives. Steps other than 1 to 3 leave the grid empty and keep the current hint text.
     */
    public void setData(int step){
        this.step = step;
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                data[i][j] = 0;
            }
        }
        // Three 1s in row 3, columns 2 to 4; step 1 needs all three on the path.
        if(step==1){
            data[3][2] = 1;
            data[3][3] = 1;
            data[3][4] = 1;
        }
        // Four 1s in a staircase; step 2 needs a path of more than 3 points, which means all four.
        if(step==2){
            data[2][1] = 1;
            data[2][2] = 1;
            data[3][3] = 1;
            data[4][4] = 1;
        }
        // Four 1s and one 2 at row 3, column 3. Only cells matching the start value can join, so a
        // 4-point path must link the four 1s and leave the 2 out.
        if(step==3){
            data[3][1] = 1;
            data[3][2] = 1;
            data[3][3] = 2;
            data[3][4] = 1;
            data[4][3] = 1;
        }
        soutData(data);
        updateImage();
        offsetPosition();
        showLabel(this.step);
    }

    /**
     * Prints the grid to standard output, one row per line, followed by a dashed separator.
     */
    public void soutData(int[][] data){
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                System.out.print(data[i][j]+" ");
            }
            System.out.println();
        }
        System.out.println("-------------------");
    }

    /**
     * Resets the card's actions, rotation and alpha, and scales it so six 128-unit columns fit the
     * world width less 70.
     */
    public void setImagesScale(int i,int j){
        images[i][j].clearActions();
        float xScreen = (Constant.WORLDWIDTH - 70f);
        float scaleX = xScreen / (images[0].length * 128f);
        images[i][j].setScale(scaleX);
        float yScreen = 920;
        // If six scaled rows would exceed 920 units, the scale drops to 920 / 768, about 1.198,
        // and is applied to both axes.
        if(images[i][j].getHeight()* images[i][j].getScaleY()* images.length > yScreen){
            float scaleY = yScreen / (images.length * 128f);
            images[i][j].setScale(scaleY);
        }
        images[i][j].setRotation(0);
        images[i][j].getColor().a =1;
    }


    /**
     * Sets the hint for steps 1 to 3 and, on every call, replays a pop-in from 60% to full size
     * over 0.2 seconds.
     */
    public void showLabel(int step){
        if(step==1){
            detail.setText("Connect them to continue.");
        }
        if(step==2){
            detail.setText("Connections can be any shape.");
        }
        if(step==3){
            detail.setText("But they should be the same.");
        }
        group.setScale(0.6f);
        group.addAction(Actions.scaleTo(1,1,0.2f));
    }



}
