/*
 * Builds a modal dialog that trades a rewarded video for three more on the count stored through
 * FileUtil.smallGameTimes. init lays out the same kind of panel, title, close icon, picture, video
 * button and caption as the theme dialog. It then wires the close icon to the animated close and
 * the video button to ad callbacks on ConnectGame.doodleHelper. The completion callback logs, adds
 * the reward and closes, while the skip callback only reports a partial view.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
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

public class EnergyDialog extends BaseDialog {
    private VideoButton ads;
    private Label title;

    /**
     * Unlike the other two dialogs, this one passes no screen to BaseDialog, and no code here uses
     * a screen.
     */
    public EnergyDialog(BaseDialogListener listener) {
        super(listener);
    }

    protected void init() {
        super.init();
        // The nine-patch border sizes keep the corners unstretched at 634 x 618, and the dialog
        // copies that size so child positions are relative to the panel.
        Image bg = new Image(new NinePatch(Assets.gameAtlas.findRegion("dialog_bg"), 70, 70, 65, 80));
        bg.setSize(634.0f, 618.0f);
        setSize(bg.getWidth(), bg.getHeight());
        addActor(bg);
        this.title = new Label("Extra Energy!", Assets.labelstyle700_48);
        this.title.setColor(0.09411765f, 0.49411765f, 0.8901961f, 1.0f);
        this.title.setAlignment(Align.center);
        this.title.setPosition(getWidth() / 2.0f, getHeight() - 90.0f, 1);
        addActor(this.title);
        Image cancel = new Image(Assets.gameAtlas.findRegion("cancel"));
        cancel.setOrigin(Align.center);
        cancel.setSize(80.0f, 80.0f);
        cancel.setColor(0.09411765f, 0.49411765f, 0.8901961f, 1.0f);
        // Alignment 18 is top-right: the icon's top-right corner sits 40 left of and 55 below the
        // panel's corner.
        cancel.setPosition(getWidth() - 40.0f, getHeight() - 55.0f, 18);
        cancel.setName("cancel");
        addActor(cancel);
        Image energy = new Image(Assets.gameAtlas.findRegion("5_2_1_energy"));
        energy.setPosition(getWidth() / 2.0f, (getHeight() / 2.0f) + 80.0f, 1);
        addActor(energy);
        this.ads = new VideoButton();
        this.ads.setPosition((getWidth() / 2.0f) - (this.ads.getWidth() / 2.0f), 80.0f);
        addActor(this.ads);
        Label adsLabel = new Label("Claim", Assets.labelstyle56shadow);
        adsLabel.setAlignment(Align.center);
        adsLabel.setFontScale(0.71428573f);
        // The label is centred inside the button's own coordinates because it is added to the
        // button.
        adsLabel.setPosition(this.ads.getWidth() / 2.0f, this.ads.getHeight() / 2.0f, 1);
        this.ads.addActor(adsLabel);
        Label detailLabel = new Label("Watch a video to get\n3 extra energy", Assets.labelstyle500_36);
        detailLabel.setFontScale(0.8888889f);
        detailLabel.setAlignment(Align.center);
        detailLabel.setColor(0.09411765f, 0.49411765f, 0.8901961f, 1.0f);
        detailLabel.setPosition(getWidth() / 2.0f, 225.0f, 4);
        addActor(detailLabel);
        setOrigin(Align.center);
        // The dialog is centred horizontally at height 740, with its origin at the centre so the
        // scale animations pivot there.
        setPosition(Constant.WORLDWIDTH / 2.0f, 740.0f, 1);
        cancel.addListener(new SoundButtonListener() {
            public void clickEffect() {
                super.clickEffect();
                // No timer handling happens here, so the close icon only plays the shrink
                // animation and closes.
                EnergyDialog.this.close();
            }
        });
        this.ads.addListener(new SoundButtonListener() {
            public void clickEffect() {
                super.clickEffect();
                // Without a ready video the click is ignored, and no ad or callback is set up.
                if (EnergyDialog.this.ads.isReady()) {
                    final GameStatus gameStatus = GameStatus.getInstance();
                    ConnectGame.doodleHelper.showVideoAds();
                    ConnectGame.ddnaHelper.adShow(gameStatus.getLevel(), "video", "specialLife");
                    ConnectGame.doodleHelper.setVideoClosedRunnable(new Runnable() {
                        public void run() {
                            FlurryManager.flurryLog_Mode_addEnergy();
                            FlurryManager.flurryLog_level_showVideo();
                            // Reads the stored count and writes it back plus 3, so a count of 2
                            // becomes 5. This happens only on a completed video, not on a skip.
                            FileUtil.setSmallGameTimes(FileUtil.smallGameTimes() + 3);
                            ConnectGame.ddnaHelper.adClosed("complete", gameStatus.getLevel(), "video", "specialLife");
                            // BaseDialog's close is called directly, so the reward path removes
                            // the dialog without the shrink animation.
                            EnergyDialog.super.close();
                        }
                    });
                    ConnectGame.doodleHelper.setVideoSkippedRunnable(new Runnable() {
                        public void run() {
                            // A skip only reports "partial" to ddnaHelper, and no reward is
                            // granted.
                            ConnectGame.ddnaHelper.adClosed("partial", gameStatus.getLevel(), "video", "specialLife");
                        }
                    });
                    // The button state is set false only after both callbacks are in place.
                    EnergyDialog.this.ads.setVideoState(false);
                }
            }
        });
    }

    protected void show() {
        super.show();
        setScale(0.6f, 0.6f);
        setOrigin(Align.center);
        // Below 700 world units the end scale is (WORLDWIDTH - 40) / 720; for example, 500 gives
        // 460 / 720 ≈ 0.64. Wider worlds scale up from 0.6 to 1.
        if (Constant.WORLDWIDTH < 700.0f) {
            addAction(Actions.scaleTo((Constant.WORLDWIDTH - 40.0f) / 720.0f, (Constant.WORLDWIDTH - 40.0f) / 720.0f, 0.6f, Interpolation.swingOut));
        } else {
            addAction(Actions.scaleTo(1.0f, 1.0f, 0.6f, Interpolation.swingOut));
        }
    }

    public void close() {
        // The dialog shrinks to 0.5 over 0.4 s, and the run action then calls BaseDialog's close,
        // so removal follows the animation.
        addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.4f, Interpolation.swingIn), Actions.run(new Runnable() {
            public void run() {
                EnergyDialog.super.close();
            }
        })));
    }
}
