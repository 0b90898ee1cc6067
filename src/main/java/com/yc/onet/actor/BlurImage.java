/*
 * Draws a texture stretched over the whole world area through a blur shader, passing the texture's
 * pixel size to the shader as the size uniform.
 */
package com.yc.onet.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.yc.onet.Constant;

public class BlurImage extends Image {

    ShaderProgram shaderProgram;
    Vector2 textureSize;

    public BlurImage(Texture texture) {
        super(texture);
        shaderProgram = new ShaderProgram(Gdx.files.internal("shader/blur.vsh"), Gdx.files.internal("shader/blur.fsh"));
        // A failed compile is only logged; construction goes on with the uncompiled program.
        if (!shaderProgram.isCompiled()) {
            Gdx.app.error("Shader", "compilation failed:\n" + shaderProgram.getLog());
        }
        setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        textureSize = new Vector2(texture.getWidth(), texture.getHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Swapping the shader flushes the sprites queued so far, so only this image is blurred;
        // setting it back to null flushes this image and restores the batch's default shader.
        batch.setShader(shaderProgram);
        shaderProgram.setUniformf("size", textureSize);
        super.draw(batch, parentAlpha);
        batch.setShader(null);
    }

}
