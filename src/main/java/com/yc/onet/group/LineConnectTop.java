/*
 * Builds the top bar of a line-connect level: a pause button, a moves counter, up to four goal
 * cards with remaining counts, and a score box with a star animation. initTarget must run when a
 * level starts, since it loads the move limit and goal counts into nowMove and the type-to-count
 * map. update then takes each move's collected cards, moves used and points off that state, and
 * isFinish reads the map to tell whether every goal reached zero. At the end, generateStars turns
 * leftover moves into flying stars and bonus score while draw counts the moves label down one per
 * frame.
 */
package com.yc.onet.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToActionCircle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.actor.TopStarActor;
import com.yc.onet.audio.AudioData;
import com.yc.onet.audio.SoundPlayer;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.screen.SmallGame3Screen;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;
import com.yc.onet.until.LineConnect;

import java.util.HashMap;
import java.util.Iterator;

public class LineConnectTop extends Group{
    private Image pause,pauseBase,moveBase,scoreBase,targetBase;
    private MySpineActor astar;
    private Label moves,score,scoreLabel;
    private Label moveLabel;
    private Label target[];
    private GoalCard targetImage[];
    private int nowMove, nowScore;

    private SmallGame3Screen smallGame3Screen;

    /**
     * Goal card type to the count still needed; initTarget fills it, update lowers it, and
     * isFinish reads only its values.
     */
    private HashMap<Integer, Integer> map;

