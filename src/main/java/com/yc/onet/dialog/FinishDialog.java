/*
 * Builds and runs the level-complete dialog. init reads the score from GameStatus, rates the level
 * at one to three stars, adds those stars to the saved collect counter in FileUtil and schedules
 * the timed reveals. Star images then fly to the progress bar; when the first one lands it sets
 * startImpro, and act grows the fill toward targetWidth each frame. When the fill reaches the
 * target, showgiftnow decides between opening a RewardDialog and replaying the small gift. Both
 * paths end in showlevelButton, then showGift. totalStarCollect and prospeed must be set by
 * updateTotalStarCollect before any width is computed, because every width divides by
 * totalStarCollect.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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
import com.yc.onet.screen.GameScreen;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;

public class FinishDialog extends BaseDialog {
    private MySpineActor qizi;
    /**
     * Holds the centred content that is scaled to 0.9 on narrow screens and hidden while the
     * reward dialog is up; qizi and caidai sit outside it, so setVisIn toggles them separately.
     */
    private Group scaleGroup;

    private MySpineActor clearActor;

    private Label collectLabel;
    private Image progressBg;
    private Image progressFill;

    private MySpineActor giftActor;
    private GameStatus gs;
    private MySpineActor proani;


    public FinishDialog(BaseDialogListener listener, GameScreen screen) {
        super(listener, screen);
    }

    private MyParticleActor caidai;
    private NextLevelButton levelButton;
    /**
     * Width the fill grows toward in act, capped at the background width so the bar never
     * overflows.
     */
    private float targetWidth;
    /**
     * Set when the star image at the last array index lands; act clears it once the fill reaches
     * targetWidth.
     */
    private boolean startImpro;
    private int totalStarCollect;
    /**
     * Growth multiplier from updateTotalStarCollect; the fill gains 80 * prospeed pixels per
     * second.
     */
    private float prospeed;
    /**
     * Stars earned this level, always 1, 2 or 3; also selects the win_star animation names and how
     * many images fly.
     */
    private int starnum;
    /**
     * True when this level's stars reached the total, so act opens the reward instead of replaying
     * the gift.
     */
    private boolean showgiftnow;

    @Override
    protected void init() {
        super.init();
        gs = GameStatus.getInstance();
        setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);

        scaleGroup = new Group();
        scaleGroup.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        scaleGroup.setOrigin(Align.center);
        addActor(scaleGroup);


        SkeletonData finish = Assets.assetManager.get("animations/finish.json");
        MySpineStatus qistatus = new MySpineStatus(finish);

        qizi = new MySpineActor(ConnectGame.getRenderer(), qistatus);
        qizi.setScale(Constant.WORLDWIDTH / 720f);
        // Y is the top edge minus half of 130 scaled units, so the actor hangs from the top of the
        // screen.
        qizi.setPosition(Constant.WORLDWIDTH / 2 - 5, Constant.WORLDHEIGHT - qizi.getScaleX() * 130 / 2 + 3);
        qizi.setVisible(false);
        qizi.addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
            @Override
            public void run() {
                qizi.setVisible(true);
                qizi.getAnimationState().setAnimation(0, "animation", false);
                // The listener is cleared before the looping animation starts, so each completion
                // of the loop does not call setAnimation again.
                qizi.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        qizi.getAnimationState().clearListeners();
                        qizi.getAnimationState().setAnimation(0, "animation2", true);
                    }
                });
            }
        })));

        addActor(qizi);

        // Must run before the progress widths and label below, which divide by totalStarCollect.
        updateTotalStarCollect();

        SkeletonData words = Assets.assetManager.get("animations/words.json");
        MySpineStatus wordsstatus = new MySpineStatus(words);

        MySpineActor word = new MySpineActor(ConnectGame.getRenderer(), wordsstatus);
        word.setPosition(getWidth() / 2, getHeight() - 250);
        word.getAnimationState().setAnimation(0, "animation2", false);
        scaleGroup.addActor(word);

        caidai = new MyParticleActor((ParticleEffect) Assets.assetManager.get("particle/ccd"));
        caidai.setPosition(Constant.WORLDWIDTH / 2, Constant.WORLDHEIGHT);
        addActor(caidai);
        caidai.setVisible(false);
        caidai.addAction(Actions.delay(1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                caidai.setVisible(true);
            }
        })));


        levelButton = new NextLevelButton(gs.getLevel());
        levelButton.setOrigin(Align.center);
        levelButton.setPosition(Constant.WORLDWIDTH / 2, 375, Align.center);
        scaleGroup.addActor(levelButton);
        levelButton.setVisible(false);


        SkeletonData clear = Assets.assetManager.get("animations/clear.json");
        MySpineStatus clearstatus = new MySpineStatus(clear);
        clearActor = new MySpineActor(ConnectGame.getRenderer(), clearstatus);
        clearActor.setPosition(levelButton.getX() + levelButton.getWidth() / 2, levelButton.getY() + levelButton.getHeight() / 2);
        scaleGroup.addActor(clearActor);

        // delay before the earned stars fly to the progress bar
        float dalytime = 0;
        int totalScore = gs.getTotalscore();
        // Rating example: totalScore 100 and starNum + midTime 80 gives 80 >= 100*3/4 = 75, so two
        // stars; the integer division rounds down, e.g. 101*3/4 = 75.
        int starnum_midtime = gs.getStarNum() + gs.getMidTime();
        if (starnum_midtime >= totalScore) {
            starnum = 3;
            // Delay before the star images appear; it grows with the star count.
            dalytime = 1.8666667f;
            FlurryManager.flurryLog_level_time_star3(gs.getLevel());
        } else if (starnum_midtime >= totalScore * 3 / 4) {
            starnum = 2;
            dalytime = 1.5333333f;
        } else {
            starnum = 1;
            dalytime = 1.2f;
        }
        progressBg = new Image(Assets.gameAtlas.findRegion("2_2_progress_bg"));
        progressBg.setPosition(getWidth() / 2, getHeight() / 2 - 40, Align.center);
        scaleGroup.addActor(progressBg);

        proani = new MySpineActor(ConnectGame.getRenderer(), new MySpineStatus(Assets.assetManager.get("animations/js_fankui.json")));
        proani.setPosition(progressBg.getX(Align.center), progressBg.getY(Align.center));
        scaleGroup.addActor(proani);

        // The 22-pixel left and right patches make 44 the smallest width the fill can have, which
        // is why every width below takes 44 off the background and adds it back.
        NinePatch ninePatch = new NinePatch(Assets.gameAtlas.findRegion("2_2_progress"), 22, 22, 1, 1);
        progressFill = new Image(ninePatch);
        progressFill.setPosition(progressBg.getX() + 1, progressBg.getY() + 2);
        // Example: background 444 wide, nowCollect 1, total 3 gives 400*1/3 + 44 ≈ 177.3; the
        // float width keeps the division from truncating.
        progressFill.setSize((progressBg.getWidth() - 44) * FileUtil.getNowCollect() / totalStarCollect + 44, 40);
        scaleGroup.addActor(progressFill);

        // Example: nowCollect 1 and three stars with total 3 gives 400*4/3 + 44 ≈ 577.3, which the
        // next line caps at 444.
        targetWidth = (progressBg.getWidth() - 44) * (FileUtil.getNowCollect() + starnum) / totalStarCollect + 44;
        targetWidth = targetWidth > progressBg.getWidth() ? progressBg.getWidth() : targetWidth;

        giftActor = new MySpineActor(ConnectGame.getRenderer(), new MySpineStatus(Assets.assetManager.get("animations/gift.json")));
        giftActor.getAnimationState().setAnimation(0, "small", false);
        // Time scale 0 freezes the gift on its first frame until act restarts it.
        giftActor.getAnimationState().setTimeScale(0);
        giftActor.setPosition(progressBg.getX() + 220, progressBg.getY() + 170);
        scaleGroup.addActor(giftActor);
        // The label is built before the counter is saved below, so it first shows the count from
        // before this level.
        collectLabel = new Label(FileUtil.getNowCollect() + "/" + totalStarCollect, Assets.labelstyle56shadow);
        collectLabel.setAlignment(Align.center);
        collectLabel.setFontScale(0.5f);
        collectLabel.setPosition(progressBg.getX() + progressBg.getWidth() / 2, progressBg.getY() + progressBg.getHeight() / 2, Align.center);
        scaleGroup.addActor(collectLabel);

        delayShow(collectLabel);
        delayShow(progressBg);
        delayShow(progressFill);

        giftActor.setVisible(false);
        giftActor.addAction(Actions.delay(1.4f, Actions.visible(true)));

        // Any overflow carries into the next round. Example: 2 saved plus 3 earned with total 3 is
        // 5, which saves 2 and sets showgiftnow.
        int nowstarCollectNum = FileUtil.getNowCollect() + starnum;
        if (nowstarCollectNum >= totalStarCollect) {
            nowstarCollectNum -= totalStarCollect;
            showgiftnow = true;
        } else {
            showgiftnow = false;
        }


        // The new count is saved at once, while the bar is still animating, so later reads of
        // getNowCollect return the carried value.
        FileUtil.setNowCollect(nowstarCollectNum);


        SkeletonData win_star = Assets.assetManager.get("animations/win_star.json");
        MySpineStatus win_star_status = new MySpineStatus(win_star);

        MySpineActor win_s = new MySpineActor(ConnectGame.getRenderer(), win_star_status);
        // win_s is placed relative to word before the narrow-screen shift; both move up by 60, so
        // their spacing holds.
        win_s.setPosition(getWidth() / 2, word.getY() - 170);
        // Animation names are built from the star count, e.g. "2a" followed by "2b".
        win_s.getAnimationState().setAnimation(0, starnum + "a", false);
        win_s.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                win_s.getAnimationState().clearListeners();
                win_s.getAnimationState().setAnimation(0,starnum+"b",false);
            }
        });


        // The runnable fires after dalytime, after init has finished, so the fill position it
        // reads already includes any narrow-screen shift.
        addAction(Actions.delay(dalytime, Actions.run(new Runnable() {
            @Override
            public void run() {
                Image[] images;
                if (starnum == 1) {
                    images = new Image[]{new Image(Assets.gameAtlas.findRegion("2_2_score"))};
                    images[0].setOrigin(Align.center);
                    images[0].setPosition(win_s.getX(), win_s.getY() + 15, Align.center);
                } else if (starnum == 2) {
                    images = new Image[]{new Image(Assets.gameAtlas.findRegion("2_2_score")), new Image
                            (Assets.gameAtlas.findRegion("2_2_score"))};
                    images[0].setOrigin(Align.center);
                    images[1].setOrigin(Align.center);
                    images[0].setRotation(-15);
                    images[1].setRotation(15);

                    images[0].setPosition(win_s.getX() + 104, win_s.getY() + 9, Align.center);
                    images[1].setPosition(win_s.getX() - 104, win_s.getY() + 9, Align.center);
                } else {
                    images = new Image[]{new Image(Assets.gameAtlas.findRegion("2_2_score")), new Image
                            (Assets.gameAtlas.findRegion("2_2_score")), new Image(Assets.gameAtlas.findRegion("2_2_score"))};
                    images[0].setOrigin(Align.center);
                    images[1].setOrigin(Align.center);
                    images[2].setOrigin(Align.center);
                    images[0].setRotation(-15);
                    images[2].setRotation(15);

                    images[0].setPosition(win_s.getX() + 190, win_s.getY() - 13, Align.center);
                    images[1].setPosition(win_s.getX(), win_s.getY() + 14, Align.center);
                    images[2].setPosition(win_s.getX() - 190, win_s.getY() - 15, Align.center);
                }

                // Delay is (length - i - 1) * 0.2 s, so the image at the last index starts at once
                // and lands first. Its arrival is the one that sets startImpro.
                for (int i = 0; i < images.length; i++) {
                    final int ii = i;
                    // Final copies let the anonymous Runnable capture the index and array.
                    final Image[] flyImages = images;
                    // The target is the fill's right end minus 20, read when the action is
                    // created, before the bar has grown.
                    images[i].addAction(Actions.sequence(Actions.delay((images.length - i - 1) * 0.2f),
                            Actions.parallel(Actions.moveToAligned(progressFill.getX() + progressFill.getWidth() - 20,
                                    progressFill.getY() + progressFill.getHeight() / 2, Align.center, 1.0f, Interpolation.swingIn),
                                    Actions.delay(0.4f, Actions.scaleTo(0.3f, 0.3f, 0.6f))), Actions.run(new Runnable() {
                                @Override

                                public void run() {
                                    // Each landing removes its image and replays the bar's
                                    // feedback animation.
                                    flyImages[ii].remove();
                                    proani.getAnimationState().setAnimation(0, "animation", false);
                                    if (ii == flyImages.length - 1) {
                                        startImpro = true;
                                    }
                                }
                            })));
                    scaleGroup.addActor(images[i]);
                }
            }
        })));


        scaleGroup.addActor(win_s);

        // Centre origin so the scale-in in show pops from the middle.
        setOrigin(Align.center);

        levelButton.addListener(new SoundButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                // An interstitial shows at most once per 30 seconds; the timestamp lives in the
                // shared Constant.nowTime.
                if (System.currentTimeMillis() - Constant.nowTime > 30 * 1000) {
                    ConnectGame.doodleHelper.showInterstitial();
                    FlurryManager.flurryLog_level_showInterstitial();
                    Constant.nowTime = System.currentTimeMillis();
                }
                ((GameScreen) screen).freeImages();
                ((GameScreen) screen).reset(FileUtil.getNowLevel());
                close();
            }
        });

        // On narrow worlds the group is scaled down, the bar and button move down by 60 and the
        // title and stars move up by 60.
        if (Constant.WORLDWIDTH < 635f) {
            scaleGroup.setScale(0.9f);
            levelButton.setY(levelButton.getY() - 60);
            clearActor.setY(clearActor.getY() - 60);
            collectLabel.setY(collectLabel.getY() - 60);
            progressBg.setY(progressBg.getY() - 60);
            progressFill.setY(progressFill.getY() - 60);
            proani.setY(proani.getY() - 60);
            giftActor.setY(giftActor.getY() - 60);
            word.setY(word.getY() + 60);
            win_s.setY(win_s.getY() + 60);
        }


    }

    /**
     * Runs after the button has popped in. On level 1 the button is locked for 0.6 s, then the
     * rate prompt is shown.
     */
    public void showGift() {
        SoundPlayer.instance.playsound(AudioData.levelup);
        levelButton.updateLevel(FileUtil.getNowLevel());
        clearActor.getAnimationState().setAnimation(0, "animation", false);
        if (gs.getLevel() == 1) {
            levelButton.setTouchable(Touchable.disabled);
            levelButton.addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    levelButton.setTouchable(Touchable.enabled);
                    ((GameScreen) screen).showRate();
                }
            })));
        }
    }

    public void showlevelButton() {
        // Scales from the current scale down by 0.5, shows the button, then grows it back by 0.5
        // over 0.5 s; e.g. 1 → 0.5 → 1.
        levelButton.addAction(Actions.sequence(Actions.scaleBy(-0.5f, -0.5f), Actions.visible(true),
                Actions.scaleBy(0.5f, 0.5f, 0.5f, Interpolation.swingOut), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showGift();
                    }
                })));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (startImpro) {
            // At 60 fps with prospeed 5 the fill gains 80*5/60 ≈ 6.7 px a frame. If it is already
            // at or past the target, the else branch finishes on the first frame.
            if (progressFill.getWidth() < targetWidth) {
                progressFill.setWidth(progressFill.getWidth() + delta * 80 * prospeed);
            } else {
                // Snaps to the exact target, since the last step may overshoot.
                progressFill.setWidth(targetWidth);
                startImpro = false;

                if (showgiftnow) {
                    // Shows the full total even though FileUtil already holds the carried-over
                    // count.
                    collectLabel.setText(totalStarCollect + "/" + totalStarCollect);
                    showReward();
                } else {
                    collectLabel.setText(FileUtil.getNowCollect() + "/" + totalStarCollect);
                    // Unfreezes the gift and replays "small" from the start.
                    giftActor.getAnimationState().setTimeScale(1);
                    giftActor.getAnimationState().setAnimation(0, "small", false);
                    showlevelButton();
                }
            }
        }
    }

    public void showReward() {
        // A full-world plain actor added above the dialog's content; with scene2d hit testing it
        // takes touches in its bounds until the reward closes.
        final Actor actor = new Actor();
        actor.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        addActor(actor);
        addActor(new RewardDialog(new BaseDialogListener() {
            @Override
            public void closed(BaseDialog dialog) {
                actor.remove();
                setVisIn(true);

                // Re-reads the tier so the label and the reset fill use the current
                // obtainGiftTimes value and the carried-over count.
                updateTotalStarCollect();
                collectLabel.setText(FileUtil.getNowCollect() + "/" + totalStarCollect);
                progressFill.setSize((progressBg.getWidth() - 44) * FileUtil.getNowCollect() / totalStarCollect + 44, 40);
                showlevelButton();
                ((GameScreen)screen).updateTipAndShuffle();
            }
        }, screen));
        // Hidden only after the reward dialog has been added; closed() restores it.
        setVisIn(false);
    }

    /**
     * Hides or shows everything but the dialog's own background and any reward overlay.
     */
    public void setVisIn(boolean visible) {
        scaleGroup.setVisible(visible);
        qizi.setVisible(visible);
        caidai.setVisible(visible);
    }

    @Override
    protected void show() {
        super.show();
        // Pops the dialog in from 0.6 to full scale over 0.6 s.
        setScale(0.6f, 0.6f);
        setOrigin(Align.center);
        addAction(Actions.scaleTo(1f, 1f, 0.6f, Interpolation.swingOut));
    }

    /**
     * 1.4 s matches the gift actor's delay, so the bar, label and gift appear together.
     */
    public void delayShow(Actor actor) {
        actor.setVisible(false);
        actor.addAction(Actions.delay(1.4f, Actions.visible(true)));
    }

    /**
     * Tiers by gift count: 0 gives 3 at speed 5, 1 to 3 gives 9 at 1.5, 4 to 11 gives 15 at 1, 12
     * or more gives 24 at 0.625. With a 400 px track, one star takes about 0.33 s in the 3 tier
     * (133 px at 400 px/s) and in the 24 tier (16.7 px at 50 px/s).
     */
    public void updateTotalStarCollect() {
        int giftTimes = FileUtil.obtainGiftTimes();
        if (giftTimes < 1) {
            totalStarCollect = 3;
            prospeed = 5f;
        } else if (giftTimes < 4) {
            totalStarCollect = 9;
            prospeed = 1.5f;
        } else if (giftTimes < 12) {
            totalStarCollect = 15;
            prospeed = 1f;
        } else {
            totalStarCollect = 24;
            prospeed = 1f / 1.6f;
        }
    }
}
