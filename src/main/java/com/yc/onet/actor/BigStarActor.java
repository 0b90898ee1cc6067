/*
 * Shows a pooled star image with its own copy of a loaded particle effect centered behind it.
 * reset puts the scale back to 1 and restarts the effect so a reused instance starts fresh.
 */
package com.yc.onet.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.yc.onet.Assets;

public class BigStarActor extends Image implements Pool.Poolable {

    private ParticleEffect effect;

    public BigStarActor() {
        super(Assets.gameAtlas.findRegion("star_jiesuan"));
        effect = new ParticleEffect((ParticleEffect) Assets.assetManager.get("particle/xxtuowei"));
        setOrigin(Align.center);
    }

    @Override
    public void reset() {
        setScale(1);
        effect.reset();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isVisible()) {
            // The effect is stepped by the frame time and drawn before the image, so the star is
            // painted over its particles.
            effect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
            effect.draw(batch, Gdx.graphics.getDeltaTime());
        }
        super.draw(batch, parentAlpha);
    }
}
