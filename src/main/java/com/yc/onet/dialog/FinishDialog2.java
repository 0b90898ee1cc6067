/*
 * The level-complete dialog. init builds a falling banner, a title, a particle effect, a star
 * animation, two reward counters and a next-level button. It works out the tip and shuffle rewards
 * from the board row count and the score, logs the level exit, and saves the rewards. When the
 * star animation "Na" finishes, it switches to "Nb" and starts a timed chain: showtipchange, then
 * showlevelButton, then the counters fly into the button, then showGift. Clicking the button
 * resets the game screen to the saved level and closes the dialog. The fields tip, change and gs
 * are set once in init and read by these later callbacks.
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
import com.yc.onet.GameStatus;
import com.yc.onet.audio.AudioData;
import com.yc.onet.audio.SoundPlayer;
import com.yc.onet.file.FileUtil;
import com.yc.onet.group.NextLevelButton;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.particle.MyParticleActor;
import com.yc.onet.screen.BaseScreen;
import com.yc.onet.screen.GameScreen;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;

import java.util.List;

/**
 * 关卡过关奖励对话框
 */

public class FinishDialog2 extends BaseDialog {

    /**
     * Actors in this group scale together on narrow screens. The banner and the particle actor are
     * added to the dialog itself, so they keep full size.
     */
    private Group scaleGroup;
    private NextLevelButton levelButton;
    private RewardsNum getTipGroup; // 过关得到的tip数
    private RewardsNum getChangeGroup; // 过关得到的shuffle数
    private int change; // 刷新个数
    private int tip; // 提示个数
    private GameStatus gs;
    /**
     * Centered on levelButton. showGift plays its "animation" once.
     */
    private MySpineActor clearActor;

    public FinishDialog2(BaseDialogListener baseDialogListener, BaseScreen screen) {
        super(baseDialogListener, screen);
    }

