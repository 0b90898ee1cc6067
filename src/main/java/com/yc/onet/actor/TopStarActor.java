/*
 * A poolable star image drawn at 0.66 scale about its center. While the image is visible, a
 * particle effect centered on it is drawn beneath it. reset restores the scale and rewinds the
 * effect for reuse.
 */
package com.yc.onet.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.yc.onet.Assets;

/**
 * 顶部的星星
 */
public class TopStarActor extends Image implements Pool.Poolable{
    //粒子特效
    private ParticleEffect effect = new ParticleEffect((ParticleEffect) Assets.assetManager.get("particle/qian_tw1"));
 
    public TopStarActor() {
        super(Assets.gameAtlas.findRegion("star"));
        setOrigin(Align.center);
        setScale(0.66f);
    }

    @Override
    public void reset() {
        setScale(0.66f);
        effect.reset();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isVisible()) {
            // The effect advances by the frame delta inside draw, so it moves only while drawn;
            // drawing before super.draw keeps it behind the star.
            effect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
            //星星特效部分
            effect.draw(batch, Gdx.graphics.getDeltaTime());  //粒子
        }
        super.draw(batch, parentAlpha);
    }
}