    public LineConnectTop(SmallGame3Screen smallGame3Screen) {
        this.smallGame3Screen = smallGame3Screen;
        // The bar is at least 720 units wide: a world narrower than 700 still gets a 720-wide bar,
        // wider worlds get their full width.
        if (Constant.WORLDWIDTH < 700)
            setSize(720, 102);
        else
            setSize(Constant.WORLDWIDTH, 102);
        setOrigin(Align.center);
        pauseBase = new Image(new NinePatch(Assets.gameAtlas.findRegion("5_5_bar_bg"), 16, 16, 16, 16));
        pauseBase.setSize(102, 102);
        pauseBase.setX(20);
        pause = new Image(Assets.gameAtlas.findRegion("5_5_bar_pause"));
        pause.setPosition(pauseBase.getX(Align.center), pauseBase.getY(Align.center), Align.center);
        pause.setOrigin(Align.center);

        moveBase = new Image(new NinePatch(Assets.gameAtlas.findRegion("5_5_bar_bg"), 16, 16, 16, 16));
        moveBase.setSize(135, 102);
        moveBase.setX(pauseBase.getRight() + 20);

        moves = new Label("MOVES", Assets.labelstyle500_36);
        moves.setAlignment(Align.center);
        moves.setFontScale(0.611111111f);
        moves.setColor(1, 1, 1, 0.6f);
        moves.setPosition(moveBase.getX(Align.center), moveBase.getY(Align.center) + 25, Align.center);
        moveLabel = new Label("25", Assets.labelstyle56shadow);
        moveLabel.setPosition(moveBase.getX(Align.center), moveBase.getY(Align.center) - 15, Align.center);
        moveLabel.setAlignment(Align.center);
        moveLabel.setFontScale(0.857142857f);
        scoreBase = new Image(new NinePatch(Assets.gameAtlas.findRegion("5_5_bar_bg"), 16, 16, 16, 16));
        scoreBase.setSize(135, 102);
        // The score box is right-aligned 20 units in from the bar's right edge, so it depends on
        // the width chosen above.
        scoreBase.setX(getWidth() - 20, Align.right);


        score = new Label("SCORE", Assets.labelstyle500_36);
        score.setAlignment(Align.center);
        score.setFontScale(0.611111111f);
        score.setColor(1, 1, 1, 0.6f);
        score.setPosition(scoreBase.getX(Align.center), scoreBase.getY(Align.center) + 25, Align.center);
        nowScore = 0;
        SkeletonData skeletonData = Assets.assetManager.get("animations/star_fankui.json");
        MySpineStatus spineStatus = new MySpineStatus(skeletonData);
        astar = new MySpineActor(ConnectGame.getRenderer(), spineStatus);
        astar.setScale(0.8035714f);
        astar.setPosition(scoreBase.getX() + 45, scoreBase.getY(Align.center) - 20, Align.center);
        scoreLabel = new Label("0", Assets.labelstyle56shadow);
        scoreLabel.setPosition(scoreBase.getX(Align.center), moveBase.getY(Align.center) - 18, Align.center);
        scoreLabel.setAlignment(Align.center);
        scoreLabel.setFontScale(0.714285714f);


        nowMove = 25;

        targetBase = new Image(new NinePatch(Assets.gameAtlas.findRegion("5_5_bar_bg"), 16, 16, 16, 16));
        // Width is what is left of the world after the moves box's right edge, the score box and
        // 60 units of margin; initTarget recomputes it from the real box positions.
        targetBase.setSize(Constant.WORLDWIDTH - moveBase.getRight() - scoreBase.getWidth() - 60, 102);
        targetBase.setX(moveBase.getRight() + 20);
        //目标
        targetImage = new GoalCard[4];
        target = new Label[4];

        addActor(pauseBase);
        addActor(pause);
        addActor(moveBase);
        addActor(moves);
        addActor(moveLabel);
        addActor(scoreBase);
        addActor(score);
        addActor(scoreLabel);
        addActor(astar);
        addActor(targetBase);
        // All slots start stacked at one fifth of the goal box; initTarget hides them and lays out
        // only the used ones.
        for (int i = 0; i < target.length; i++) {
            targetImage[i] = new GoalCard(1);
            targetImage[i].setPosition(targetBase.getX() + targetBase.getWidth() / 5, targetBase.getY(Align.center) + 15, Align.center);
            target[i] = new Label("28", Assets.labelstyle56shadow);
            target[i].setAlignment(Align.center);
            target[i].setFontScale(0.535714286f);
            target[i].setPosition(targetBase.getX() + targetBase.getWidth() / 5, targetBase.getY(Align.center) - 35, Align.center);
            addActor(targetImage[i]);
            addActor(target[i]);
        }
        setOrigin(Align.center);
        map =new HashMap<Integer, Integer>();
        // The click first runs SoundButtonListener's own effect through super, then asks the
        // screen to show its pause view.
        pause.addListener(new SoundButtonListener(){
            @Override
            public void clickEffect2(InputEvent event, float x, float y) {
                super.clickEffect2(event, x, y);
                smallGame3Screen.showPause();
            }
        });
    }
    /**
     * Resets the bar for a new level: moves and score come from lineConnect, all four slots are
     * hidden, then one is shown per goal type in getGoalType order.
     */
    public void initTarget(int theme,LineConnect lineConnect)
    {
        map.clear();
        int goalTypes[] = null, goalCounts[] = null;
        nowMove = lineConnect.getLimitCount();
        nowScore = 0;
        scoreLabel.setFontScale(0.714285714f);
        scoreLabel.setText(""+0);
        moveLabel.setText(""+nowMove);
        goalTypes =lineConnect.getGoalType();
        goalCounts = lineConnect.getGoalCount();
        for (int i = 0; i < target.length; i++) {
            target[i].setVisible(false);
            targetImage[i].setVisible(false);
        }
        // Fits the goal box into the gap between the moves box and the score box with 20 units on
        // each side, then centres it in that gap.
        targetBase.setWidth(scoreBase.getX()-moveBase.getRight()-40);
        targetBase.setX(moveBase.getRight()+20+targetBase.getWidth()/2,Align.center);
        for (int i = 0; i < goalTypes.length; i++) {
            // goalTypes and goalCounts are read as parallel arrays; a repeated type keeps only its
            // last count in the map.
            map.put(goalTypes[i], goalCounts[i]);

            target[i].setVisible(true);
            targetImage[i].setVisible(true);
            // A goal type of 10 passes true as the third argument.
            targetImage[i].setCardTexture(theme,goalTypes[i],goalTypes[i]==10);
            target[i].setText(""+goalCounts[i]);
            // Spreads n goals evenly: slot i sits at (i+1)/(n+1) of the box width, so a 300-wide
            // box with two goals puts centres at 100 and 200 from its left edge; labels sit 30
            // below the box centre, cards 15 above.
            target[i].setPosition(targetBase.getX()+targetBase.getWidth()*(i+1)/(goalTypes.length+1), targetBase.getY(Align.center)-30, Align.center);
            targetImage[i].setPosition(targetBase.getX()+targetBase.getWidth()*(i+1)/(goalTypes.length+1), targetBase.getY(Align.center)+15, Align.center);

        }
    }
    /**
     * Stage coordinates of the star actor's local origin, so callers can aim effects at it however
     * this bar is nested.
     */
    public Vector2 getStarPos(){
        return  astar.localToStageCoordinates(new Vector2(0,0));


    }
    /**
     * Stage coordinates of goal slot i's local origin; i must be 0 to 3.
     */
    public Vector2 getCardPos(int i){
        return  targetImage[i].localToStageCoordinates(new Vector2(0,0));
    }
    /**
     * Applies the result of one move. Collected counts are taken off the matching goals, never
     * going below zero. Then xmove moves are subtracted and points is added to the score.
     */
    public void update(int cardTypes[],int cardNums[],int points,int xmove)
    {
        for(int i=0;i<cardTypes.length;i++)
        {
            // Zero or negative types and types that are not goals are skipped.
            if(cardTypes[i]>0&&map.containsKey(cardTypes[i]))
            {
                // Example: 3 still needed and 5 collected gives max(0, -2) = 0.
                int num=Math.max(0,map.get(cardTypes[i])-cardNums[i]);
                map.put(cardTypes[i], num);
                target[i].setText(""+num);
            }
        }
        nowMove=nowMove-xmove;
        nowScore=nowScore+points;
        moveLabel.setText(""+nowMove);
        // The moves label changes at once, but the score text and the star animation wait one
        // second.
        addAction(Actions.delay(1, Actions.run(new Runnable() {
            @Override
            public void run() {
                scoreLabel.setText(""+nowScore);
                astar.getAnimationState().setAnimation(0, "animation", false);
            }
        })));

    }
    /**
     * True when no remaining count is above zero; an empty map also gives true.
     */
    public boolean isFinish()
    {
        Iterator<Integer> iterator = map.values().iterator();
        boolean isfinish=true;
        while(iterator.hasNext())
        {
           Integer num =iterator.next();
           if(num>0)
           {isfinish=false;
            break;
           }
        }
        return isfinish;

    }
    /**
     * Sets the move count to 5 and shows it, whatever it was before.
     */
    public void updateMove(){
        nowMove =5;
        moveLabel.setText(""+nowMove);
    }