    @Override
    protected void init() {
        super.init();
        gs = GameStatus.getInstance();
        setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        scaleGroup = new Group();
        scaleGroup.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        scaleGroup.setOrigin(Align.center);
        addActor(scaleGroup);
        SkeletonData skeletonData = Assets.assetManager.get("animations/finish.json");
        MySpineStatus qiziStatus = new MySpineStatus(skeletonData);
        final MySpineActor qizi = new MySpineActor(ConnectGame.getRenderer(), qiziStatus);
        qizi.setScale(Constant.WORLDWIDTH / 720f);
        // The banner's scale follows width relative to 720. For example, at width 720 the scale is
        // 1 and y = WORLDHEIGHT - 65 + 3.
        qizi.setPosition(Constant.WORLDWIDTH / 2f - 5, Constant.WORLDHEIGHT - qizi.getScaleX() * 130 / 2 + 3);
        qizi.setVisible(false);
        // The banner stays hidden for 0.6 s, then plays "animation" once. A one-shot listener then
        // switches it to the looping "animation2".
        qizi.addAction(Actions.delay(0.6f,Actions.run(new Runnable() {
            @Override
            public void run() {
                qizi.setVisible(true);
                qizi.getAnimationState().setAnimation(0, "animation", false);
                qizi.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {

                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        // Listeners are cleared before the loop starts, because each pass of the
                        // looping animation would otherwise fire complete and restart it.
                        qizi.getAnimationState().clearListeners();
                        qizi.getAnimationState().setAnimation(0,"animation2",true);
                    }
                });
            }
        })));
        addActor(qizi);
        SkeletonData wordsData = Assets.assetManager.get("animations/words.json");
        MySpineStatus wordsStatus = new MySpineStatus(wordsData);
        final MySpineActor word = new MySpineActor(ConnectGame.getRenderer(), wordsStatus);
        word.setPosition(getWidth() / 2, getHeight() - 250);
        word.getAnimationState().setAnimation(0, "animation2", false);
        scaleGroup.addActor(word);
        //粒子
        ParticleEffect particleEffect = Assets.assetManager.get("particle/ccd");
        final MyParticleActor particleActor = new MyParticleActor(particleEffect);
        // Top center of the world. The effect becomes visible after 1 s.
        particleActor.setPosition(Constant.WORLDWIDTH / 2f, Constant.WORLDHEIGHT);
        addActor(particleActor);
        particleActor.setVisible(false);
        particleActor.addAction(Actions.delay(1,Actions.run(new Runnable() {
            @Override
            public void run() {
                particleActor.setVisible(true);
            }
        })));

        // Created with the current level and hidden until showlevelButton pops it in.
        levelButton = new NextLevelButton(gs.getLevel());
        levelButton.setOrigin(Align.center);
        levelButton.setPosition(Constant.WORLDWIDTH / 2f, 375, Align.center);
        scaleGroup.addActor(levelButton);
        levelButton.setVisible(false);
        SkeletonData clearData = Assets.assetManager.get("animations/clear.json");
        MySpineStatus clear = new MySpineStatus(clearData);
        clearActor = new MySpineActor(ConnectGame.getRenderer(),clear);
        // The button's center is read before any narrow-screen shift. The two actors are later
        // moved by the same 60 so they stay aligned.
        clearActor.setPosition(levelButton.getX() + levelButton.getWidth() / 2, levelButton.getY() + levelButton.getHeight() / 2);
        scaleGroup.addActor(clearActor);
        //判断根据时间段获得奖励
        int term = gs.getStarNum() + gs.getMidTime();//时间和分数的总和
        tip = 0;
        change = 0;
        int fullterm = gs.getTotalscore();//满分
        // Rewards by row count. Under 9 rows: one tip at three stars. 9–10 rows: a shuffle at two
        // stars or more and a tip at three. 11–12 rows: one shuffle always, plus a tip for each
        // star threshold reached. 13 or more rows: one of each always, plus a tip at two stars and
        // a shuffle at three. Example: 12 rows, fullterm 100, term 80 gives change 1 and tip 1.
        if (gs.getRow() < 9) {
            if (term >= fullterm) {
                //星级三
                tip++;
            }
        } else if (gs.getRow() < 11) {
            if (term >= fullterm * 3 / 4) {
                //星级二
                change++;
            }
            if (term >= fullterm) {
                //星级三
                tip++;
            }

        } else if (gs.getRow() < 13) {
            change++;
            //至少一星
            if (term >= fullterm * 3 / 4) {
                tip++;
            }
            if (term >= fullterm) {
                tip++;
            }
        } else {
            //肯定得到一个提示和一个刷新因为至少有一星
            tip = 1;
            change = 1;
            if (term >= fullterm * 3 / 4) {
                tip++;
            }
            if (term >= fullterm) {
                change++;
            }
        }
        // Uses the same thresholds as the reward table. Only three stars logs an event. starnum
        // selects the star animation names.
        int starnum = 3;
        if (term >= fullterm) {
            //星级三
            FlurryManager.flurryLog_level_time_star3(gs.getLevel());
        } else if (term >= fullterm * 3 / 4) {
            //星级二
            starnum = 2;
        } else {
            //星级一
            starnum = 1;
        }
        // Both counters start fully transparent. showtipchange fades in only the ones with a
        // nonzero count.
        getTipGroup = new RewardsNum(true, tip);
        scaleGroup.addActor(getTipGroup);
        getChangeGroup = new RewardsNum(false, change);

        scaleGroup.addActor(getChangeGroup);
        // The counters sit 240 apart around the center. If only one is nonzero, showtipchange
        // re-centers it.
        getTipGroup.setPosition(getWidth() / 2 - 120, getHeight() / 2 - 62, Align.center);
        getChangeGroup.setPosition(getWidth() / 2 + 120, getHeight() / 2 - 62, Align.center);
        getTipGroup.getColor().a = 0;
        getChangeGroup.getColor().a = 0;
        //add star Spine
        SkeletonData winStarData = Assets.assetManager.get("animations/win_star.json");
        MySpineStatus winStarStatus = new MySpineStatus(winStarData);
        final MySpineActor win_star = new MySpineActor(ConnectGame.getRenderer(), winStarStatus);
        win_star.setPosition(getWidth()/2, word.getY() - 170);
        // The animation name is built from starnum, so 2 stars plays "2a" and later "2b".
        win_star.getAnimationState().setAnimation(0, starnum + "a", false);
        // A final copy is needed so the anonymous listener can capture starnum.
        final int finalStarnum=starnum;
        win_star.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                win_star.getAnimationState().clearListeners();
                win_star.getAnimationState().setAnimation(0, finalStarnum + "b", false);
                // delatime is 0.4 only when nothing was won. The button then appears with no
                // delay, and the later steps move 0.4 s earlier, since there are no counters to
                // show.
                showtipchange();
                float delatime=0;
                if(tip==0&&change==0){
                    delatime=0.4f;
                }
                // Reaching level 5 requests a rating prompt. Its callback shows the rating on the
                // game screen.
                if (gs.getLevel()==5)
                {
                    ConnectGame.doodleHelper.rateInGooglePlay(new Runnable() {
                        @Override
                        public void run() {
                            ((GameScreen) screen).showRate();
                        }
                    });
                }
                addAction(Actions.delay(0.4f-delatime,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showlevelButton();
                    }
                })));
                final float offsettime=delatime;
                // With rewards: the numbers hide after 1.2 s and showGift runs 0.4 s later.
                // Without rewards: the numbers hide after 0.8 s and showGift runs immediately
                // after.
                addAction(Actions.delay(1.2f-delatime, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        getTipGroup.setNumGroupVis(false);
                        getChangeGroup.setNumGroupVis(false);
                        //获取到的道具结束后显示下一关和下钱按钮
                        addAction(Actions.delay(0.5f-offsettime-0.1f,Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // The rewards spine exists only if showtipchange created it, which
                                // happens only when tip or change is above zero.
                                Actor rewardsActor=scaleGroup.findActor("rewards");
                                if(rewardsActor!=null) {
                                    rewardsActor.remove();
                                }

                                showGift();
                            }
                        })));

                        // Both counters fly to a point near the button over 0.4 s. Scaling by -0.6
                        // from 1 leaves them at 0.4 before they are removed.
                        getTipGroup.addAction(Actions.sequence(
                                Actions.parallel(Actions.moveTo(levelButton.getX() + 155,
                                        levelButton.getY() + 30, 0.4f, Interpolation.pow2In), Actions.scaleBy(-0.6f, -0.6f, 0.4f)),
                                Actions.removeActor()));
                        getChangeGroup.addAction(Actions.sequence(
                                Actions.parallel(Actions.moveTo(levelButton.getX() + 155,
                                        levelButton.getY() + 30, 0.4f, Interpolation.pow2In), Actions.scaleBy(-0.6f, -0.6f, 0.4f)),
                                Actions.removeActor()));
                    }
                })));
            }
        });

        // Theme ids are joined with a trailing comma each. For example, [2, 5] becomes "2,5,".
        StringBuffer sb = new StringBuffer();
        List<Integer> usetheme = gs.getUseTheme();

        for (int t = 0; t < usetheme.size(); t++) {
            sb.append(usetheme.get(t) + ",");
        }
        ConnectGame.ddnaHelper.itemCollected(this.change, this.tip, this.gs.getLevel());
        // The exit report includes whether more than one theme was used, the score term, the star
        // count, and the time used (original mid time minus remaining mid time). It also sends the
        // current level's usage counts next to the stored item totals.
        ConnectGame.ddnaHelper.levelExit(gs.getLevel(), sb.toString(), usetheme.size() > 1, gs.isFirstEnter(), true, term, starnum, null,
                gs.getReviveTime(), gs.getRevivebomb(), gs.getOriginMidTime()- gs.getMidTime(), gs.getOriginbomb(), gs.getHintnum(),
                gs.getShufflenum(), gs.getRemovemum(), gs.getChangePicnum(), FileUtil.getTipNum(), FileUtil.getChangePosNum(), FileUtil.getRemoveBombNum(), FileUtil.getChangeAssetNum());
        scaleGroup.addActor(win_star);
        // 保存获得的刷新和提示道具数量
        FileUtil.setChangePosNum(FileUtil.getChangePosNum() + change);
        FileUtil.setTipNum(FileUtil.getTipNum() + tip);
        ((GameScreen)screen).updateTipAndShuffle();
        setOrigin(Align.center);
        levelButton.addListener(new SoundButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                // Constant.nowTime is shared across dialogs, so an interstitial shows at most once
                // per 30 s.
                if (System.currentTimeMillis() - Constant.nowTime > 30000) {
                    ConnectGame.doodleHelper.showInterstitial();
                    FlurryManager.flurryLog_level_showInterstitial();
                    Constant.nowTime = System.currentTimeMillis();
                }
                ((GameScreen) screen).freeImages();
                ((GameScreen) screen).reset(FileUtil.getNowLevel());
                close();
            }
        });
        // On widths under 635, scaleGroup shrinks to 0.9 about its center. The button and the
        // clear effect move down 60, and the title and stars move up 60, to keep room between
        // them.
        if (Constant.WORLDWIDTH<635){
            scaleGroup.setScale(0.9f);
            levelButton.setY(levelButton.getY()-60);
            clearActor.setY(clearActor.getY()-60);
            word.setY(word.getY()+60);
            win_star.setY(win_star.getY()+60);
        }
    }
    /**
     * Runs after the counters have flown into the button. It shows the new level number and plays
     * the clear burst.
     */
    public void showGift(){
        SoundPlayer.instance.playsound(AudioData.levelup);
        levelButton.updateLevel(FileUtil.getNowLevel());
        clearActor.getAnimationState().setAnimation(0,"animation",false);
    }
    @Override
    protected void show() {
        super.show();
        // The dialog pops from 0.6 to full size over 0.6 s, overshooting slightly with swingOut.
        setScale(0.6f, 0.6f);
        setOrigin(Align.center);
        addAction(Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut));
    }

    /**
     * 显示下一关按钮
     */
    public void showlevelButton() {
        // The button is shrunk by 0.5 instantly while still hidden, then made visible and grown
        // back by 0.5. From scale 1, it grows from 0.5 back to 1 with an overshoot.
        levelButton.addAction(Actions.sequence(Actions.scaleBy(-0.5f, -0.5f), Actions.visible(true),
                Actions.scaleBy(0.5f, 0.5f, 0.5f, Interpolation.swingOut)));
    }

    /**
     * 闯关下一关按钮动画延迟
     * @param time 获取奖励前的动画时间
     */
    public void scaleLevelButton(float time) {
        // After time + 0.5 s, the button pulses up by 0.1 and back, taking 0.15 s in total.
        levelButton.addAction(Actions.sequence(
                Actions.delay(time + 0.5f), Actions.scaleBy(0.1f, 0.1f, 0.075f, Interpolation.sineOut),
                Actions.scaleBy(-0.1f, -0.1f, 0.075f, Interpolation.swingIn)));
    }

    /**
     * 显示过关之后获取的tip和shuffle个数
     */
    public void showtipchange(){
        // A counter is 100 wide, so a lone counter gets x = WORLDWIDTH/2 - 50 - 15.
        if (tip == 0 && change > 0) {//如果是获得刷新，移动至中心
            getChangeGroup.setX(Constant.WORLDWIDTH/2f - getChangeGroup.getWidth()/2 - 15);
        }
        if (tip > 0 && change == 0) {//如果是获得提示，移动至中心
            getTipGroup.setX(Constant.WORLDWIDTH/2f - getTipGroup.getWidth()/2 - 15);
        }

        // The spine is named so the later callback can find it and remove it before showGift.
        if(tip>0||change>0){
            SkeletonData skeletonDataR = Assets.assetManager.get("animations/rewards.json");
            MySpineStatus spineStatus = new MySpineStatus(skeletonDataR);
            MySpineActor rewards = new MySpineActor(ConnectGame.getRenderer(), spineStatus);
            rewards.setPosition(getWidth() / 2, getHeight() / 2 - 30, Align.center);
            rewards.getAnimationState().setAnimation(0, "animation2", false);
            scaleGroup.addActor(rewards);
            rewards.setName("rewards");
        }
        if (tip > 0) {
            getTipGroup.addAction(Actions.fadeIn(0.4f));
        }
        if (change > 0) {
            getChangeGroup.addAction(Actions.fadeIn(0.4f));
        }
    }

    /**
     * 过关的Tip或者Shuffle个数显示
     */
    public class RewardsNum extends Group {

        /**
         * Shows "+num" in yellow to the right of the icon.
         */
        private Label numLabel;

        public RewardsNum(boolean isTip, int num) {
            Image icon;
            if (isTip) {
                icon = new Image(Assets.gameAtlas.findRegion("bigtip"));
            } else {
                icon = new Image(Assets.gameAtlas.findRegion("bigshuffle"));
            }
            icon.setSize(100, 100);
            // The group's size is only the 100x100 icon. The label extends past its right edge,
            // and centering ignores the label.
            setSize(icon.getWidth(), icon.getHeight());
            addActor(icon);
            numLabel = new Label("+" + num, Assets.labelstyle500_36);
            numLabel.setColor(1, 235f / 255, 94f / 255, 1);
            numLabel.setPosition(icon.getRight(), icon.getHeight() / 2, Align.left);
            addActor(numLabel);
        }

        /**
         * Hides only the number, so the icon alone flies to the button.
         */
        public void setNumGroupVis(boolean vis) {
            numLabel.setVisible(vis);
        }

    }

}
