package com.badlogic.gdx.graphics.g2d;

/**
 * The game's single batch: a PolygonSpriteBatch, so Spine meshes draw with it as well as sprites.
 */
public class CpuPolygonSpriteBatch extends PolygonSpriteBatch {
}
