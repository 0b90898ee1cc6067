/*
 * Builds the level-complete dialog and runs its whole reveal in init(). It scores the finished
 * level into one to three stars and a tip and shuffle reward from GameStatus. It saves the new
 * rewards, rank and star total through FileUtil. It then chains timed scene2d actions: the star
 * animation, star images flying into the player's rank row, the leaderboard scroll and collapse,
 * the reward reveal, and the level button with its gift animation. The nested callbacks share the
 * fields tip, change, the two RewardsNum groups, levelButton, clearActor, clickleader and
 * clickNum. A click on the level button reloads GameScreen at FileUtil.getNowLevel() and closes
 * the dialog.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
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
import com.yc.onet.group.Leaderboard;
import com.yc.onet.group.NextLevelButton;
import com.yc.onet.group.RankItem;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.particle.MyParticleActor;
import com.yc.onet.screen.BaseScreen;
import com.yc.onet.screen.GameScreen;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;

/**
 * Every actor and timed action is created in init(). show() only adds the pop-in scale. After that
 * the dialog runs on its own until the level button is clicked.
 */
public class FinishDialogRank extends BaseDialog {
    private GameStatus gs;//游戏的状态
    private NextLevelButton levelButton;
    private MySpineActor clearActor;
    private RewardsNum changeGroup;
    private RewardsNum tipGroup;
    /**
     * Shuffle reward earned this level. It is decided once in init() and read by showtipchange()
     * and the offset timing.
     */
    private int change;
    /**
     * Tip reward earned this level. It is decided once in init() and read by showtipchange() and
     * the offset timing.
     */
    private int tip;
    /**
     * Holds most content so that it can be scaled down as one unit on narrow screens. qizi and
     * caidai are added to the dialog directly and stay at full scale.
     */
    private Group  scaleGroup;
    /**
     * Becomes true once the rank item has been clicked after the leaderboard collapses. The level
     * button listener reads it only for logging.
     */
    private boolean clickleader;
    public FinishDialogRank(BaseDialogListener listener, BaseScreen screen) {
        super(listener,screen);
    }

