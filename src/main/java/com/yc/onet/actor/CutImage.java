/*
 * Draws a texture region cut from the left, so only the right-hand share set by setPecrnt shows,
 * and keeps that share at its original right edge.
 */
package com.yc.onet.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CutImage extends Image{
    private TextureRegion region;
    private float pecent;
    float u,v,u2,v2;
    public CutImage(TextureRegion region) {
        super(region);
        this.region=new TextureRegion(region);
        this.u=region.getU();
        this.v=region.getV();
        this.u2=region.getU2();
        this.v2=region.getV2();
        setSize(region.getRegionWidth(),region.getRegionHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(region,getX()+getWidth()*(1-pecent),getY());
    }

    public void setPecrnt(float pecent) {
            this.pecent=pecent;
            // Example: 0.3 moves the left u 70% of the way toward u2, and draw shifts the region
            // 70% of the width to the right.
            region.setRegion(u+(u2-u)*(1-pecent),v,u2,v2);
    }
}
