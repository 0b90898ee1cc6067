/*
 * Builds a modal dialog that trades a rewarded video for switching the board to another randomly
 * drawn image theme. init lays out the panel, title, close icon, picture, video button and
 * caption, then wires two click listeners. Both the close path and the reward path reset the game
 * screen's mid timer and, if its timer has started, call stopBomb(false). The video button
 * registers completion and skip callbacks on ConnectGame.doodleHelper, and only the completion
 * callback changes GameStatus and redraws the screen. show and close animate the dialog's scale
 * around its centre.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.FlurryManager;
import com.yc.onet.GameStatus;
import com.yc.onet.file.FileUtil;
import com.yc.onet.group.VideoButton;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.screen.GameScreen;
import com.yc.onet.until.Recent5AssetTypeQueue;

public class ChangeImageSetDialog extends BaseDialog {
    /**
     * Video button that the click listener checks with isReady before showing an ad, and that is
     * set to setVideoState(false) once the callbacks are registered.
     */
    private VideoButton ads;
    private Label title;

    public ChangeImageSetDialog(BaseDialogListener listener, GameScreen gameScreen) {
        super(listener, gameScreen);
    }

    protected void init() {
        super.init();
        // The nine-patch keeps the 70/70/65/80 border regions unstretched while the centre grows
        // to 634 x 618. The dialog takes that size, so every later position built from getWidth
        // and getHeight is relative to the panel.
        Image bg = new Image(new NinePatch(Assets.gameAtlas.findRegion("dialog_bg"), 70, 70, 65, 80));
        bg.setSize(634.0f, 618.0f);
        setSize(bg.getWidth(), bg.getHeight());
        addActor(bg);
        this.title = new Label("Change Theme!", Assets.labelstyle700_48);
        this.title.setColor(0.09411765f, 0.49411765f, 0.8901961f, 1.0f);
        this.title.setAlignment(Align.center);
        this.title.setPosition(getWidth() / 2.0f, getHeight() - 90.0f, 1);
        addActor(this.title);
        Image cancel = new Image(Assets.gameAtlas.findRegion("cancel"));
        cancel.setOrigin(Align.center);
        cancel.setSize(80.0f, 80.0f);
        cancel.setColor(0.09411765f, 0.49411765f, 0.8901961f, 1.0f);
        // Alignment 18 is Align.top | Align.right, so the icon's top-right corner sits 40 left of
        // and 55 below the panel's top-right corner.
        cancel.setPosition(getWidth() - 40.0f, getHeight() - 55.0f, 18);
        cancel.setName("cancel");
        addActor(cancel);
        Image energy = new Image(Assets.gameAtlas.findRegion("bigchange"));
        energy.setPosition(getWidth() / 2.0f, (getHeight() / 2.0f) + 80.0f, 1);
        addActor(energy);
        this.ads = new VideoButton();
        this.ads.setPosition((getWidth() / 2.0f) - (this.ads.getWidth() / 2.0f), 80.0f);
        addActor(this.ads);
        Label adsLabel = new Label("Change", Assets.labelstyle56shadow);
        adsLabel.setAlignment(Align.center);
        adsLabel.setFontScale(0.71428573f);
        // This label is added to the button, so it is centred in the button's own coordinates
        // rather than the dialog's.
        adsLabel.setPosition(this.ads.getWidth() / 2.0f, this.ads.getHeight() / 2.0f, 1);
        this.ads.addActor(adsLabel);
        Label detailLabel = new Label("Watch a video to change\nanothor theme randomly!", Assets.labelstyle500_36);
        detailLabel.setFontScale(0.8888889f);
        detailLabel.setAlignment(Align.center);
        detailLabel.setColor(0.09411765f, 0.49411765f, 0.8901961f, 1.0f);
        detailLabel.setPosition(getWidth() / 2.0f, 225.0f, 4);
        addActor(detailLabel);
        setOrigin(Align.center);
        // setOrigin(center) comes first so that the scale actions in show and close grow and
        // shrink the dialog about its middle. The dialog is centred horizontally in the world at
        // height 740.
        setPosition(Constant.WORLDWIDTH / 2.0f, 740.0f, 1);
        cancel.addListener(new SoundButtonListener() {
            public void clickEffect() {
                super.clickEffect();
                ((GameScreen) ChangeImageSetDialog.this.screen).setMidTimeTimer();
                if (((GameScreen) ChangeImageSetDialog.this.screen).isStartTimer()) {
                    ((GameScreen) ChangeImageSetDialog.this.screen).stopBomb(false);
                }
                ChangeImageSetDialog.this.close();
            }
        });
        this.ads.addListener(new SoundButtonListener() {
            public void clickEffect() {
                super.clickEffect();
                // A click does nothing while the button reports no video ready.
                if (ChangeImageSetDialog.this.ads.isReady()) {
                    final GameStatus gameStatus = GameStatus.getInstance();
                    ConnectGame.doodleHelper.showVideoAds();
                    ConnectGame.ddnaHelper.adShow(gameStatus.getLevel(), "video", "changePic");
                    // Runs only when the video finishes; it picks the theme, updates counters and
                    // the screen, and then removes the dialog.
                    ConnectGame.doodleHelper.setVideoClosedRunnable(new Runnable() {
                        public void run() {
                            // Refreshing Constant.nowTime here also restarts the 30-second window
                            // that FailureDialog's Retry checks before it shows an interstitial.
                            Constant.nowTime = System.currentTimeMillis();
                            // pick a random theme that was not used recently and is selectable
                            int random = MathUtils.random(1, 26);
                            // MathUtils.random(1, 26) includes both ends. A draw is discarded and
                            // redrawn until it passes both checks; for example, if 7 is in the
                            // queue, a draw of 7 is rejected.
                            while (Recent5AssetTypeQueue.contain(random) || !FileUtil.getImageAssetSelect(random)) {
                                random = MathUtils.random(1, 26);
                            }
                            // The number is stored, added to the themes and pushed into the recent
                            // queue, so later draws avoid it, before the screen redraws images and
                            // background.
                            gameStatus.setImageAssetType(random);
                            gameStatus.addThemes(random);
                            Recent5AssetTypeQueue.add(random);
                            ((GameScreen) ChangeImageSetDialog.this.screen).updateImage();
                            ((GameScreen) ChangeImageSetDialog.this.screen).updateBg();
                            ((GameScreen) ChangeImageSetDialog.this.screen).addChangeThemesTimes();
                            ((GameScreen) ChangeImageSetDialog.this.screen).setMidTimeTimer();
                            if (((GameScreen) ChangeImageSetDialog.this.screen).isStartTimer()) {
                                ((GameScreen) ChangeImageSetDialog.this.screen).stopBomb(false);
                            }
                            gameStatus.setChangePicnum(gameStatus.getChangePicnum() + 1);
                            FlurryManager.flurryLog_level_changepic_video(gameStatus.getLevel());
                            FlurryManager.flurryLog_level_showVideo();
                            ConnectGame.ddnaHelper.adClosed("complete", gameStatus.getLevel(), "video", "changePic");
                            // This calls BaseDialog's close directly, so this path skips the
                            // shrink animation that this class's close plays.
                            ChangeImageSetDialog.super.close();
                        }
                    });
                    // A skipped video only reports a partial view; the theme, counters and dialog
                    // stay as they were.
                    ConnectGame.doodleHelper.setVideoSkippedRunnable(new Runnable() {
                        public void run() {
                            ConnectGame.ddnaHelper.adClosed("partial", gameStatus.getLevel(), "video", "changePic");
                        }
                    });
                    ChangeImageSetDialog.this.ads.setVideoState(false);
                }
            }
        });
    }

    protected void show() {
        super.show();
        setScale(0.6f, 0.6f);
        setOrigin(Align.center);
        // Narrow worlds get a smaller end scale. With WORLDWIDTH 600 the target is (600 - 40) /
        // 720 ≈ 0.78, which leaves the 634-wide panel about 493 wide; at 700 or more the dialog
        // grows to full size from 0.6.
        if (Constant.WORLDWIDTH < 700.0f) {
            addAction(Actions.scaleTo((Constant.WORLDWIDTH - 40.0f) / 720.0f, (Constant.WORLDWIDTH - 40.0f) / 720.0f, 0.6f, Interpolation.swingOut));
        } else {
            addAction(Actions.scaleTo(1.0f, 1.0f, 0.6f, Interpolation.swingOut));
        }
    }

    public void close() {
        // The dialog shrinks to half scale over 0.4 s, and only then does the run action call
        // BaseDialog's close, so removal waits for the animation.
        addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.4f, Interpolation.swingIn), Actions.run(new Runnable() {
            public void run() {
                ChangeImageSetDialog.super.close();
            }
        })));
    }
}