    @Override
    protected void init() {
        super.init();
        gs=GameStatus.getInstance();
        setSize(Constant.WORLDWIDTH,Constant.WORLDHEIGHT);
        scaleGroup=new Group();
        scaleGroup.setSize(Constant.WORLDWIDTH,Constant.WORLDHEIGHT);
        scaleGroup.setOrigin(Align.center);
        addActor(scaleGroup);
        SkeletonData finishData = Assets.assetManager.get("animations/finish.json");
        MySpineStatus finishStatus = new MySpineStatus(finishData);
        final MySpineActor qizi=new MySpineActor(ConnectGame.getRenderer(), finishStatus);
        // Scales qizi with the world width relative to 720 units.
        qizi.setScale(Constant.WORLDWIDTH/720);
        qizi.setPosition(Constant.WORLDWIDTH/2-5,  (Constant.WORLDHEIGHT  - qizi.getScaleX()*130/2+3));
        qizi.setVisible(false);
        // qizi stays hidden for 0.6s and then plays "animation" once. On completion the listener
        // is cleared before switching to the looping "animation2". Without the clear, the adapter
        // would fire again at the end of every loop and restart the animation.
        qizi.addAction(Actions.delay(0.6f,Actions.run(new Runnable() {
            @Override
            public void run() {
                qizi.setVisible(true);
                qizi.getAnimationState().setAnimation(0,"animation",false);
                qizi.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        qizi.getAnimationState().clearListeners();
                        qizi.getAnimationState().setAnimation(0,"animation2",true);
                    }
                });
            }
        })));
        addActor(qizi);
        SkeletonData wordsData = Assets.assetManager.get("animations/words.json");
        MySpineStatus wordsStatus = new MySpineStatus(wordsData);
        final MySpineActor wenzi = new MySpineActor(ConnectGame.getRenderer(), wordsStatus);
        // wenzi is positioned and given its animation here, but it is added to scaleGroup only
        // after the leaderboard collapses. That is also why it plays late.
        wenzi.setPosition(getWidth()/2,getHeight()-250);
        wenzi.getAnimationState().setAnimation(0,"animation2",false);

        //粒子效果
        final MyParticleActor caidai=new MyParticleActor((ParticleEffect) Assets.assetManager.get("particle/ccd"));
        caidai.setPosition(Constant.WORLDWIDTH/2, Constant.WORLDHEIGHT);
        addActor(caidai);
        caidai.setVisible(false);
        // The particle effect is added at once but shown only after one second.
        caidai.addAction(Actions.delay(1f,Actions.run(new Runnable() {
            @Override
            public void run() {
                caidai.setVisible(true);
            }
        })));


        levelButton=new NextLevelButton(gs.getLevel());
        levelButton.setOrigin(Align.center);
        levelButton.setPosition(Constant.WORLDWIDTH/2,375,Align.center);
        scaleGroup.addActor(levelButton);
        // Hidden until showlevelButton() pops it in.
        levelButton.setVisible(false);
        SkeletonData clearData = Assets.assetManager.get("animations/clear.json");
        MySpineStatus clearStatus = new MySpineStatus(clearData);
        clearActor=new MySpineActor(ConnectGame.getRenderer(), clearStatus);
        // Centred on the level button. It stays still until showGift() plays its "animation".
        clearActor.setPosition(levelButton.getX()+levelButton.getWidth()/2,levelButton.getY()+levelButton.getHeight()/2);
        scaleGroup.addActor(clearActor);
        // Rewards depend on the board row count and on how timescore compares with total. Below 9
        // rows, only a full score gives one tip. For 9–10 rows, three quarters gives one shuffle
        // and full adds one tip. For 11–12 rows, there is always one shuffle, plus one tip at
        // three quarters and another at full. From 13 rows, the base is one of each, three
        // quarters adds a tip and full adds a shuffle. Example: 12 rows, total 100, timescore 80
        // gives change 1 and tip 1, because 80 >= 3*100/4 = 75 but 80 < 100. The integer division
        // rounds down, so with total 10 the threshold is 7.
        int timescore= gs.getStarNum()+ gs.getMidTime();
        int total= gs.getTotalscore();
        tip=0;
        change=0;
        if(gs.getRow()<9){
            if(timescore>=total){
                tip++;
            }
        }else if(gs.getRow()<11){
            if(timescore>= 3*total/4){
                change++;
            }
            if(timescore>=total){
                tip++;
            }
        }else if(gs.getRow()<13){
            change++;
            if(timescore>= 3*total/4){
                tip++;
            }
            if(timescore>=total){
                tip++;
            }
        }else{
            tip=1;
            change=1;
            if(timescore>= 3*total/4){
                tip++;
            }
            if(timescore>=total){
                change++;
            }
        }
        final float showdelay;//tip和change永远在星星特效结束后重现些晚
        final int starNum;
        // Uses the same thresholds to choose the star count. showdelay grows by one third of a
        // second per star, so the flying images start after a longer star animation.
        if(timescore>=total){
            FlurryManager.flurryLog_level_time_star3(gs.getLevel());//关卡每关3星的次数
            showdelay=1.8666667f;
            starNum=3;
        }else if(timescore>=3*total/4){
            showdelay=1.5333333f;
            starNum=2;
        }else {
            showdelay=1.2f;
            starNum=1;
        }
        tipGroup=new RewardsNum(true,tip);
        scaleGroup.addActor(tipGroup);
        changeGroup=new RewardsNum(false,change);
        scaleGroup.addActor(changeGroup);
        tipGroup.setPosition(getWidth()/2-120, getHeight()/2-62, Align.center);
        changeGroup.setPosition(getWidth()/2+120, getHeight() /2-62, Align.center);
        // The groups start fully transparent so showtipchange() can fade in only the ones with a
        // nonzero count.
        tipGroup.getColor().a=0;
        changeGroup.getColor().a=0;
        final Leaderboard leaderboard;
        final int rankNo= FileUtil.rankNo();
        int x = gs.getLevel();
        // The gain is the drop of the curve 80000·e^(-level/600) from level-1 to level, so it
        // shrinks as levels rise. At level 1 this is 80000 - (int)79866.8 = 134. Because 134 > 10,
        // it is then jittered to a random value in 124..143, with both ends inclusive. Once the
        // gain falls to 10 or less it is used unchanged.
        int gain=(int)( 80000*Math.pow(Math.E,-(x-1)/600f)-(int)(80000*Math.pow(Math.E,-x/600f)));//通关得到的排名的提高值
        if(gain>10){
            gain=MathUtils.random(gain-10,gain+9);//在附近随机浮动
        }
        final int rankGain=gain;
        final int starNo=FileUtil.starNum();

        // The new star total and rank are saved before any animation runs. rankNo and starNo keep
        // the old values, so the rank item can start at them and roll to the new ones.
        FileUtil.setStarNum(starNo+ gs.getCardNum());
        FileUtil.setRankNo(rankNo-rankGain);
        // The leaderboard receives the new rank and both the new and old star totals.
        leaderboard=new Leaderboard(rankNo-rankGain,starNo+ gs.getCardNum(),starNo);
        leaderboard.setPosition(Constant.WORLDWIDTH/2,140,Align.bottom);
        scaleGroup.addActor(leaderboard);

        // The row starts with the old rank and stars. Its last argument tells it whether the rank
        // actually improved.
        final RankItem rankItem=new RankItem(rankNo, starNo,true,rankGain>0);
        rankItem.setPosition(Constant.WORLDWIDTH/2,leaderboard.getY()+202,Align.bottom);
        rankItem.resetBg();
        scaleGroup.addActor(rankItem);
        clickleader=false;
        //发送统计
        FlurryManager.flurryLog_LeaderBoard_rank(rankNo-rankGain);
        FlurryManager.flurryLog_LeaderBoard_star(starNo+ gs.getCardNum());
        SkeletonData winStarData = Assets.assetManager.get("animations/win_star.json");
        MySpineStatus winStarStatus = new MySpineStatus(winStarData);
        final MySpineActor star=new MySpineActor(ConnectGame.getRenderer(),winStarStatus);
        star.setPosition(getWidth()/2,getHeight()-250);
        // Plays the clip for the star count, such as "3a", and then switches once to the matching
        // "3b". Its listener is cleared first so the second clip does not chain again.
        star.getAnimationState().setAnimation(0,starNum+"a",false);
        star.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                star.getAnimationState().clearListeners();
                star.getAnimationState().setAnimation(0,starNum+"b",false);
            }
        });
        scaleGroup.addActor(star);


        addAction(Actions.delay(showdelay,Actions.run(new Runnable() {//延迟时间从2-3颗星变化
            @Override
            public void run() {
                // Three images are made per star. Each is placed over one earned star relative to
                // the star actor, and the side stars are tilted by ±15 degrees. With two stars the
                // images sit ±104 units to each side. With three, the outer ones sit ±190 units
                // out and a middle group sits centred.
                final Image[] flyImages;
                if(starNum==1){
                    flyImages=new Image[3];
                    for(int j=0;j<3;j++){
                        flyImages[j]=new Image(Assets.gameAtlas.findRegion("2_2_score"));
                        flyImages[j].setOrigin(Align.center);
                        flyImages[j].setPosition(star.getX(),star.getY()+15,Align.center);     //旋转颗星星的位置
                    }
                }else if(starNum==2){
                    flyImages=new Image[6];
                    for(int j=0;j<6;j++){
                        flyImages[j]=new Image(Assets.gameAtlas.findRegion("2_2_score"));
                        flyImages[j].setOrigin(Align.center);
                        if(j<3){
                            flyImages[j].setRotation(-15);
                            flyImages[j].setPosition(star.getX()+104,star.getY()+9,Align.center);//旋转颗星星的位置
                        }else {
                            flyImages[j].setRotation(15);
                            flyImages[j].setPosition(star.getX()-104,star.getY()+9,Align.center);//旋转颗星星的位置
                        }
                    }
                }else{
                    flyImages=new Image[9];
                    for(int j=0;j<9;j++){
                        flyImages[j]=new Image(Assets.gameAtlas.findRegion("2_2_score"));
                        flyImages[j].setOrigin(Align.center);
                        if(j<3){
                            flyImages[j].setRotation(-15);
                            flyImages[j].setPosition(star.getX()+190,star.getY()-13,Align.center);//旋转颗星星的位置
                        }else if(j<6){
                            flyImages[j].setPosition(star.getX(),star.getY()+14,Align.center);//旋转颗星星的位置
                        }else {
                            flyImages[j].setRotation(15);
                            flyImages[j].setPosition(star.getX()-190,star.getY()-15,Align.center);//旋转颗星星的位置
                        }
                    }
                }
                rankItem.setBlueBg();//变蓝
                // The callback runs when the leaderboard scroll finishes. It stops the rolling
                // numbers and forces the final rank and star values in case the roll had not
                // reached them. It then plays the shine effect and, 1.5s later, collapses the
                // leaderboard and brings in the rewards.
                leaderboard.startMoving(2, new Runnable() {
                    @Override
                    public void run() {
                        rankItem.setStartRollRank(false);
                        rankItem.setStartRollStar(false);
                        rankItem.setRankLabel(rankNo-rankGain);
                        rankItem.setStarLabel(starNo+ gs.getCardNum());
                        rankItem.resetBg();//变高亮

                        SoundPlayer.instance.playsound(AudioData.listin);
                        //星空的炫光效果
                        MySpineActor shine=new MySpineActor(ConnectGame.getRenderer(),new MySpineStatus(Assets.assetManager.get("animations/caidai.json")));
                        shine.getAnimationState().setAnimation(0,"show",false);
                        shine.setPosition(rankItem.getX(Align.center),rankItem.getY(Align.center)-35);
                        scaleGroup.addActor(shine);

                        scaleGroup.addAction(Actions.delay(1.5f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                rankItem.actionSize();//放大
                                // Scales only the height to 0 so the leaderboard folds away. The
                                // rank item moves into its place 0.2s later.
                                leaderboard.addAction(Actions.scaleTo(1,0,0.2f));
                                rankItem.addAction(Actions.delay(0.2f,Actions.moveToAligned(getWidth()/2,140,Align.bottom,0.2f)));
                                // Narrow screens use a higher target for the star, matching the
                                // 80-unit lift given to it on screens below 635 wide.
                                if(Constant.WORLDWIDTH<635){
                                    star.addAction(Actions.moveTo(getWidth()/2,getHeight()-340, 0.2f));
                                }else {
                                    star.addAction(Actions.moveTo(getWidth()/2,getHeight()-420, 0.2f));
                                }
                                // This listener is added only after the collapse, so clicks on the
                                // row during the scroll are not counted for clickleader.
                                rankItem.addListener(new ClickListener(){
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        super.clicked(event, x, y);
                                        clickleader=true;
                                    }
                                });
                                scaleGroup.addActor(wenzi);
                                showtipchange();

                                final float offsettime;
                                // Without rewards, the offset compresses the stages. The button
                                // then appears at once (0.4-0.4), the labels hide at 0.8s, and the
                                // gift follows with no extra wait (0.5-0.4-0.1). With rewards the
                                // stages come at 0.4s, 1.2s and 0.4s after that.
                                if(tip==0&& change==0){//非广告类，right时间可以减少
                                    offsettime=0.4f;
                                }else {
                                    offsettime=0f;
                                }
                                // Only after level 5 is the rate flow started. Its callback asks
                                // GameScreen to show the rate UI.
                                if(gs.getLevel()==5){//给通过第5关的玩家去评价游戏
                                    ConnectGame.doodleHelper.rateInGooglePlay(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((GameScreen)screen).showRate();
                                        }
                                    });
                                }
                                addAction(Actions.delay(0.4f-offsettime,Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        showlevelButton();
                                        // Removes the listeners on this dialog itself, including
                                        // the click counter added at the end of init(). clickNum
                                        // therefore stops growing once the level button is shown.
                                        clearListeners();
                                    }
                                })));
                                addAction(Actions.delay(1.2f-offsettime,Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The "+n" labels are hidden before the icons fly, so only
                                        // the icons shrink toward the level button.
                                        tipGroup.setNumGroupVis(false);
                                        changeGroup.setNumGroupVis(false);
                                        addAction(Actions.delay(0.5f-offsettime-0.1f,Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // findActor returns null when showtipchange()
                                                // created no rewards actor, which happens when tip
                                                // and change are both 0. Hence the check.
                                                Actor actor=scaleGroup.findActor("rewards");
                                                if(actor!=null)
                                                    actor.remove();
                                                showGift();
                                            }
                                        })));
                                        // Both icons move over 0.4s to a point near the level
                                        // button while shrinking by 0.6. Each group removes itself
                                        // at the end.
                                        tipGroup.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(levelButton.getX()+155,levelButton.getY()+30,0.4f, Interpolation.pow2In), Actions.scaleBy(-0.6f,-0.6f,0.4f)),Actions.removeActor()));
                                        changeGroup.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(levelButton.getX()+155,levelButton.getY()+30,0.4f, Interpolation.pow2In), Actions.scaleBy(-0.6f,-0.6f,0.4f)),Actions.removeActor()));

                                    }
                                })));
                            }
                        })));
                    }
                });
                // The three branches run the same per-image sequence. Image i waits
                // (length-i-1)*0.2s, so the last image leaves first and image 0 leaves last. Each
                // move takes 0.6s with swingIn toward the rank item's right side, 115 units in,
                // and shrinks to 0.3 during its last 0.4s. For three stars, image 8 leaves at 0s
                // and arrives at 0.6s, and image 0 leaves at 1.6s.
                if(starNum==1){
                    for(int i=0;i<flyImages.length;i++){
                        final int index=i;
                        flyImages[i].addAction(Actions.sequence(Actions.delay((flyImages.length-i-1)*0.2f),
                                Actions.parallel(
                                        Actions.moveToAligned(rankItem.getX()+rankItem.getWidth()-115,rankItem.getY() + rankItem.getHeight() /2,Align.center,0.6f,Interpolation.swingIn),
                                        Actions.delay(0.2f,Actions.scaleTo(0.3f,0.3f,0.4f))
                                ), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        rankItem.startAnimation();
                                        SoundPlayer.instance.playsound(AudioData.getstars,0.3f);
                                        flyImages[index].remove();//不发粒子的省略
                                        // The last index is the first image to arrive. Its arrival
                                        // starts the rank and star roll while the other images are
                                        // still landing.
                                        if(index==flyImages.length-1){
                                            rankItem.setTargetRollNum(rankNo-rankGain, starNo+ gs.getCardNum());//数字变化效果进行跟进
                                        }
                                    }
                                })));
                        scaleGroup.addActor(flyImages[index]);
                    }
                }else if(starNum==2){
                    for(int i=0;i<flyImages.length;i++){
                        final int index=i;
                        flyImages[i].addAction(Actions.sequence(Actions.delay((flyImages.length-i-1)*0.2f),
                                Actions.parallel(
                                        Actions.moveToAligned(rankItem.getX()+rankItem.getWidth()-115,rankItem.getY() + rankItem.getHeight() /2,Align.center,0.6f,Interpolation.swingIn),
                                        Actions.delay(0.2f,Actions.scaleTo(0.3f,0.3f,0.4f))
                                ), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        rankItem.startAnimation();
                                        SoundPlayer.instance.playsound(AudioData.getstars,0.3f);
                                        flyImages[index].remove();
                                        if(index==flyImages.length-1){
                                            rankItem.setTargetRollNum(rankNo-rankGain, starNo+ gs.getCardNum());//数字变化效果进行跟进
                                        }
                                    }
                                })));
                        scaleGroup.addActor(flyImages[index]);
                    }
                }else{
                    for(int i=0;i<flyImages.length;i++){
                        final int index=i;
                        flyImages[i].addAction(Actions.sequence(Actions.delay((flyImages.length-i-1)*0.2f),
                                Actions.parallel(
                                        Actions.moveToAligned(rankItem.getX()+rankItem.getWidth()-115,rankItem.getY() + rankItem.getHeight() /2,Align.center,0.6f,Interpolation.swingIn),
                                        Actions.delay(0.2f,Actions.scaleTo(0.3f,0.3f,0.4f))
                                ), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        rankItem.startAnimation();
                                        SoundPlayer.instance.playsound(AudioData.getstars,0.3f);
                                        flyImages[index].remove();
                                        if(index==flyImages.length-1){
                                            rankItem.setTargetRollNum(rankNo-rankGain, starNo+ gs.getCardNum());//数字变化效果进行跟进
                                        }
                                    }
                                })));
                        scaleGroup.addActor(flyImages[index]);
                    }
                }
            }
        })));
        // The rewards are saved once at init, whatever happens later in the animations. GameScreen
        // is then asked to refresh its tip and shuffle display from them.
        FileUtil.setChangePosNum(FileUtil.getChangePosNum() +change);
        FileUtil.setTipNum(FileUtil.getTipNum() +tip);
        ((GameScreen)screen).updateTipAndShuffle();
        setOrigin(Align.center);
        levelButton.addListener(new SoundButtonListener(){
            @Override
            public void clickEffect() {
                super.clickEffect();
                if(clickleader){
                    FlurryManager.flurryLog_LeaderBoard_wantToExpand();
                }
                // clickNum counts clicks on the dialog before the button appeared. More than three
                // is logged.
                if(clickNum>3){
                    FlurryManager.flurryLog_LeaderBoard_wantToSkip();
                }
                // An interstitial is shown only if more than 30 seconds have passed since
                // Constant.nowTime. Showing one resets that timestamp, which is shared across
                // dialogs.
                if(System. currentTimeMillis() - Constant.nowTime> 30*1000){
                    ConnectGame.doodleHelper.showInterstitial();
                    FlurryManager.flurryLog_level_showInterstitial();
                    Constant.nowTime=System. currentTimeMillis();
                }
                ((GameScreen)screen).freeImages();
                ((GameScreen)screen).reset(FileUtil.getNowLevel());
                close();
            }
        });
        // Widths below 680 scale the content to 0.9, and widths below 635 to 0.8. In the narrower
        // case wenzi and star are also lifted by 80 units. qizi and caidai are outside scaleGroup
        // and are not affected.
        if(Constant.WORLDWIDTH<680){
            scaleGroup.setScale(0.9f);
            if(Constant.WORLDWIDTH<635){
                scaleGroup.setScale(0.8f);
                wenzi.setY(wenzi.getY()+80);
                star.setY(star.getY()+80);
            }
        }
        // Counts every click on the dialog while it is animating. This listener is removed with
        // the dialog's other listeners when the level button is shown.
        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                clickNum++;
            }
        });
    }
    private int clickNum;
    /**
     * Runs as the last reveal step. It plays the level-up sound, updates the button to the saved
     * current level, and plays the clear animation once on top of the button.
     */
    public void showGift(){
        SoundPlayer.instance.playsound(AudioData.levelup);
        levelButton.updateLevel(FileUtil.getNowLevel());
        clearActor.getAnimationState().setAnimation(0,"animation",false);
    }
    @Override
    protected void show() {
        // Starts the dialog at 0.6 scale about its centre and springs it to full size over 0.6s.
        super.show();
        setScale(0.6f,0.6f);
        setOrigin(Align.center);
        addAction(Actions.scaleTo(1,1,0.6f,Interpolation.swingOut));
    }

    public void showlevelButton() {
        // The shrink by 0.5 is instant and relative. The button becomes visible and grows back by
        // 0.5, so it ends at the scale it started from.
        levelButton.addAction(
                Actions.sequence(Actions.scaleBy(-0.5f,-0.5f),Actions.visible(true),
                        Actions.scaleBy(0.5f,0.5f,0.5f,Interpolation.swingOut)
                ));
    }
    //scale到一个大值
    public void scaleLevelButton(float delay) {
        // Waits delay+0.5s, then pulses the button up by 0.1 and back down within 0.15s. It ends
        // at its prior scale.
        levelButton.addAction(
                Actions.sequence(Actions.delay(delay+0.5f), Actions.scaleBy(0.1f,0.1f,0.075f,Interpolation.sineOut),
                        Actions.scaleBy(-0.1f,-0.1f,0.075f,Interpolation.swingIn)
                ));
    }
    /**
     * When only one reward is nonzero, that group is centred horizontally instead of keeping its
     * left or right slot. The rewards spine is named "rewards" so the later step can find and
     * remove it.
     */
    public void showtipchange(){//根据tip和change的数量是否为0，做出决定
        if(tip==0&&change>0){
            changeGroup.setX(Constant.WORLDWIDTH/2-changeGroup.getWidth()/2-15);
        }
        if(tip>0&&change==0){
            tipGroup.setX(Constant.WORLDWIDTH/2-tipGroup.getWidth()/2-15);
        }
        final MySpineActor rewards;
        if(tip>0||change>0){
            rewards=new MySpineActor(ConnectGame.getRenderer(),new MySpineStatus(Assets.assetManager.get("animations/rewards.json")));
            rewards.setPosition(getWidth()/2,getHeight()/2-30,Align.center);
            rewards.getAnimationState().setAnimation(0,"animation2",false);
            scaleGroup.addActor(rewards);
            rewards.setName("rewards");
        }
        if(tip>0){
            tipGroup.addAction(Actions.fadeIn(0.4f));
        }
        if(change>0){
            changeGroup.addAction(Actions.fadeIn(0.4f));
        }
    }

    /**
     * An icon sized 100×100 with a "+num" label placed to its right, vertically centred. The
     * group's size is the icon's size, so the label extends outside the group's bounds.
     */
    public class RewardsNum extends Group {
        private Label numLabel;
        public RewardsNum(boolean isTip,int num) {//true 为tip，false为change
            Image image;
            if(isTip){
                image=new Image(Assets.gameAtlas.findRegion("bigtip"));
            }else {
                image=new Image(Assets.gameAtlas.findRegion("bigshuffle"));
            }
            image.setSize(100,100);
            setSize(image.getWidth(),image.getHeight());
            addActor(image);
            numLabel=new Label("+"+num,Assets.labelstyle500_36);//"+_2"
            numLabel.setColor(1,0.91764705882352941176470588235294f,0.36862745098039215686274509803922f,1);
            numLabel.setPosition(image.getRight(),image.getHeight()/2,Align.left);
            addActor(numLabel);
        }
        /**
         * Only the label is toggled. The icon stays visible for the fly-away.
         */
        public void setNumGroupVis(boolean vis){
            numLabel.setVisible(vis);
        }
    }
}
