/*
 * draw copies the actor's scale into the skeleton, then lets SkeletonActor draw with the actor's
 * own alpha folded into the parent alpha.
 */
package com.yc.onet.spine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.utils.SkeletonActor;

/**
 * Plays one skeleton at the actor's position. Unlike SkeletonActor, it also follows the actor's
 * scale and alpha.
 */
public class MySpineActor extends SkeletonActor {

    public MySpineActor(SkeletonRenderer renderer, MySpineStatus status) {
        super(renderer, status.getSkeleton(), status.getAnimationState());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Set on every draw, so a scale set directly on the skeleton is overwritten by the
        // actor's.
        getSkeleton().setScale(getScaleX(), getScaleY());
        // Example: an actor at alpha 0.5 inside a group drawn at 0.8 draws the skeleton at 0.4.
        super.draw(batch, parentAlpha * getColor().a);
    }
}
