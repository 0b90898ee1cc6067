/*
 * Shows a button in a bright or a dark look, depending on whether a video ad is ready. Readiness
 * is read from doodleHelper when the button is built. A callback registered there later switches
 * the button to its bright, ready look.
 */
package com.yc.onet.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;

public class VideoButton extends Group{

    private Image bg;
    private Image bgDark;

    /**
     * Tracks the visible look, except that setReady changes only this flag and leaves the images
     * as they are.
     */
    private boolean ready;
    public VideoButton() {
        bg = new Image(Assets.gameAtlas.findRegion("button_blue"));

        bgDark = new Image(Assets.gameAtlas.findRegion("startdark"));
        bgDark.setSize(bg.getWidth(),bg.getHeight());

        setSize(bg.getWidth(),bg.getHeight());
        setOrigin(Align.center);
        addActor(bg);
        addActor(bgDark);


        if(ConnectGame.doodleHelper.isVideoAdsReady()) {
            bgDark.setVisible(false);
            ready = true;
        } else {
            bg.setVisible(false);
            ready = false;
        }
        // The callback only ever moves to the ready look; going back to the dark look needs
        // setVideoState(false).
        ConnectGame.doodleHelper.setOnVideoAdsReady(new Runnable() {
            @Override
            public void run() {
                bg.setVisible(true);
                bgDark.setVisible(false);
                ready = true;
            }
        });
    }

    public void setAdMove() {
    }

    public void setVideoState(boolean mVideoReady) {
        ready = mVideoReady;
        if(mVideoReady) {
            bg.setVisible(true);
            bgDark.setVisible(false);
        } else {
            bg.setVisible(false);
            bgDark.setVisible(true);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
