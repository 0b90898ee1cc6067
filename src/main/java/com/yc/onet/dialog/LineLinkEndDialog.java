/*
 * Builds and runs the level-complete dialog for the line-link mode. The constructor creates the
 * flag, title, confetti, star, reward and level-button actors. It also adds change and tip to the
 * saved change-position and rocket counts and refreshes the screen's counters. When the star's
 * first animation completes, its listener drives the rest of the timeline: the reward icons fade
 * in, the level button pops in, then the icons fly into the button and showGift switches the label
 * to the saved level. Most content sits in scaleGroup so that narrow screens can shrink and spread
 * it as one unit.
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
import com.yc.onet.screen.SmallGame3Screen;
import com.yc.onet.screen.SmallGameScreen;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class LineLinkEndDialog extends BaseDialog {
    /**
     * Amount added to the rocket count and shown beside the left reward icon; together with change
     * it decides whether rewards are shown and how the timeline is offset.
     */
    private int tip;
    /**
     * Amount added to the change-position count and shown beside the right reward icon.
     */
    private int change;
    private Label levelLabel;
    private MySpineActor clearActor;
    private RewardsNum getTipGroup,getChangeGroup;
    boolean video;
    /**
     * Parent of the title, star, rewards, level button and clear animation; the flag and confetti
     * are added to the dialog itself, so the 0.9 narrow-screen scale does not touch them.
     */
    private Group scaleGroup;

    private Group levelButton;
    public LineLinkEndDialog(BaseDialogListener listener, BaseScreen screen, int tip, int change,int starnum) {
        super(listener, screen);
        this.tip = tip;
        this.change = change;
        setSize(Constant.WORLDWIDTH,Constant.WORLDHEIGHT);

        scaleGroup = new Group();
        scaleGroup.setSize(Constant.WORLDWIDTH,Constant.WORLDHEIGHT);
        scaleGroup.setOrigin(Align.center);
        addActor(scaleGroup);


        // Flag animation, scaled against a 720-wide layout; with WORLDWIDTH 720 the scale is 1 and
        // y is WORLDHEIGHT - 65 + 3.
        final SkeletonData data = (SkeletonData) Assets.assetManager.get("animations/finish.json");
        final MySpineStatus status = new MySpineStatus(data);
        final MySpineActor qizi = new MySpineActor(ConnectGame.getRenderer(),status);
        qizi.setScale(Constant.WORLDWIDTH/720f);
        qizi.setPosition(Constant.WORLDWIDTH/2-5,Constant.WORLDHEIGHT- qizi.getScaleX()*130/2+3);
        qizi.setVisible(false);
        // Hidden for 0.6 s, then plays "animation" once and switches to looping "animation2";
        // clearing the listeners first stops the loop's own completions from re-running this
        // callback.
        qizi.addAction(delay(0.6f,run(new Runnable() {
            @Override
            public void run() {
                qizi.setVisible(true);
                qizi.getAnimationState().setAnimation(0,"animation",false);
                qizi.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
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



        SkeletonData wordsData = (SkeletonData) Assets.assetManager.get("animations/words.json");
        MySpineStatus wordsStatus = new MySpineStatus(wordsData);
        final MySpineActor word = new MySpineActor(ConnectGame.getRenderer(),wordsStatus);
        word.setPosition(getWidth()/2,getHeight()-250);
        word.getAnimationState().setAnimation(0,"animation2",false);
        scaleGroup.addActor(word);


        // Confetti particle effect at the top centre, kept hidden until 1 s after construction.
        MyParticleActor caidai = new MyParticleActor((ParticleEffect)Assets.assetManager.get("particle/ccd"));
        caidai.setPosition(Constant.WORLDWIDTH/2,Constant.WORLDHEIGHT);
        addActor(caidai);
        caidai.setVisible(false);
        caidai.addAction(delay(1,run(new Runnable() {
            @Override
            public void run() {
                caidai.setVisible(true);
            }
        })));


        //关卡
        levelButton = new Group();
        Image button = new Image(Assets.gameAtlas.findRegion("button_blue"));
        levelButton.setSize(button.getWidth(), button.getHeight());
        levelButton.addActor(button);
        // The label first shows one below the saved level, never below 1 (saved 7 shows 6, saved 1
        // shows 1); showGift later replaces it with the saved level itself.
        int shownLevel = FileUtil.getLineLinkLevel();
        if(shownLevel-1<1){
            shownLevel = 1;
        }else{
            shownLevel -=1;
        }
        levelLabel = new Label("Level "+shownLevel, Assets.labelstyle56shadow);
        levelLabel.setFontScale(0.71428571428571428571428571428571f);
        levelLabel.setAlignment(Align.center);
        levelLabel.setPosition(button.getWidth()/2, button.getHeight() / 2, Align.center);
        levelButton.addActor(levelLabel);
        levelButton.setOrigin(Align.center);
        // Centred horizontally at y 375 and hidden until showlevelButton pops it in.
        levelButton.setPosition(Constant.WORLDWIDTH / 2, 375, Align.center);
        scaleGroup.addActor(levelButton);
        levelButton.setVisible(false);


        //过关
        SkeletonData clearData = (SkeletonData) Assets.assetManager.get("animations/clear.json");
        MySpineStatus clearStatus = new MySpineStatus(clearData);
        clearActor = new MySpineActor(ConnectGame.getRenderer(),clearStatus);
        // Centred on the level button; its animation starts only in showGift.
        clearActor.setPosition(levelButton.getX() + levelButton.getWidth() / 2, levelButton.getY() + levelButton.getHeight() / 2);
        scaleGroup.addActor(clearActor);

        // Reward icons sit 120 left and right of centre and start fully transparent, so
        // showtipchange can fade in only the ones with a non-zero amount.
        getTipGroup = new RewardsNum(true,tip);
        scaleGroup.addActor(getTipGroup);
        getChangeGroup = new RewardsNum(false,change);
        scaleGroup.addActor(getChangeGroup);
        getTipGroup.setPosition(getWidth() / 2 - 120, getHeight() / 2-62, Align.center);
        getChangeGroup.setPosition(getWidth() / 2 + 120, getHeight() / 2-62, Align.center);
        getTipGroup.getColor().a = 0;
        getChangeGroup.getColor().a = 0;

        //star
        SkeletonData winStarData = (SkeletonData) Assets.assetManager.get("animations/win_star.json");
        MySpineStatus winStarStatus = new MySpineStatus(winStarData);
        MySpineActor star = new MySpineActor(ConnectGame.getRenderer(),winStarStatus);
        star.setPosition(getWidth()/2,word.getY()-170);
        // Animation names come from starnum: 3 stars plays "3a" here and "3b" when it completes.
        star.getAnimationState().setAnimation(0,starnum+"a",false);
        // Runs once: the listener clears itself, then schedules every later step relative to the
        // moment the star finishes.
        star.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                star.getAnimationState().clearListeners();
                star.getAnimationState().setAnimation(0,starnum+"b",false);
                showtipchange();
                // With no rewards, every later step starts 0.4 s sooner. Both zero: button at 0 s,
                // numbers hidden at 0.8 s, gift at 0.8 + (0.5 - 0.4 - 0.1) = 0.8 s. Otherwise:
                // button at 0.4 s, numbers at 1.2 s, gift at 1.2 + 0.4 = 1.6 s.
                float delaytime = 0;
                if(tip==0&&change==0){
                    delaytime = 0.4f;
                }
                addAction(delay(0.4f-delaytime,run(new Runnable() {
                    @Override
                    public void run() {
                        showlevelButton();
                    }
                })));
                float offsettime = delaytime;
                addAction(delay(1.2f-delaytime,run(new Runnable() {
                    @Override
                    public void run() {

                        // The "+n" labels are hidden before the icons shrink toward the button, so
                        // no text travels with them.
                        getTipGroup.setNumGroupVis(false);
                        getChangeGroup.setNumGroupVis(false);

                        addAction(Actions.delay(0.5f-offsettime-0.1f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // The rewards background is looked up by the name set in
                                // showtipchange; it is null when both amounts were zero and
                                // nothing was created.
                                Actor rawards = scaleGroup.findActor("rewards");
                                if(rawards!=null){
                                    rawards.remove();
                                }
                                showGift();
                            }
                        })));
                        // Each icon moves to a point 155 right and 30 up from the level button's
                        // bottom-left corner, shrinking by 0.6 over 0.4 s, then leaves the stage.
                        getTipGroup.addAction(sequence(
                                parallel(
                                        moveTo(levelButton.getX() + 155, levelButton.getY() + 30, 0.4f, Interpolation.pow2In),
                                        Actions.scaleBy(-0.6f, -0.6f, 0.4f)
                                ),
                                Actions.removeActor()
                        ));
                        getChangeGroup.addAction(sequence(
                                parallel(
                                        moveTo(levelButton.getX() + 155, levelButton.getY() + 30, 0.4f, Interpolation.pow2In),
                                        Actions.scaleBy(-0.6f, -0.6f, 0.4f)
                                ),
                                Actions.removeActor()
                        ));
                    }
                })));
            }
        });
        scaleGroup.addActor(star);
        // Rewards are stored as soon as the dialog is built, before any animation runs, and the
        // screen's counters are refreshed at once.
        FileUtil.setChangePosNum(FileUtil.getChangePosNum()+change);
        FileUtil.setRocketNum(FileUtil.getRocketNum()+tip);
        screen.updateTipAndShuffle();
        setOrigin(Align.center);
        levelButton.addListener(new SoundButtonListener(){
            @Override
            public void clickEffect() {
                super.clickEffect();
                // With no small-game plays left, the screen's own energy prompt is shown and the
                // dialog stays open. Otherwise an interstitial ad shows at most once per 30 s
                // since Constant.nowTime, and the screen is reset to the saved level before the
                // dialog closes.
                if(FileUtil.smallGameTimes()<1){
                    if(screen instanceof SmallGame2Screen){
                        ((SmallGame2Screen)screen).showEnergy();
                    }else if(screen instanceof SmallGameScreen){
                        ((SmallGameScreen)screen).showEnergy();
                    }else if(screen instanceof SmallGame3Screen){
                        ((SmallGame3Screen)screen).showEnergy();
                    }
                }else {
                    if (System.currentTimeMillis() - Constant.nowTime > 30000L) {
                        ConnectGame.doodleHelper.showInterstitial();
                        FlurryManager.flurryLog_level_showInterstitial();
                        Constant.nowTime = System.currentTimeMillis();
                    }
                    screen.freeImages();
                    screen.reset(FileUtil.getLineLinkLevel());
                    close();
                }
            }
        });

        // On screens narrower than 635 the content is shrunk to 0.9, and the button and clear
        // animation move 60 down while the title and star move 60 up to keep them apart.
        if(Constant.WORLDWIDTH<635){
            scaleGroup.setScale(0.9f);
            levelButton.setY(levelButton.getY()-60);
            clearActor.setY(clearActor.getY()-60);
            word.setY(word.getY()+60);
            star.setY(star.getY()+60);
        }
    }

    /**
     * Marks the level change: plays the level-up sound, shows the saved level on the button and
     * plays the clear animation. When no small-game plays remain, it also adds an underlined
     * "Home" link 60 below the button, which pops in after 0.5 s and ends the screen toward
     * MainScreen.
     */
    public void showGift() {
        SoundPlayer.instance.playsound(AudioData.levelup);

        levelLabel.setText("Level "+FileUtil.getLineLinkLevel());
        clearActor.getAnimationState().setAnimation(0,"animation",false);

        if(FileUtil.smallGameTimes()<1) {
            Group homeButton = new Group();
            Label label = new Label("Home", Assets.labelstyle500_36);
            label.setAlignment(Align.center);
            homeButton.addActor(label);
            homeButton.setSize(label.getWidth(), label.getHeight());
            Image line = new Image(Assets.gameAtlas.findRegion("ninepatchall"));
            line.setSize(homeButton.getWidth(), 2);
            // A 2-pixel underline as wide as the label, placed along its bottom edge.
            line.setPosition(label.getWidth() / 2, label.getY(), Align.bottom);
            homeButton.addActor(line);
            homeButton.setPosition(levelButton.getX(Align.center), levelButton.getY() - 60, Align.bottom);
            homeButton.setOrigin(Align.center);
            homeButton.setScale(0.6f);
            homeButton.setVisible(false);
            homeButton.addAction(sequence(delay(0.5f), visible(true), scaleTo(1, 1, 0.4f, Interpolation.swingOut)));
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
        setScale(0.6f,0.6f);
        setOrigin(Align.center);
        addAction(scaleTo(1,1,0.6f, Interpolation.swingOut));
    }

    /**
     * Both scaleBy steps are relative: the button drops by 0.5 at once, becomes visible, then
     * regains the 0.5 over 0.5 s, ending where it started (1 to 0.5 to 1).
     */
    public void showlevelButton(){
        levelButton.addAction(sequence(Actions.scaleBy(-0.5f,-0.5f),visible(true),Actions.scaleBy(0.5f,0.5f,0.5f,Interpolation.swingOut)));
    }
    /**
     * A pulse of +0.1 and back after time + 0.5 s; the net scale change is zero.
     */
    public void scaleLevelButton(float time){
        levelButton.addAction(sequence(delay(time+0.5f),
                Actions.scaleBy(0.1f,0.1f,0.075f,Interpolation.sineOut),
                Actions.scaleBy(-0.1f,-0.1f,0.075f,Interpolation.swingIn)));
    }

    /**
     * When only one amount is positive, that icon is moved to the middle; with WORLDWIDTH 720 and
     * a 100-wide icon its x becomes 720/2 - 50 - 15 = 295. The named rewards background is added
     * only when there is something to show.
     */
    public void showtipchange(){
        if(tip==0&&change>0){
            getChangeGroup.setX(Constant.WORLDWIDTH/2-getChangeGroup.getWidth()/2-15);
        }
        if(tip>0&&change==0){
            getTipGroup.setX(Constant.WORLDWIDTH/2-getTipGroup.getWidth()/2-15);
        }
        if(tip>0||change>0) {
            SkeletonData rewardsData = (SkeletonData) Assets.assetManager.get("animations/rewards.json");
            MySpineStatus rewardsStatus = new MySpineStatus(rewardsData);
            MySpineActor rewards = new MySpineActor(ConnectGame.getRenderer(), rewardsStatus);
            rewards.setPosition(getWidth() / 2, getHeight() / 2 - 30,Align.center);
            rewards.getAnimationState().setAnimation(0, "animation2", false);
            scaleGroup.addActor(rewards);
            rewards.setName("rewards");
        }
        if(tip>0){
            getTipGroup.addAction(fadeIn(0.4f));
        }
        if(change>0){
            getChangeGroup.addAction(fadeIn(0.4f));
        }
    }


    /**
     * A 100x100 reward icon with a "+num" label just to its right; the group's size covers only
     * the icon, so the label lies outside its bounds.
     */
    public class RewardsNum extends Group{
        private Label numLabel;
        public RewardsNum(boolean isTip,int num){
            Image rewardImage;
            if (isTip){
                rewardImage = new Image(Assets.gameAtlas.findRegion("5_5_5popups_feiji"));
            }else{
                rewardImage = new Image(Assets.gameAtlas.findRegion("bigshuffle"));
            }
            rewardImage.setSize(100,100);
            this.setSize(rewardImage.getWidth(),rewardImage.getHeight());
            addActor(rewardImage);
            numLabel = new Label("+"+num, Assets.labelstyle500_36);
            numLabel.setColor( 1,  234f / 255f,  94f / 255f, 1);
            numLabel.setPosition(rewardImage.getRight(), rewardImage.getHeight()/2, Align.left);
            addActor(numLabel);
        }
        /**
         * Shows or hides only the "+num" label; the icon stays.
         */
        public void setNumGroupVis(boolean vis){
            numLabel.setVisible(vis);
        }
    }
}
