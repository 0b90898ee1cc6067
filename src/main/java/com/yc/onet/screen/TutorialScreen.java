/*
 * Runs a guided tutorial round on a tile-connecting board. A 5-by-4 grid of card groups is built
 * from a DateModel's padded data, and each tap is passed to the model, after which visibility, the
 * selection highlight, path lines and stars are redrawn from its answer. executeTutorial steers
 * the lesson by covering every card except two and updating the step strip and tip text.
 * showWrongLine shows a rejected path and shakes both ends. Path cells encode row*getCol()+column
 * in the model's padded coordinates, so board indices are always offset by one. Clearing the
 * board, or tapping skip (which also records the tutorial as done), switches to GameScreen.
 */
package com.yc.onet.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.DateModel;
import com.yc.onet.FlurryManager;
import com.yc.onet.actor.ImageGroup;
import com.yc.onet.actor.StarActor;
import com.yc.onet.audio.AudioData;
import com.yc.onet.audio.SoundPlayer;
import com.yc.onet.file.FileUtil;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;
import com.yc.onet.until.LayerUtils;

import java.util.ArrayList;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class TutorialScreen extends BaseGameScreen{
    /**
     * Last step passed to executeTutorial. It starts at 0 so the first call always proceeds, and a
     * repeat call with the same step returns early.
     */
    private  int nowstep;
    private TipLabel tipLabel;
    private final int TUTORIALATLAS=8;
    /**
     * Seconds shared by three timers: removal of the wrong-line tip, hiding the step 6 and 7 tip
     * text, and the delay before the covers change for steps 6 and 7.
     */
    private float WRONGWAITTIME;
    private Image gamebase;
    private DateModel dm;
    /**
     * Cards as [row][column], 0-based; imageGroup[i][k] shows model cell (i+1, k+1), because the
     * model's data carries a one-cell border around the 5-by-4 board.
     */
    private ImageGroup[][] imageGroup;
    private float cardwidth;
    private float cardheight;
    /**
     * Single highlight actor that is moved between cards as a child, so its position (65,64) is
     * local to whichever card holds it.
     */
    private MySpineActor location;
    /**
     * Stays null until after the first executeTutorial call in the constructor.
     */
    private TopLine topLine;
    private Image skip;
    public TutorialScreen(ConnectGame game){
        super(game);
        Image image = new Image(Assets.getLevelBg(TUTORIALATLAS));
        image.setName("bg");
        image.setSize(Constant.WORLDWIDTH, Constant.WORLDWIDTH*1280/720);
        stage.addActor(image);
        WRONGWAITTIME=1.5f;

        Image blackbg=new Image(new NinePatch(Assets.gameAtlas.findRegion("ninepatchall"),2,2,2,2));
        stage.addActor(blackbg);
        // On narrower worlds the strip runs from 10 below the top of the background, still at its
        // 1280/720-scaled height, to 10 past the screen top.
        if(Constant.WORLDWIDTH<720){
            blackbg.setColor(Constant.BG_COLOR[7][0]/255f,Constant.BG_COLOR[7][1]/255f,Constant.BG_COLOR[7][2]/255f,1);
            blackbg.setSize(Constant.WORLDWIDTH,Constant.WORLDHEIGHT-image.getHeight()+20);
            blackbg.setPosition(0,image.getHeight()-10);
            blackbg.setVisible(true);
        }else{
            blackbg.setVisible(false);
        }
        blackbg.setVisible(false);

        // The first height, WORLDWIDTH*1280/720, is what sized and placed the black strip above;
        // the background is stretched to the full world height only after that.
        image.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        NinePatch ninePatch=new NinePatch(Assets.gameAtlas.findRegion("gamebaseblack"),40,40,40,40);
        gamebase=new Image(ninePatch);
        stage.addActor(gamebase);
        dm=new DateModel(this,true);
        int[][] data=dm.getData();
        imageGroup=new ImageGroup[5][4];
        cardwidth=108;
        cardheight=108;
        // Centre of the top-left card. For a 720-wide world, startx = (720-432)/2+54 = 198. starty
        // is measured down from the top and carries a 48-unit upward shift, and each row i sits
        // cardheight*i lower.
        float startx=(Constant.WORLDWIDTH-cardwidth*4)/2+cardwidth/2;
        float starty=(Constant.WORLDHEIGHT-cardheight*5)/2+cardheight/2-48;
        for(int i=0;i<imageGroup.length;i++){
            for(int k=0;k<imageGroup[i].length;k++){
                imageGroup[i][k]=new ImageGroup(data[i+1][k+1]);
                imageGroup[i][k].setScale(0.84375f);
                imageGroup[i][k].setPosition(cardwidth*k+startx,Constant.WORLDHEIGHT-starty-cardheight*i,Align.center);
                stage.addActor(imageGroup[i][k]);
                // Each listener keeps its 0-based cell so a tap can be turned into the model's
                // 1-based coordinates.
                imageGroup[i][k].addListener(new ImageListener(i,k));
            }
        }
        // Four cards plus 18 by five cards plus 20, i.e. 450 by 560. Its centre y of 689 is fixed,
        // while the cards' y depends on WORLDHEIGHT.
        gamebase.setSize(cardwidth*4+18,cardheight*5+20);
        gamebase.setPosition(Constant.WORLDWIDTH/2,689,Align.center);

        SkeletonData skeletonData = Assets.assetManager.get("animations/kuang.json");
        MySpineStatus status=new MySpineStatus(skeletonData);
        location=new MySpineActor(ConnectGame.getRenderer(),status);
        location.setPosition(65,64);
        location.setScale(1.44f);

        // Needs gamebase already sized and placed, because the four covers are measured from its
        // edges; this call also creates tipLabel.
        addAroundCover(1);

        // Must come after addAroundCover, which creates tipLabel, and before topLine exists; with
        // step == 1 the topLine.setStep call is skipped.
        executeTutorial(1,2,1,2,2);

        topLine=new TopLine();
        topLine.setPosition(Constant.WORLDWIDTH/2-topLine.getWidth()/2,1140);
        topLine.setName("topline");

        skip=new Image(Assets.gameAtlas.findRegion("skip"));
        stage.addActor(skip);
        // Right-aligned 40 from the screen edge and 120 above the frame's top.
        skip.setPosition(Constant.WORLDWIDTH-40,gamebase.getTop()+120, Align.right);
        skip.setOrigin(Align.center);
        skip.addListener(new SoundButtonListener(){
            @Override
            public void clickEffect() {
                super.clickEffect();
                // Skipping records the tutorial as done, shows the banner and logs "1"; finishing
                // by clearing the board logs "0" instead.
                FileUtil.setTutorial("basics",true);
                ConnectGame.doodleHelper.showBanner(true);
                ConnectGame.ddnaHelper.adShow(0,"banner","banner");
                FlurryManager.flurryLog_Game_skipTutorial("1");
                game.setScreen(new GameScreen(game));
            }
        });
        // Stays hidden until executeTutorial reaches step 2, which pops it in.
        skip.setVisible(false);

    }

    /**
     * True only when no card is visible. Visibility is set by clearImage from the model's zero
     * cells, and this is checked after every tap to end the tutorial.
     */
    public boolean cleanAll(){
        for(int i=0;i<imageGroup.length;i++){
            for(int k=0;k<imageGroup[i].length;k++){
                if(imageGroup[i][k].isVisible()){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Re-syncs the board with the model: a zero in the padded data hides the card, and any other
     * value shows it. Then the model's selected cell, if any, receives the highlight.
     */
    public  void clearImage(){
        int[][] data=dm.getData();
        for(int i=0;i<imageGroup.length;i++){
            for(int k=0;k<imageGroup[i].length;k++){
                if(data[i+1][k+1]==0){
                    imageGroup[i][k].setVisible(false);
                }else{
                    imageGroup[i][k].setVisible(true);
                }
            }
        }

        // 0 means no selection. Otherwise it is decoded like a path cell: with a column count of
        // 6, cell 13 gives row 2, column 1, which is imageGroup[1][0].
        int clickNum=dm.getClickNum();
        if(clickNum==0){
            location.remove();
        }else{
            int row=clickNum/dm.getCol();
            int column=clickNum%dm.getCol();

            // Row or column 0 lies in the border, which has no card.
            if(row>0&&column>0){
                addLocationActor(imageGroup[row-1][column-1]);
            }
        }
    }
    /**
     * Reparents the one highlight actor onto this card and restarts its looping animation on track
     * 0.
     */
    public void addLocationActor(ImageGroup group){
        group.addActor(location);
        location.getAnimationState().setAnimation(0, "animation", true);
    }

    private class ImageListener extends InputListener {
        int i;
        int k;
        public ImageListener(int i,int k){
            this.i=i;
            this.k=k;
        }
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // The model is updated before clearImage and cleanAll, so both see the result of this
            // tap.
            ArrayList<Integer> path=dm.click(i+1,k+1);
            clearImage();
            // The press pulse is skipped while the card already has actions, so it does not
            // overlap a running shake or pulse.
            if(!imageGroup[i][k].hasActions()){
                imageGroup[i][k].addAction(sequence(scaleBy(-0.1f,-0.1f,0.1f),scaleBy(0.1f,0.1f,0.1f)));
            }
            // A non-null path means the pair was connected; lines and stars start from the tapped
            // cell.
            if(path!=null){
                drawLine(path,i+1,k+1);
                drawAllStar(i+1,k+1,path);
            }

            if(cleanAll()){
                // The 0.7 s wait outlasts the 0.5 s lines and 0.6 s stars of the final pair.
                stage.addAction(Actions.delay(0.7f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ConnectGame.doodleHelper.showBanner(true);
                        ConnectGame.ddnaHelper.adShow(0,"banner","banner");
                        FlurryManager.flurryLog_Game_skipTutorial("0");
                        game.setScreen(new GameScreen(game));
                    }
                })));
            }
            // InputListener's default touchDown returns false, so this listener gets no drag or
            // touchUp events for the press.
            return super.touchDown(event, x, y, pointer, button);
        }
    }
    /**
     * Draws one bar per path segment, the first from the tapped cell (a,b) to path[0] and each
     * later one from the previous path cell. Each bar is removed after 0.5 s.
     */
    public void drawLine(ArrayList<Integer> path,int a,int b){
        for(int m=0;m<path.size();m++){
            int prea=0;
            int preb=0;
            if(m==0){
                prea=a;
                preb=b;
            }else{
                prea=path.get(m-1)/dm.getCol();
                preb=path.get(m-1)%dm.getCol();
            }
            int a1=path.get(m)/dm.getCol();
            int b1=path.get(m)%dm.getCol();
            Image image;
            if(a1==prea){
                // The length covers the cell gap plus 20, so the bar overlaps both centres by 10.
                // An end on a border column is shortened by a quarter card, because border
                // positions are drawn only 3/4 card outside the board.
                float tempheigth=cardwidth*(Math.abs(b1-preb))+20;
                if(b1==0||b1==dm.getCol()-1){
                    tempheigth=tempheigth-cardwidth/4;
                }
                if(preb==0||preb==dm.getCol()-1){
                    tempheigth=tempheigth-cardwidth/4;
                }
                image=getLineImage(tempheigth,6);
                // Anchoring at the leftmost end lets the bar extend rightward from that cell's
                // centre.
                b1=Math.min(b1,preb);
            } else{
                float tempheigth=cardheight*(Math.abs(a1-prea))+20;
                if(a1==0||a1==dm.getRow()-1){
                    tempheigth=tempheigth-cardheight/4;
                }
                if(prea==0||prea==dm.getRow()-1){
                    tempheigth=tempheigth-cardheight/4;
                }
                image=getLineImage(6,tempheigth);
                // The larger row index is the lower one on screen, since rows are laid out
                // downward, so the bar grows upward from there.
                a1=Math.max(a1,prea);
            }
            // Border cells clamp to the nearest card and are then pushed 3/4 card outward. A bar
            // from (2,1) to (2,0) is 128-27 = 101 long, anchored at imageGroup[1][0]'s centre
            // minus 10 and moved 81 left, so it spans from 91 left of that centre to 10 right of
            // it.
            int clampa=MathUtils.clamp(a1,1,5);
            int clampb=MathUtils.clamp(b1,1,4);
            // The -10 centres the 20-thick bar on the card's centre line.
            image.setPosition(imageGroup[clampa-1][clampb-1].getX(Align.center)-10,imageGroup[clampa-1][clampb-1].getY(Align.center)-10);
            // cells outside the board are drawn shifted past the nearest card
            if(a1<1){
                image.setY(image.getY()+cardheight*3/4);
            }
            if(a1>5){
                image.setY(image.getY()-cardheight*3/4);
            }
            if(b1<1){
                image.setX(image.getX()-cardwidth*3/4);
            }
            if(b1>4){
                image.setX(image.getX()+cardwidth*3/4);
            }
            stage.addActor(image);
            // A final copy is needed so the delayed runnable can remove this particular bar.
            final Image imageline=image;
            stage.addAction(sequence(delay(0.5f),run(new Runnable() {
                @Override
                public void run() {
                    imageline.remove();
                }
            })));
        }
    }
    /**
     * The longer side picks the horizontal or vertical texture, and the shorter side is always set
     * to 20. getLineImage(128,6) gives a 128-by-20 horizontal bar.
     */
    public Image getLineImage(float width,float height){
        Image image;
        if(width>height){
            image=new Image(Assets.gameAtlas.findRegion("lineheng"));
            image.setSize(width,20);
        }else{
            image=new Image(Assets.gameAtlas.findRegion("lineshu"));
            image.setSize(20,height);
        }
        image.setOrigin(Align.center);
        return image;
    }
    /**
     * Puts a star on every cell each segment passes through, with the bomb animation on the tapped
     * cell and on the last path cell. A corner cell ends one segment and starts the next, so both
     * segments draw a star there.
     */
    public void drawAllStar(int a,int b,ArrayList<Integer> path){
        int col=dm.getCol();
        // The end cell is decoded once with the same row*col+column encoding as the segments.
        int endRow=path.get(path.size()-1)/col;
        int endCol=path.get(path.size()-1)%col;
        for(int m=0;m<path.size();m++){
            int prea=0;
            int preb=0;
            if(m==0){
                prea=a;
                preb=b;
            }else{
                prea=path.get(m-1)/col;
                preb=path.get(m-1)%col;
            }
            int a1=path.get(m)/col;
            int b1=path.get(m)%col;
            if(prea==a1){
                for(int p=Math.min(preb,b1);p<=Math.max(preb,b1);p++){
                    if((a1==a&&p==b)||(a1==endRow&&p==endCol)){
                        drawOneStar(a1,p,true);
                    }else{
                        drawOneStar(a1,p,false);
                    }
                }
            }
            if (preb==b1){
                for (int k=Math.min(prea,a1);k<=Math.max(prea,a1);k++){
                    if((k==a&&b1==b)||(k==endRow&&b1==endCol)){
                        drawOneStar(k,b1,true);
                    }else{
                        drawOneStar(k,b1,false);
                    }
                }
            }
        }
    }
    /**
     * Takes padded model coordinates. Cells off the board are placed at the nearest card and moved
     * 3/4 card outward, like drawLine's border bars, and each star is removed after 0.6 s.
     */
    public void drawOneStar(int a,int b,boolean isbomb){
        final StarActor starActor=new StarActor();
        if(isbomb){
            starActor.setStarBombAnimation();
        }else{
            starActor.setStarAnimation();
        }
        starActor.setOrigin(Align.center);
        // a-1 and b-1 convert to imageGroup indices, clamped into 0..4 and 0..3.
        int clampa=MathUtils.clamp(a-1,0,4);
        int clampb=MathUtils.clamp(b-1,0,3);
        starActor.setPosition(imageGroup[clampa][clampb].getX(Align.center)+2,imageGroup[clampa][clampb].getY(Align.center)+2,Align.center);

        if(a==0){
            starActor.setY(starActor.getY()+cardheight*3/4);
        }
        if(a==dm.getRow()-1){
            starActor.setY(starActor.getY()-cardheight*3/4);
        }
        if(b==0){
            starActor.setX(starActor.getX()-cardwidth*3/4);
        }
        if(b==dm.getCol()-1){
            starActor.setX(starActor.getX()+cardwidth*3/4);
        }
        stage.addActor(starActor);
        stage.addAction(sequence(delay(0.6f),run(new Runnable() {
            @Override
            public void run() {
                starActor.remove();
            }
        })));
    }
    /**
     * Steps after the first only run when step differs from nowstep, so repeating the current step is
     * a no-op; nowstep starts at 0, which lets step 1 through. m,n and m2,n2 are 0-based
     * imageGroup indices of the two cards left uncovered, unlike the 1-based coordinates passed to
     * dm.click.
     */
    public void executeTutorial(final int step,final int m,final int n,final int m2,final int n2){
        if(nowstep==step){
            return;
        }else{
            nowstep=step;
        }
        if(step>1){
            topLine.setStep(step);
        }
        // Steps 6 and 7 change the board only after WRONGWAITTIME, the same time the wrong-line
        // tip and tip text stay up.
        float time=0;
        if(step==6||step==7){
            time=WRONGWAITTIME;
        }
        // Both runnables have the same delay and are queued in this order, so they finish
        // together, with covers cleared and touch re-enabled before the new covers go on.
        stage.addAction(delay(time,run(new Runnable() {
            @Override
            public void run() {
                for(int a=0;a<imageGroup.length;a++){
                    for(int b=0;b<imageGroup[a].length;b++){
                        imageGroup[a][b].setTouchable(Touchable.enabled);
                        Actor cb=imageGroup[a][b].findActor("cb");
                        if(cb!=null){
                            cb.remove();
                        }
                    }
                }
                if (step==2){
                    // Skip pops in from 0.6 scale to full size over 0.4 s.
                    skip.addAction(sequence(scaleTo(0.6f,0.6f),visible(true),scaleTo(1,1,0.4f, Interpolation.circleOut)));
                }
            }
        })));
        // Past step 12 the board is left uncovered, the tutorial is recorded as done, and the tip
        // text is not updated.
        if(step>12){
            FileUtil.setTutorial("basics",true);
            return;
        }
        stage.addAction(delay(time,run(new Runnable() {
            @Override
            public void run() {
                // cover every card except the two the current step asks for
                for(int a=0;a<imageGroup.length;a++){
                    for(int b=0;b<imageGroup[a].length;b++){
                        if((a==m&&b==n)||(a==m2&&b==n2)){

                        }else{
                            Image cb=new Image(Assets.gameAtlas.findRegion("tutorialcover"));
                            cb.setSize(imageGroup[a][b].getWidth(),imageGroup[a][b].getHeight());
                            imageGroup[a][b].addActor(cb);
                            // Disabling touch on the group keeps taps on covered cards from
                            // reaching ImageListener.
                            imageGroup[a][b].setTouchable(Touchable.disabled);
                            // The name lets the next step find and remove this cover.
                            cb.setName("cb");
                        }
                    }
                }
                // Takes the highlight off whichever card held it when the new covers are placed.
                location.remove();

            }
        })));
        // Runs at once, not after the delay, so the tip changes before the board does.
        tipLabel.setStatus(step);

    }
    /**
     * Frames gamebase with four covers that overhang the screen by 30 on each outer side. For a
     * 720-wide world and 450-wide frame, left is 165 wide at x = -30 and ends at 135, gamebase's
     * left edge; right starts at gamebase's right edge, 585.
     */
    public void addAroundCover(int status){
        Image left=new Image(Assets.gameAtlas.findRegion("tutorialcover"));
        left.setSize((Constant.WORLDWIDTH-gamebase.getWidth())/2+30,Constant.WORLDHEIGHT+60);
        left.setPosition(-30,-30);
        left.setName("left");
        Image top=new Image(Assets.gameAtlas.findRegion("tutorialcover"));
        top.setSize(gamebase.getWidth(),Constant.WORLDHEIGHT-gamebase.getTop()+30);
        top.setPosition(left.getRight(),gamebase.getTop());
        top.setName("top");
        Image bottom=new Image(Assets.gameAtlas.findRegion("tutorialcover"));
        bottom.setSize(gamebase.getWidth(),gamebase.getY()+30);
        bottom.setPosition(left.getRight(),-30);
        bottom.setName("bottom");
        Image right=new Image(Assets.gameAtlas.findRegion("tutorialcover"));
        right.setSize((Constant.WORLDWIDTH-gamebase.getWidth())/2+30,Constant.WORLDHEIGHT+60);
        right.setPosition(gamebase.getRight(),-30);
        right.setName("right");
        stage.addActor(left);
        stage.addActor(top);
        stage.addActor(bottom);
        stage.addActor(right);

        // tipLabel is created here, so executeTutorial can only run after this call.
        tipLabel=new TipLabel();
        tipLabel.setPosition(Constant.WORLDWIDTH/2-tipLabel.getWidth()/2,200);
        stage.addActor(tipLabel);

    }
    @Override
    public void showWrongLine(ArrayList<Integer> path, final int a, final int b, boolean blocked){
        // Only one wrong-line tip at a time: while a group named "wrongline" exists, further calls
        // return without shaking or sound.
        if(stage.getRoot().findActor("wrongline")!=null){
            return;
        }
        final Group g=LayerUtils.WrongLineTip(path,a,b,dm.getRow(),dm.getCol(),cardwidth,imageGroup,blocked);
        stage.addActor(g);
        // The overlay must not take taps meant for the cards below it.
        g.setTouchable(Touchable.disabled);
        g.setName("wrongline");
        stage.addAction(delay(WRONGWAITTIME,run(new Runnable() {
            @Override
            public void run() {
                g.remove();
            }
        })));
        // a, b and the last path cell are padded coordinates, and subtracting 1 converts them.
        // shakeTwoImage ignores the pair if either cell lands off the board.
        int lastCell=path.get(path.size()-1);
        shakeTwoImage(a-1,b-1,lastCell/dm.getCol()-1,lastCell%dm.getCol()-1);
    }

    /**
     * Progress strip of six step images: four in a row spaced 60 apart, with the fifth and sixth
     * 130 below the second and third. A grey copy over each image hides it until setStep reveals
     * it, along with a marker (t_v for the first four, t_x for the last two).
     */
    public class TopLine extends Group{
        Image[] line;
        Image[] linegrey;
        Image[] xv;
        public TopLine(){
            line=new Image[6];
            linegrey=new Image[6];
            xv=new Image[6];
            for(int i=0; i<line.length; i++){
                line[i]=new Image(Assets.gameAtlas.findRegion("t_"+(i+1)));

                linegrey[i]=new Image(Assets.gameAtlas.findRegion("t_"+(i+1)+"grey"));
                if(i<4){
                    xv[i]=new Image(Assets.gameAtlas.findRegion("t_v"));
                }else{
                    xv[i]=new Image(Assets.gameAtlas.findRegion("t_x"));
                }

                if(i>0&&i<4){
                    line[i].setPosition(line[i-1].getRight()+60,0);
                    linegrey[i].setPosition(line[i].getX(),line[i].getY());
                }
                if(i==4){
                    line[4].setPosition(line[1].getX(),line[1].getY()-130);
                    linegrey[4].setPosition(line[4].getX(),line[4].getY());
                }
                if(i==5){
                    line[5].setPosition(line[2].getX(),line[2].getY()-130);
                    linegrey[5].setPosition(line[5].getX(),line[5].getY());
                }
                // Markers sit 5 right of their image at y 60. The fifth and sixth drop to -60, and
                // the fifth moves 15 further left.
                xv[i].setPosition(line[i].getRight()+5,60);
                if(i==5){
                    xv[i].setY(-60);
                }
                if(i==4){
                    xv[i].setPosition(xv[i].getX()-15,-60);
                }
                // The first image is raised 35 above the rest of the top row.
                if(i==0){
                    line[i].setY(line[i].getY()+35);
                    linegrey[i].setY(linegrey[i].getY()+35);
                }
                addActor(line[i]);
                addActor(linegrey[i]);
                addActor(xv[i]);
                xv[i].setVisible(false);
            }
            // Width counts only the top row: four images plus three 60 gaps.
            setWidth(line[0].getWidth()+line[1].getWidth()+line[2].getWidth()+line[3].getWidth()+180);
        }
        /**
         * Reveals entries with index below step-1 and never re-hides any. setStep(4) reveals
         * entries 0, 1 and 2, and any step of 7 or more reveals all six.
         */
        public void setStep(int step){
            for(int m=0;m<6;m++){
                if(m<step-1){
                    linegrey[m].setVisible(false);
                    xv[m].setVisible(true);
                }
            }
        }
    }
    /**
     * A full-width banner 120 tall with a centred black line of text and a red "NOT" label.
     */
    public class TipLabel extends Group{
        private Image fontbg;
        private Label label;
        private Label not;
        public TipLabel(){
            NinePatch ninePatch=new NinePatch(Assets.gameAtlas.findRegion("ninepatchall"),1,1,1,1);
            fontbg=new Image(ninePatch);
            fontbg.setName("fontbg");
            fontbg.setSize(Constant.WORLDWIDTH,120);
            setSize(fontbg.getWidth(),fontbg.getHeight());
            setOrigin(Align.center);
            fontbg.setOrigin(Align.center);
            label=new Label("Connect them with up to 3 lines.",Assets.labelstyle500_36);
            label.setColor(Color.BLACK);
            label.setAlignment(Align.center);
            label.setOrigin(Align.center);
            label.setPosition(fontbg.getX()+fontbg.getWidth()/2,fontbg.getY()+fontbg.getHeight()/2+4,Align.center);
            label.setName("label");
            addActor(fontbg);
            addActor(label);

            not=new Label("NOT",Assets.labelstyle500_36);
            not.setColor(0.9254902f,0.22745098f,0.22745098f,1);
            not.setAlignment(Align.center);
            not.setOrigin(Align.center);
            // NOT sits 317 right of the text's left edge, in the run of blanks inside the step 6
            // sentence.
            not.setPosition(label.getX()+317,label.getY());
            not.setName("not");
            addActor(not);

        }

        /**
         * NOT is hidden first so that only step 6 shows it. Steps 1, 2, 6 and 7 pop in from 0.6
         * scale over 0.4 s, and 6 and 7 hide again after WRONGWAITTIME. Step 5 and anything above
         * 7 hide the banner. Steps 3 and 4 only reset the text, keeping the current visibility and
         * scale.
         */
        public void setStatus(int status){
            not.setVisible(false);
            if(status==1){
                label.setText("Tap to connect identical tiles.");
                setScale(0.6f);
                setVisible(false);
                addAction(sequence(visible(true),scaleTo(1,1,0.4f, Interpolation.circleOut)));
            }else if(status==6){
                label.setText("4 lines or above are           allowed.");
                not.setVisible(true);
                setScale(0.6f);
                setVisible(false);
                addAction(sequence(visible(true),scaleTo(1,1,0.4f, Interpolation.circleOut)));
                stage.addAction(delay(WRONGWAITTIME,run(new Runnable() {
                    @Override
                    public void run() {
                        setVisible(false);
                    }
                })));
            }else if(status==7){
                label.setText("The line path is blocked\nby other tiles.");
                setScale(0.6f);
                setVisible(false);
                addAction(sequence(visible(true),scaleTo(1,1,0.4f, Interpolation.circleOut)));
                stage.addAction(delay(WRONGWAITTIME,run(new Runnable() {
                    @Override
                    public void run() {
                        setVisible(false);
                    }
                })));
            }else if(status>7) {
                setVisible(false);
            }else{
                label.setText("Connect them with up to 3 lines.");
                if(status==2){
                    setScale(0.6f);
                    setVisible(false);
                    addAction(sequence(visible(true),scaleTo(1,1,0.4f, Interpolation.circleOut)));
                }
                if(status==5){
                    setVisible(false);
                }
            }


        }

    }
    /**
     * Takes 0-based imageGroup indices and returns silently, with no sound, unless both cells are
     * on the board. Each card runs four 0.05 s phases of ±10 degree turns and ∓0.1 scale that net
     * to zero, 0.2 s in all.
     */
    public void shakeTwoImage(final int a,final int b,final int c ,final int d){
        if(a<0||c<0||a>imageGroup.length-1||c>imageGroup.length-1||b<0||d<0||b>imageGroup[0].length-1||d>imageGroup[0].length-1){
            return;
        }
        SoundPlayer.instance.playsound(AudioData.wrong);
        imageGroup[a][b].addAction(sequence(parallel(rotateBy(-10,0.05f),scaleBy(-0.1f,-0.1f,0.05f)),parallel(rotateBy(10,0.05f),scaleBy(0.1f,0.1f,0.05f)),parallel(rotateBy(10,0.05f),scaleBy(-0.1f,-0.1f,0.05f)),parallel(rotateBy(-10,0.05f),scaleBy(0.1f,0.1f,0.05f))));
        imageGroup[c][d].addAction(sequence(parallel(rotateBy(-10,0.05f),scaleBy(-0.1f,-0.1f,0.05f)),parallel(rotateBy(10,0.05f),scaleBy(0.1f,0.1f,0.05f)),parallel(rotateBy(10,0.05f),scaleBy(-0.1f,-0.1f,0.05f)),parallel(rotateBy(-10,0.05f),scaleBy(0.1f,0.1f,0.05f))));
    }

}
