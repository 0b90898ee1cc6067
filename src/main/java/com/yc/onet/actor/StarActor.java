/*
 * A poolable 48x48 star tile that shows a spine animation centered in it and can draw a particle
 * effect on top. The constructor starts the idle animation2 once. setStarBombAnimation and
 * setStarAnimation each play another animation on track 0 and return to animation2 when it
 * completes. draw draws the children, then the particles while particleVis is set, and reset
 * prepares the instance for reuse from a pool.
 */
package com.yc.onet.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;

/**
 * 砖块星星
 */
public class StarActor extends Group implements Pool.Poolable {

    private boolean particleVis; //特效显示

    /**
     * Built with the copy constructor from the loaded effect, so each star advances its own
     * emitters.
     */
    private ParticleEffect effect = new ParticleEffect((ParticleEffect) Assets.assetManager.get("particle/qian_tw1"));
    private MySpineActor starBaoZha;

    public StarActor() {
        SkeletonData skeletonData = (SkeletonData) Assets.assetManager.get("animations/star_baozha.json");
        MySpineStatus mySpineStatus = new MySpineStatus(skeletonData);
        starBaoZha = new MySpineActor(ConnectGame.getRenderer(), mySpineStatus);
        starBaoZha.getAnimationState().setAnimation(0, "animation2", false);

        setSize(48, 48);
        // Places the spine actor at the center of the 48x48 group.
        starBaoZha.setPosition(24, 24);
        addActor(starBaoZha);
    }

    //设置炸弹动画
    public void setStarBombAnimation() {
        // Drops listeners from earlier calls first, so only one completion listener stays
        // attached.
        starBaoZha.getAnimationState().clearListeners();
        starBaoZha.getAnimationState().setAnimation(0, "animation", false); //炸弹动画
        // When the animation finishes, track 0 goes back to animation2.
        starBaoZha.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                starBaoZha.getAnimationState().setAnimation(0, "animation2", false);
            }
        });
    }

    //设置星星动画
    public void setStarAnimation() {
        starBaoZha.getAnimationState().clearListeners();
        starBaoZha.getAnimationState().setAnimation(0, "animation3", false);
        starBaoZha.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                starBaoZha.getAnimationState().setAnimation(0, "animation2", false);
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (particleVis) {
            // The effect sits 30 pixels right of and above the actor position, and it is advanced
            // by the frame delta inside draw, so it only progresses while drawn.
            effect.setPosition(getX() + 30, getY() + 30);
            effect.draw(batch, Gdx.graphics.getDeltaTime());
        }
    }

    @Override
    public void reset() {
        // Restores pooled state: scale 1, particles hidden and rewound, the group's actions
        // removed, and the spine actor cleared.
        setScale(1);
        particleVis = false;
        effect.reset();
        clearActions();
        starBaoZha.clear();
    }

    public boolean isParticleVis() {
        return particleVis;
    }

    public void setParticleVis(boolean particleVis) {
        this.particleVis = particleVis;
    }
}