    /**
     * Set by generateStars; while true, draw lowers nowMove by one each frame.
     */
    private boolean cleanMove;
    /**
     * Star actors are reused across calls; each star returns itself to the pool after its flight.
     */
    private final Pool<TopStarActor> starPool = new Pool<TopStarActor>() {

        protected TopStarActor newObject() {
            return new TopStarActor();
        }
    };
    /**
     * Turns the remaining moves into a bonus at the end of a level; with fewer than one move left
     * nothing happens.
     */
    public void generateStars() {
        // Captured before draw starts draining nowMove, so the bonus uses the moves left at call
        // time.
        int premoves = nowMove;
        if(premoves<1)
            return;
        cleanMove = true;
        // Zero delay, 0.15 s interval and repeat count 3 run the task four times, launching four
        // stars whatever the number of moves left.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                TopStarActor topStarActor = starPool.obtain();
                topStarActor.setPosition(moveLabel.getX(Align.center), moveLabel.getY(Align.center),Align.center);

                // Each star flies along MoveToActionCircle to 40 units left of and below the star
                // actor in 0.6 s, then plays a sound, replays the star animation and goes back to
                // the pool.
                topStarActor.addAction(Actions.sequence(MoveToActionCircle.moveToCircle(astar.getX()-40,astar.getY()-40,.6f,600,Interpolation.sineIn),
                    Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayer.instance.playsound(AudioData.getstars,0.15f);
                        astar.getAnimationState().setAnimation(0, "animation", false);
                        topStarActor.remove();
                        starPool.free(topStarActor);
                    }
                })));
                addActor(topStarActor);
            }
        }, 0f, 0.15f, 3);
        // After 1.1 s the bonus is added at 10 points per move: 7 moves left adds 70.
        addAction(Actions.delay(1.1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                nowScore += premoves*10;
                scoreLabel.setText(""+ nowScore);
            }
        })));
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if(cleanMove){
            nowMove -= 1;
            nowMove = nowMove < 0 ? 0 : nowMove;
            moveLabel.setText(""+ nowMove);
            if(nowMove<=0){
                cleanMove = false;
            }
        }
    }

    /**
     * Returns the same map object, so changes made through it affect isFinish.
     */
    public HashMap<Integer, Integer> getMap() {
        return map;
    }

    public void setMap(HashMap<Integer, Integer> map) {
        this.map = map;
    }

    public int getNowMove() {
        return nowMove;
    }

    public void setNowMove(int nowMove) {
        this.nowMove = nowMove;
    }

    public int getNowScore() {
        return nowScore;
    }

    public void setNowScore(int nowScore) {
        this.nowScore = nowScore;
    }
}
