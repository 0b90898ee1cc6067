/*
 * Keeps a private copy of the region and moves its right UV edge to match the visible width, so
 * the drawn part is cropped rather than squeezed. The actor's size is set from the region's pixel
 * size at construction.
 */
package com.yc.onet.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A horizontal bar: draws the left part of the region, fixed pixels plus percent of the rest, in
 * the actor's colour and alpha.
 */
public class CutPercentActor extends Actor {
    private TextureRegion region;
    private float u, u2;
    private float percent;
    private float visibleWidth;

    public CutPercentActor(TextureRegion region) {
        this.region = new TextureRegion(region);
        this.u = region.getU();
        this.u2 = region.getU2();
        setSize(region.getRegionWidth(), region.getRegionHeight());
        // Starts at full percent with no fixed part, so the whole region shows.
        setPercnet(1f);
    }

    public void setPercnet(float percent) {
        setPercent(percent, 0);
    }

    /** percent outside 0..1 is clamped, NaN counts as 0. */
    public void setPercent(float percent, int fixed) {
        this.percent = percent > 0 ? Math.min(percent, 1) : 0;
        // Example: with width 200, fixed 40 and percent 0.25, the bar is 40 + 160 * 0.25 = 80
        // pixels wide, and U2 moves 40 percent of the way from u to u2.
        visibleWidth = fixed + (getWidth() - fixed) * this.percent;
        // The bounds saved at construction are used, so repeated calls don't compound.
        region.setU2(u + (u2 - u) * visibleWidth / getWidth());
    }

    public float getPercent() {
        return percent;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Only visibleWidth is drawn, matching the trimmed UVs; the height is always the actor's
        // full height.
        batch.draw(region, getX(), getY(), visibleWidth, getHeight());
    }
}
