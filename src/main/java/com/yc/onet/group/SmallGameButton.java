/*
 * Builds a fixed-size 132×137 button showing a looping Spine icon with a colored badge at the
 * bottom. A positive number gives a small numeric badge and a button that is never ready. Zero or
 * below gives a wide "Free" badge with an ad icon, whose color and readiness follow whether video
 * ads are ready. The ready flag can change later from a video-ads-ready callback or from
 * setVideoState, and isReady reads it back.
 */
package com.yc.onet.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;

public class SmallGameButton extends Group {

    /**
     * Badge background; kept as a field so setVideoState and the ads-ready callback can recolor it
     * after construction.
     */
    private Image numbg;
    /**
     * True only while the "Free" variant has a video ad available.
     */
    private boolean ready;

    public SmallGameButton(int number) {
        setSize(132, 137);
        setOrigin(Align.center);


        MySpineActor tubiao = new MySpineActor(ConnectGame.getRenderer(), new MySpineStatus((SkeletonData) Assets.assetManager.get("animations/tubiao.json")));
        tubiao.setPosition(getWidth() / 2, getHeight() / 2);
        tubiao.getAnimationState().setAnimation(0, "animation", true);
        addActor(tubiao);

        // The 18-pixel left and right borders stay unstretched, so the badge can widen without
        // distorting its rounded ends.
        numbg = new Image(new NinePatch(Assets.gameAtlas.findRegion("numbg"), 18, 18, 1, 1));
        numbg.setColor(251 / 255f, 70 / 255f, 100 / 255f, 1);

        if (number > 0) {
            numbg.setSize(38, 36);
            Label badgeLabel = new Label("" + number, Assets.labelstyle500_36);
            badgeLabel.setAlignment(Align.center);
            badgeLabel.setFontScale(26f / 36);
            // Puts the badge near the bottom-right corner: x = 132 - 45 = 87, y = 12.
            numbg.setPosition(getWidth() - 45, 12);

            badgeLabel.setPosition(numbg.getX() + numbg.getWidth() / 2, numbg.getY() + numbg.getHeight() / 2, Align.center);
            addActor(numbg);
            addActor(badgeLabel);

            ready = false;


        } else {

            // Badge spans nearly the full width: 132 - 20 = 112.
            numbg.setSize(getWidth() - 20, 36);

            Label badgeLabel = new Label("Free", Assets.labelstyle500_36);
            badgeLabel.setAlignment(Align.center);
            badgeLabel.setFontScale(26f / 36);

            // Bottom-center anchor at x = 66 places the badge from x = 10 to x = 122, with its
            // bottom at y = 10.
            numbg.setPosition(getWidth() / 2, 10, Align.bottom);

            // Label center is shifted 20 to the right so the ad icon, placed at x = 30, has room
            // on the left.
            badgeLabel.setPosition(numbg.getX() + numbg.getWidth() / 2 + 20, numbg.getY() + numbg.getHeight() / 2, Align.center);

            Image ad = new Image(Assets.gameAtlas.findRegion("1_1_1+1_ad"));
            ad.setPosition(30, numbg.getY() + numbg.getHeight() / 2, Align.left);
            addActor(numbg);
            addActor(badgeLabel);
            addActor(ad);

            if (ConnectGame.doodleHelper.isVideoAdsReady()) {

                numbg.setColor(251 / 255f, 70 / 255f, 100 / 255f, 1);
                ready = true;
            } else {
                ready = false;
                numbg.setColor(Color.GRAY);
            }

            // This callback only sets the ready state; switching back to gray relies on
            // setVideoState.
            ConnectGame.doodleHelper.setOnVideoAdsReady(new Runnable() {
                @Override
                public void run() {

                    numbg.setColor(251 / 255f, 70 / 255f, 100 / 255f, 1);
                    ready = true;
                }
            });
        }
    }

    /**
     * Keeps the flag and the badge color in step: ready gives the pink color, not ready gives
     * gray.
     */
    public void setVideoState(boolean isReady) {

        ready = isReady;

        if (isReady) {

            numbg.setColor(251 / 255f, 70 / 255f, 100 / 255f, 1);
        } else {

            numbg.setColor(Color.GRAY);
        }
    }

    public boolean isReady() {
        return ready;
    }
}
