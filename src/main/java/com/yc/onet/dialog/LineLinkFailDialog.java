/*
 * Turns the failure dialog into a continue prompt for the line-link mode. It adds a title and an
 * image, rewrites the inherited "detail" text, labels the ads button "Continue" and removes the
 * retry button. A finished video revives the SmallGame3Screen. Cancel ends the screen toward
 * MainScreen, and close shrinks the dialog before the base close runs.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.FlurryManager;
import com.yc.onet.GameStatus;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.screen.BaseScreen;
import com.yc.onet.screen.MainScreen;
import com.yc.onet.screen.SmallGame3Screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class LineLinkFailDialog extends FailureDialog {

    private Label title;
    public LineLinkFailDialog(BaseDialogListener listener, BaseScreen screen) {
        super(listener, screen,618f);
    }

    @Override
    protected void init() {
        // Must run first, because the code below looks up the "detail" child and uses the
        // inherited ads, retry and cancel actors.
        super.init();
        title = new Label("Continue?", Assets.labelstyle700_48);
        title.setColor(24f / 255f, 126f / 255f, 227f / 255f, 1);
        title.setAlignment(Align.center);
        title.setPosition(getWidth()/2,getHeight() - 90,Align.center);
        addActor(title);

        Image image = new Image(Assets.gameAtlas.findRegion("5_5_popups_add_bg"));
        image.setPosition(getWidth()/2,getHeight()/2+60f,Align.center);
        addActor(image);

        Label detail = findActor("detail");
        detail.setText("Watch a video to continue!");

        Label contin = new Label("Continue", Assets.labelstyle56shadow);
        contin.setFontScale(0.7142857142f);
        contin.setAlignment(Align.center);
        contin.setPosition(ads.getWidth()/2, ads.getHeight() / 2, Align.center);
        ads.addActor(contin);

        retry.remove();
        ads.addListener(new SoundButtonListener(){
            @Override
            public void clickEffect() {
                super.clickEffect();
                // Nothing happens unless a video is ready; the ads button is then marked not ready
                // so it cannot start a second video.
                if(ads.isReady()){
                    GameStatus.getInstance();
                    ConnectGame.doodleHelper.showVideoAds();
                    ConnectGame.doodleHelper.setVideoClosedRunnable(new Runnable() {
                        @Override
                        public void run() {
                            FlurryManager.flurryLog_LinkMode("video","revive");
                            // Resets the shared timestamp that the end dialog's 30 s interstitial
                            // check reads, so a revive video also delays the next interstitial.
                            Constant.nowTime = System.currentTimeMillis();
                            ((SmallGame3Screen)screen).reviva();
                            FlurryManager.flurryLog_level_showVideo();
                            // Calls the base close directly, so the shrink animation in this
                            // class's close is skipped after a revive.
                            LineLinkFailDialog.super.close();
                        }
                    });
                    ads.setVideoState(false);
                }
            }
        });

        // Drops FailureDialog's cancel listener, which clears the saved main-level board.
        cancel.clearListeners();
        cancel.addListener(new SoundButtonListener(){
            @Override
            public void clickEffect() {
                super.clickEffect();
                screen.end(MainScreen.class);
            }
        });
    }

    @Override
    public void close() {

        // Shrinks to half size over 0.4 s and only then runs the base close.
        addAction(sequence(scaleTo(0.5f,0.5f,0.4f, Interpolation.swingIn),run(new Runnable() {
            @Override
            public void run() {

                LineLinkFailDialog.super.close();
            }
        })));
    }
}
