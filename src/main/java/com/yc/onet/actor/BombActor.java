/*
 * Builds a bomb overlay for a tile: a countdown ring, a looping red frame animation, and a bomb
 * animation inside an inner group that pulses in size. The owner passes the remaining fraction to
 * setPercent and turns pulsing on or off with setBombStatus. The first pulse loop starts after a
 * delay that grows with the column count from GameStatus.
 */
package com.yc.onet.actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.GameStatus;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;

/**
 * 用来表示炸弹，有一个炸弹震动的效果
 */
public class BombActor extends Group {

    private ProgressImpl3 progressImpl3;
    private Image bar;
    private Group group;

    public BombActor(float size) {
        setSize(size, size);

        progressImpl3 = new ProgressImpl3(Assets.gameAtlas.findRegion("bomb_progress_bg"));
        // Starts full; setPercent later hands it one minus the fraction it is given.
        progressImpl3.setPercent(1);
        progressImpl3.setY(1);
        addActor(progressImpl3);

        MySpineActor mySpineActor = new MySpineActor(ConnectGame.getRenderer(),
                new MySpineStatus((SkeletonData) Assets.assetManager.get("animations/redkuang.json")));
        mySpineActor.getAnimationState().setAnimation(0, "animation", true);
        mySpineActor.setPosition(getWidth() / 2, getHeight() / 2 + 2);
        addActor(mySpineActor);

        SkeletonData bombData = (SkeletonData) Assets.assetManager.get("animations/zhadan.json");
        MySpineStatus mySpineStatus = new MySpineStatus(bombData);
        MySpineActor zhadan = new MySpineActor(ConnectGame.getRenderer(), mySpineStatus);
        zhadan.getAnimationState().setAnimation(0, "animation", true);
        zhadan.setScale(0.6f);
        zhadan.setPosition(19, 21);

        // The bomb has its own group so that scale actions pulse it without scaling the ring or
        // the frame.
        group = new Group();
        group.addActor(zhadan);

        // Example: with 6 columns the pulse starts after 1.2 s. Each cycle scales up by 1, back
        // down, up, and down at 0.25 s per step, then waits 2 s, so it repeats every 3 s.
        addAction(Actions.delay(GameStatus.getInstance().getCol() * 0.2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                group.addAction(Actions.forever(Actions.sequence(
                        Actions.scaleBy(1, 1, 0.25f),
                        Actions.scaleBy(-1, -1, 0.25f),
                        Actions.scaleBy(1, 1, 0.25f),
                        Actions.scaleBy(-1, -1, 0.25f),
                        Actions.delay(2)
                )));
            }
        })));

        addActor(group);

    }

    public void setPercent(float percent) {
        // Example: 0.25 passes the clamp unchanged and the ring gets 0.75; 1.5 is clamped to 1 and
        // the ring gets 0.
        percent = MathUtils.clamp(percent, 0, 1);
        progressImpl3.setPercent(1 - percent);
    }

    public void setBombStatus(boolean isStart) {
        if (isStart) {
            // clearActions on this actor also drops the pending delayed start, which would
            // otherwise add a second loop. setScale(1) undoes a half-finished scaleBy, because
            // scaleBy is relative. The new cycle lasts 0.5 + 1 + 1.5 = 3 s.
            group.clearActions();
            clearActions();
            group.setScale(1);
            group.addAction(Actions.forever(Actions.sequence(
                    Actions.delay(0.5f),
                    Actions.scaleBy(1, 1, 0.25f),
                    Actions.scaleBy(-1, -1, 0.25f),
                    Actions.scaleBy(1, 1, 0.25f),
                    Actions.scaleBy(-1, -1, 0.25f),
                    Actions.delay(1.5f)
            )));
        } else {
            group.clearActions();
            group.setScale(1);
            clearActions();
        }
    }
}
