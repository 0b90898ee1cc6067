/*
 * A shuffle prop button that shows a spine animation, a count of remaining uses and a lock icon.
 * The animations depend on the current level: levels below 7 use "shuffle3" and "shuffle4", and
 * higher levels use "shuffle" and "shuffle2". showlock switches the locked state, which hides the
 * count, shows the lock and turns off input.
 */
package com.yc.onet.group;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.GameStatus;
import com.yc.onet.file.FileUtil;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;

public class ChangePosButton extends Group {

    private MySpineActor change = new MySpineActor(ConnectGame.getRenderer(),
            new MySpineStatus(Assets.assetManager.get("animations/prop.json", SkeletonData.class)));

    private NumGroup numGroup;
    private Image lock;


    public ChangePosButton() {
        // The level is read once here, when the button is built.
        if (GameStatus.getInstance().getLevel() < 7) {
            change.getAnimationState().setAnimation(0, "shuffle3", false);
        } else {
            change.getAnimationState().setAnimation(0, "shuffle", false);
        }

        addActor(change);
        setSize(110, 114);
        change.setPosition(getWidth() / 2, getHeight() / 2);
        setOrigin(Align.center);
        numGroup = new NumGroup(FileUtil.getChangePosNum(), false);
        lock = new Image(Assets.gameAtlas.findRegion("lock"));
        //adjust position
        if (Gdx.graphics.getWidth() * Gdx.graphics.getHeight() < 422400) {
            numGroup.setPosition(getWidth() - 36, getHeight() - numGroup.getHeight());
            lock.setPosition(getWidth() - 36, getHeight() - lock.getHeight());
        } else {
            numGroup.setPosition(getWidth() - 36, 10);
            lock.setPosition(getWidth() - 36, 10);
        }

        addActor(numGroup);
        addActor(lock);
        lock.setVisible(false);
    }

    public void update(int n, boolean touch) {
        numGroup.update(n, touch);
    }

    public void showlock(boolean b) {
        if (b) {
            numGroup.setVisible(false);
            lock.setVisible(true);
            change.getAnimationState().setAnimation(0, "shuffle3", false);
            // A disabled group and its children get no touch events while locked.
            setTouchable(Touchable.disabled);
        } else {
            numGroup.setVisible(true);
            lock.setVisible(false);
            // Unlocking always goes back to "shuffle", whatever the level, even below 7.
            change.getAnimationState().setAnimation(0, "shuffle", false);
            setTouchable(Touchable.enabled);

        }
    }

    public void showAni() {
        // The level is read again on each call, so the played animation follows the current level.
        if (GameStatus.getInstance().getLevel() < 7) {
            change.getAnimationState().setAnimation(0, "shuffle4", false);
        } else {
            change.getAnimationState().setAnimation(0, "shuffle2", false);
        }
    }

    public void setCNumGroupVis(boolean visible) {
        numGroup.setVisible(visible);
    }
}
