/*
 * Draws a radial progress fill of a texture region as a triangle fan from the region center. It
 * sweeps clockwise from the bottom middle through an angle of 360 times the percent. The
 * constructor stores the center, the bottom middle and the four corners with their texture
 * coordinates, and setPercent only clamps the value. draw picks how many corners the sweep has
 * passed and intersects the sweep ray with the border to get the end point. It renders those
 * points through the shared shader between ending and restarting the batch.
 */
package com.yc.onet.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.yc.onet.ConnectGame;

public class ProgressImpl3 extends Actor {
    public static final int COLOR_COMPONENTS = 4;
    private static final int MAX_INDICES = 0;
    /**
     * Center, bottom middle and four corners, plus one slot for the end point.
     */
    private static final int MAX_VERTICES = 7;

    public static final int POSITION_COMPONENTS = 2;
    public static final int TEXCOORD_COMPONENTS = 2;
    // x, y, packed color, u, v
    private static final int TOTAL_COMPONENTS = 5;
    /**
     * Region UV bounds, kept so draw can derive the end point's texture coordinates.
     */
    float u;
    float v;
    float u2;
    float v2;

    protected int idx = 0;

    private Matrix4 matrix4 = new Matrix4();
    private TextureRegion region;
    /**
     * Region size in pixels, which is also the actor size and the extent of the local vertex
     * coordinates.
     */
    private float width;
    private float height;
    private float[] vertices;


    private ShaderProgram shader;
    private Mesh mesh;
    private float percent;
    private Vector2 last;

    public ProgressImpl3(TextureRegion region) {
        this.region = region;
        shader = ConnectGame.getShader();
        Mesh.VertexDataType vertexDataType = Mesh.VertexDataType.VertexArray;
        VertexAttribute[] attributes = new VertexAttribute[]{
                new VertexAttribute(Usage.Position, POSITION_COMPONENTS, "a_position")
                ,new VertexAttribute(Usage.ColorPacked, COLOR_COMPONENTS, "a_color")
                ,new VertexAttribute(Usage.TextureCoordinates, TEXCOORD_COMPONENTS, "a_texCoord0")};
        mesh = new Mesh(vertexDataType, false, MAX_VERTICES, MAX_INDICES, attributes);

        width = region.getRegionWidth();
        height = region.getRegionHeight();
        setSize(width, height);

        vertices = new float[TOTAL_COMPONENTS * MAX_VERTICES];

        u = region.getU();
        v = region.getV();
        u2 = region.getU2();
        v2 = region.getV2();

        // This color is replaced in draw by the actor's current color each frame.
        float color = this.getColor().toFloatBits();

        // center
        {
            // The center UV lands halfway between the bounds on each axis; v is measured from v2
            // because local y runs up.
            vertices[0] = width/2;
            vertices[1] = height/2;
            vertices[2] = color;
            vertices[3] = u + width/2 / width * (u2 - u);
            vertices[4] = v2 - height/2 / height * (v2 - v);
        }

        // bottom middle
        {
            vertices[5 + 0] = width /2;
            vertices[5 + 1] = 0;
            vertices[5 + 2] = color;
            vertices[5 + 3] = u + width/2 / width * (u2 - u);
            vertices[5 + 4] = v2;
        }

        // bottom left
        {
            vertices[10 + 0] = 0;
            vertices[10 + 1] = 0;
            vertices[10 + 2] = color;
            vertices[10 + 3] = u;
            vertices[10 + 4] = v2;
        }

        // top left
        {
            vertices[15 + 0] = 0;
            vertices[15 + 1] = height;
            vertices[15 + 2] = color;
            vertices[15 + 3] = u;
            vertices[15 + 4] = v2 - height / height * (v2 - v);
        }

        // top right
        {
            // After the bottom middle, the order bottom left, top left, top right, bottom right
            // walks the border clockwise, so fan order follows the sweep.
            vertices[20 + 0] = width;
            vertices[20 + 1] = height;
            vertices[20 + 2] = color;
            vertices[20 + 3] = u + width / region.getRegionWidth() * (u2 - u);
            vertices[20 + 4] = v2 - height / height * (v2 - v);
        }

        // bottom right
        {
            vertices[25 + 0] = width;
            vertices[25 + 1] = 0;
            vertices[25 + 2] = color;
            vertices[25 + 3] = u + width / width * (u2 - u);
            vertices[25 + 4] = v2;
        }
    }

