/*
 * Builds the hint button: a Spine prop animation with a NumGroup count badge showing the stored
 * number of tips. The badge is placed at the top or the bottom of the button depending on the
 * screen pixel count. Callers update the badge through update, hide it with setTNumGroupVis, and
 * pick the animation with showAni or setJumpAnimation; the jump animation then returns to the idle
 * "hint" pose.
 */
package com.yc.onet.group;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.file.FileUtil;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;

public class TipButton extends Group {
    private MySpineActor tip = new MySpineActor(ConnectGame.getRenderer(), new MySpineStatus((SkeletonData) Assets.assetManager.get("animations/prop.json")));
    private NumGroup numGroup;
    public TipButton() {

        // Plays the idle "hint" animation once on track 0, without looping.
        tip.getAnimationState().setAnimation(0, "hint", false);
        addActor(tip);

        setSize(110f, 114f);

        tip.setPosition(getWidth() / 2, getHeight() / 2 + 3);

        setOrigin(Align.center);


        // The starting count is read from the saved tip number.
        numGroup = new NumGroup(FileUtil.getTipNum(), false);

        // on small screens the count sits at the top of the button
        if (Gdx.graphics.getWidth()*Gdx.graphics.getHeight()<422400){
            // Top edge of the badge lines up with the top of the button, 36 in from the right
            // edge.
            numGroup.setPosition(getWidth() - 36, getHeight() - numGroup.getHeight());

        }else {
            // Otherwise the badge sits 10 above the bottom edge.
            numGroup.setPosition(getWidth() - 36, 10);

        }
        addActor(numGroup);
    }

    /**
     * Passes the count and ready flag straight to the badge.
     */
    public void update(int num, boolean isready) {
        numGroup.update(num, isready);
    }

    public void showAni(){
        tip.getAnimationState().setAnimation(0,"hint2",false);
    }

    public void setTNumGroupVis(boolean is) {
        numGroup.setVisible(is);
    }

    /**
     * Plays "hint3" once, then a one-shot listener switches back to "hint" when it completes.
     */
    public void setJumpAnimation() {

        tip.getAnimationState().setAnimation(0,"hint3",false);
        tip.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                // Clears every listener on this animation state, not only this one, so a repeated
                // call does not stack up completion handlers.
                tip.getAnimationState().clearListeners();
                tip.getAnimationState().setAnimation(0,"hint",false);
            }
        });
    }

    public void updatebg() {
    }
}
