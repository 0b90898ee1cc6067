/*
 * Builds the dialog shown on a lost level, with a panel whose height the caller chooses, a video
 * button, a caption, a delayed Retry link and a close icon. The close icon clears the history
 * level and ends the current screen in favour of MainScreen. Retry may show an interstitial, then
 * fades the screen's image out and closes the dialog. show scales the dialog in the same way as
 * the other dialogs, and close is inherited from BaseDialog.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.FlurryManager;
import com.yc.onet.file.FileUtil;
import com.yc.onet.group.VideoButton;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.screen.BaseScreen;
import com.yc.onet.screen.MainScreen;
import com.yc.onet.until.HistoryUtil;

public class FailureDialog extends BaseDialog {
    protected VideoButton ads;
    protected Image bg;
    protected Image cancel;
    protected Group retry;
    protected Label retryLabel;

    /**
     * Unlike the fixed-size dialogs, this one hands a height to BaseDialog.
     */
    public FailureDialog(BaseDialogListener listener, BaseScreen baseScreen, float height) {
        super(listener, baseScreen, height);
    }

    protected void init() {
        super.init();
        this.bg = new Image(new NinePatch(Assets.gameAtlas.findRegion("dialog_bg"), 70, 70, 65, 80));
        // The width is fixed at 634, while the height comes from the inherited h field, and the
        // dialog copies the background's size.
        this.bg.setSize(634.0f, this.h);
        setSize(this.bg.getWidth(), this.bg.getHeight());
        addActor(this.bg);
        this.cancel = new Image(Assets.gameAtlas.findRegion("cancel"));
        this.cancel.setOrigin(Align.center);
        this.cancel.setSize(80.0f, 80.0f);
        this.cancel.setColor(0.09411765f, 0.49411765f, 0.8901961f, 1.0f);
        // Alignment 18 places the icon's top-right corner 40 left of and 55 below the panel's
        // top-right corner.
        this.cancel.setPosition(getWidth() - 40.0f, getHeight() - 55.0f, 18);
        this.cancel.setName("cancel");
        addActor(this.cancel);
        this.ads = new VideoButton();
        // Alignment 4 is bottom, so the button's bottom-centre sits at the panel's horizontal
        // middle, 80 up.
        this.ads.setPosition(getWidth() / 2.0f, 80.0f, 4);
        addActor(this.ads);
        Label getTime = new Label("Get time to continue", Assets.labelstyle500_36);
        getTime.setName("detail");
        getTime.setFontScale(0.8888889f);
        getTime.setAlignment(Align.center);
        getTime.setColor(0.09411765f, 0.49411765f, 0.8901961f, 1.0f);
        getTime.setPosition(getWidth() / 2.0f, 240.0f, 1);
        addActor(getTime);
        this.retry = new Group();
        this.retryLabel = new Label("Retry", Assets.labelstyle700_48);
        this.retryLabel.setAlignment(Align.center);
        this.retryLabel.setFontScale(0.8333333f);
        // The group's size is the label size multiplied by the 0.8333333 font scale, so it follows
        // the scaled text rather than the unscaled label.
        this.retry.setSize(this.retryLabel.getWidth() * this.retryLabel.getFontScaleX(), this.retryLabel.getHeight() * this.retryLabel.getFontScaleY());
        this.retry.addActor(this.retryLabel);
        Image line = new Image(Assets.gameAtlas.findRegion("ninepatchall"));
        line.setSize(this.retryLabel.getWidth() * this.retryLabel.getFontScaleX(), 2.0f);
        // The 2-unit-high image under the text acts as an underline, as wide as the scaled label.
        line.setPosition(9.0f, 8.0f);
        // With bottom alignment, the group's bottom-centre lands 40 below the panel's bottom edge,
        // outside the background.
        this.retry.setPosition(getWidth() / 2.0f, -40.0f, 4);
        this.retry.addActor(line);
        this.retry.setName("retry");
        this.retry.setOrigin(Align.center);
        this.retry.setScale(0.8f);
        addActor(this.retry);
        // Retry starts hidden at 0.8 scale. The action waits 1.5 s, makes it visible and grows it
        // to full size in 0.2 s, so it cannot be tapped until it appears.
        this.retry.setVisible(false);
        this.retry.addAction(Actions.sequence(Actions.delay(1.5f), Actions.visible(true), Actions.scaleTo(1.0f, 1.0f, 0.2f)));
        setOrigin(Align.center);
        setPosition(Constant.WORLDWIDTH / 2.0f, 740.0f, 1);
        this.retry.addListener(new SoundButtonListener() {
            public void clickEffect() {
                super.clickEffect();
                // An interstitial is shown only when more than 30000 ms have passed since
                // Constant.nowTime. A tap 45 s later shows one and resets the clock, and a tap 10
                // s later shows none; the theme dialog's reward also resets this clock.
                if (System.currentTimeMillis() - Constant.nowTime > 30000) {
                    ConnectGame.doodleHelper.showInterstitial();
                    FlurryManager.flurryLog_level_showInterstitial();
                    Constant.nowTime = System.currentTimeMillis();
                }
                FailureDialog.this.screen.fadeOutImage();
                FlurryManager.flurryLog_level_retry(FileUtil.getNowLevel());
                // FailureDialog does not override close, so BaseDialog's close runs here without a
                // shrink animation.
                FailureDialog.this.close();
            }
        });
        this.cancel.addListener(new SoundButtonListener() {
            public void clickEffect() {
                super.clickEffect();
                // The history level is set to -1 before the screen ends and hands over to
                // MainScreen.
                HistoryUtil.getInstance().setLevel(-1);
                FailureDialog.this.screen.end(MainScreen.class);
            }
        });
    }

    protected void show() {
        super.show();
        setScale(0.6f, 0.6f);
        setOrigin(Align.center);
        // The dialog grows from 0.6 to (WORLDWIDTH - 40) / 720 on worlds narrower than 700, for
        // example 0.78 at 600, and to full size otherwise.
        if (Constant.WORLDWIDTH < 700.0f) {
            addAction(Actions.scaleTo((Constant.WORLDWIDTH - 40.0f) / 720.0f, (Constant.WORLDWIDTH - 40.0f) / 720.0f, 0.6f, Interpolation.swingOut));
        } else {
            addAction(Actions.scaleTo(1.0f, 1.0f, 0.6f, Interpolation.swingOut));
        }
    }
}
