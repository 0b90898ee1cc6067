/*
 * Works like the plain video button, and also adds a colour video icon or a grey one that follows
 * the ad's ready state. Readiness is read from doodleHelper at construction to choose the initial
 * look. A callback registered there switches all four images to the ready look when an ad becomes
 * available. setVideoState can then toggle the look both ways.
 */
package com.yc.onet.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;

public class VideoButtonWithAD extends Group{

    private Image bg;
    private Image bgDark;
    private Image video;
    private Image videogrey;
    /**
     * Mirrors which look is visible unless setReady is used, which changes only the flag.
     */
    private boolean ready;
    public VideoButtonWithAD() {
            bg = new Image(Assets.gameAtlas.findRegion("button_blue"));

            bgDark = new Image(Assets.gameAtlas.findRegion("startdark"));
            bgDark.setSize(bg.getWidth(),bg.getHeight());

            setSize(bg.getWidth(),bg.getHeight());
            setOrigin(Align.center);
            addActor(bg);

            addActor(bgDark);

            video = new Image(Assets.gameAtlas.findRegion("video"));
            // Both icons share this spot, 30 units left of centre, so only the visible one of the
            // pair is seen.
            video.setPosition(getWidth()/2-30f,getHeight()/2,Align.center);
            addActor(video);

            videogrey = new Image(Assets.gameAtlas.findRegion("videogrey"));
            videogrey.setPosition(getWidth()/2-30f,getHeight()/2,Align.center);
            addActor(videogrey);

            // Ready shows the bright background and colour icon; not ready shows the dark
            // background and grey icon.
            if(ConnectGame.doodleHelper.isVideoAdsReady()) {
                bgDark.setVisible(false);
                videogrey.setVisible(false);
                ready = true;
            } else {
                bg.setVisible(false);
                video.setVisible(false);
                ready = false;
            }
            // Fires only toward the ready look; nothing here reverses it.
            ConnectGame.doodleHelper.setOnVideoAdsReady(new Runnable() {
                @Override
                public void run() {
                    bg.setVisible(true);
                    bgDark.setVisible(false);
                    video.setVisible(true);
                    videogrey.setVisible(false);
                    ready = true;
                }
            });
        }


    /**
     * Switches all four images together, so exactly one background and one icon stay visible.
     */
    public void setVideoState(boolean mVideoReady) {
        ready = mVideoReady;
        if(mVideoReady) {
            bg.setVisible(true);
            bgDark.setVisible(false);
            video.setVisible(true);
            videogrey.setVisible(false);
        } else {
            bg.setVisible(false);
            bgDark.setVisible(true);
            video.setVisible(false);
            videogrey.setVisible(true);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Leaves every image as it is; use setVideoState to change the look as well.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
