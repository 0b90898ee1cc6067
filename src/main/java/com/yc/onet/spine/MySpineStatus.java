/*
 * Each instance builds its own Skeleton and AnimationState from the shared data, so several actors
 * made from one SkeletonData pose and animate independently.
 */
package com.yc.onet.spine;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

/**
 * The skeleton and animation state of one actor. The SkeletonData is shared and owned by the
 * AssetManager.
 */
public class MySpineStatus {
    private final Skeleton skeleton;
    private final AnimationState state;

    public MySpineStatus(SkeletonData data) {
        skeleton = new Skeleton(data);
        // Each instance gets a new AnimationStateData, so mix times set through one state don't
        // reach the others.
        state = new AnimationState(new AnimationStateData(data));
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public AnimationState getAnimationState() {
        return state;
    }
}