    /**
     * Same linear mapping that draw applies inline to the end point: x over width into u..u2, y
     * over height from v2 toward v.
     */
    private Vector2 getUV(TextureRegion region, float x, float y) {
        float u = region.getU();
        float v = region.getV();
        float u2 = region.getU2();
        float v2 = region.getV2();
        float width = region.getRegionWidth();
        float height = region.getRegionHeight();
        return  new Vector2(u + x / width * (u2 - u), v2 - y / height * (v2 - v));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.end();
        {
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            Gdx.gl.glDepthMask(false);

            // Same projection and transform the batch used, so the fan lands in the same space as
            // the sprites.
            matrix4.set(batch.getProjectionMatrix()).mul(batch.getTransformMatrix());

            // n is the fan vertex count: the center and the fixed points already passed, plus the
            // end point.
            int n;
            float x1;
            float y1;

            // end point of the sweep on the border, going clockwise from the bottom middle
            if(percent < 0.125f){
                // First eighth: the bottom edge is height/2 from the center, so the ray meets it
                // at tan(angle) * height/2 left of the middle. E.g. 100x100 at percent 0.0625:
                // 22.5°, tan about 0.414, x1 about 29.3. At 0.125, tan is 1 and x1 = width/2 -
                // height/2, a corner only for a square region.
                n = 3;
                x1 = (float) (width/2 - Math.tan(Math.toRadians(360*percent)) * height/2);
                y1 = 0;
            }
            else if(percent < 0.375){
                // Left edge: it lies width/2 from the center, so the offset along it is tan *
                // width/2. The end point is below the middle before 0.25 and above it after; at
                // 0.25 it is (0, height/2).
                n = 4;
                if(percent < 0.25){
                    x1 = 0;
                    y1 = (float) (height/2 - Math.tan(Math.toRadians(360*(0.25f-percent))) * width / 2);
                }else{
                    x1 = 0;
                    y1 = (float) (height/2 + Math.tan(Math.toRadians(360*(percent-0.25f))) * width / 2);
                }
            }
            else if(percent < 0.625){
                // Top edge, measured from the top middle reached at 0.5; the fan now includes the
                // top-left corner.
                n = 5;
                if(percent < 0.5){
                    x1 =  (float) (width/2 - Math.tan(Math.toRadians(360*(0.5f - percent))) * height/2);
                    y1 = height;
                }else{
                    x1 =  (float) (width/2 + Math.tan(Math.toRadians(360*(percent-0.5f))) * height/2);
                    y1 = height;
                }
            }
            else if(percent < 0.875){
                // Right edge, measured from the right middle reached at 0.75.
                n = 6;
                x1 = width;
                if(percent < 0.75){
                    y1 = (float) (height/2 + Math.tan(Math.toRadians(360*(0.75f-percent))) * width / 2);
                }else{
                    y1 = (float) (height/2 - Math.tan(Math.toRadians(360*(percent-0.75f))) * width / 2);
                }
            }
            else{
                // Last eighth back along the bottom edge; at percent 1 the angle is 0 and x1 is
                // width/2, closing the fill with all seven vertices.
                n = 7;
                x1 =  (float) (width/2 + Math.tan(Math.toRadians(360*(1.0f - percent))) * height/2);
                y1 = 0;
            }
            // Sized to exactly n vertices, the count passed to setVertices and render.
            float[] tmpVertices = new float[n * TOTAL_COMPONENTS];
            float x = this.getX();
            float y = this.getY();
            float color = this.getColor().toFloatBits();
            int idx1 = 0;
            // Copies the first n-1 fixed points, offset by the actor position and tinted with the
            // current color; actor rotation and scale are not applied.
            for (int i = 0; i < (n - 1); i++) {
                tmpVertices[i*TOTAL_COMPONENTS] = x + vertices[i*TOTAL_COMPONENTS];
                tmpVertices[i*TOTAL_COMPONENTS + 1] = y + vertices[i*TOTAL_COMPONENTS + 1];
                tmpVertices[i*TOTAL_COMPONENTS + 2] = color;
                tmpVertices[i*TOTAL_COMPONENTS + 3] = vertices[i*TOTAL_COMPONENTS + 3];
                tmpVertices[i*TOTAL_COMPONENTS + 4] = vertices[i*TOTAL_COMPONENTS + 4];
                idx1 += TOTAL_COMPONENTS;
            }

            // The end point goes last, with a UV from the same mapping as the fixed points, so the
            // texture lines up across the wedge.
            tmpVertices[idx1 +  0] = x + x1;
            tmpVertices[idx1 +  1] = y + y1;
            tmpVertices[idx1 +  2] = color;
            tmpVertices[idx1 +  3] = u + x1 / width * (u2 - u);
            tmpVertices[idx1 +  4] = v2 - y1 / height * (v2 - v);

            region.getTexture().bind();
            shader.begin();
            shader.setUniformMatrix("u_projTrans", matrix4);
            shader.setUniformi("u_texture", 0);

            mesh.setVertices(tmpVertices,0, n*TOTAL_COMPONENTS);
            // The fan pivots on the center, so each consecutive pair of border points forms one
            // wedge.
            mesh.render(shader, GL20.GL_TRIANGLE_FAN, 0, n);
            shader.end();
            Gdx.gl.glDepthMask(true);
        }
        batch.begin();
    }

    /**
     * Only clamps to [0,1]; draw derives the end point from this value every frame.
     */
    public void setPercent(float percent) {
        this.percent = percent;
        if(this.percent < 0){
            this.percent = 0;
        }
        if (this.percent > 1) {
            this.percent = 1;
        }
    }

    public float getPercent(){
        return percent;
    }
}
