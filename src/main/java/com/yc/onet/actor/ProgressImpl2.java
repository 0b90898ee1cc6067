/*
 * Draws a radial progress fill of a texture region as a triangle fan around the region center. The
 * fill sweeps clockwise from the bottom middle along the border. The constructor lays out a center
 * and eight border points in local coordinates, with their texture coordinates. setPercent clamps
 * the amount and interpolates the moving end point on the border. draw copies the points already
 * passed plus that end point, offset by the actor position, into a mesh. It renders them with the
 * shared shader between ending and restarting the batch.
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

public class ProgressImpl2 extends Actor {
    public static final int COLOR_COMPONENTS = 4;
    /**
     * Zero indices: the fan is drawn straight from vertex order, so no index buffer is needed.
     */
    private static final int MAX_INDICES = 0;
    /**
     * Nine fixed points (the center plus eight border points) plus one slot for the moving end
     * point, so a full fill uses ten.
     */
    private static final int MAX_VERTICES = 10;

    public static final int POSITION_COMPONENTS = 2;
    public static final int TEXCOORD_COMPONENTS = 2;
    // x, y, packed color, u, v
    private static final int TOTAL_COMPONENTS = 5;

    protected int idx = 0;

    /**
     * Reused every frame for projection times transform, so draw allocates no matrix.
     */
    private Matrix4 matrix4 = new Matrix4();
    private TextureRegion region;

    // center followed by 8 points around the border of the region
    private float[] vertices;


    private ShaderProgram shader;
    private Mesh mesh;
    private float percent;
    /**
     * End point of the sweep in local coordinates; only setPercent assigns it, and it stays null
     * until then.
     */
    private Vector2 last;

    public ProgressImpl2(TextureRegion region) {
        this.region = region;
        shader = ConnectGame.getShader();
        Mesh.VertexDataType vertexDataType = Mesh.VertexDataType.VertexArray;
        VertexAttribute[] attributes = new VertexAttribute[]{
                new VertexAttribute(Usage.Position, POSITION_COMPONENTS, "a_position")
                ,new VertexAttribute(Usage.ColorPacked, COLOR_COMPONENTS, "a_color")
                ,new VertexAttribute(Usage.TextureCoordinates, TEXCOORD_COMPONENTS, "a_texCoord0")};
        mesh = new Mesh(vertexDataType, false, MAX_VERTICES, MAX_INDICES, attributes);
        float width = region.getRegionWidth();
        float height = region.getRegionHeight();
        setSize(width, height);
        vertices = new float[TOTAL_COMPONENTS * MAX_VERTICES];
        // Points are first written relative to the region center, in this order after the center:
        // bottom middle, bottom left, left middle, top left, top middle, top right, right middle,
        // bottom right; slot 9 is left unset.
        vertices[0] = 0;
        vertices[1] = 0;
        vertices[5] = 0;
        vertices[5 + 1] = -height / 2;
        vertices[10] = -width / 2;
        vertices[10 + 1] = -height / 2;
        vertices[15] = -width / 2;
        vertices[15 + 1] = 0;
        vertices[20] = -width / 2;
        vertices[20 + 1] = height / 2;
        vertices[25] = 0;
        vertices[25 + 1] = height / 2;
        vertices[30] = width / 2;
        vertices[30 + 1] = height / 2;
        vertices[35] = width / 2;
        vertices[35 + 1] = 0;
        vertices[40] = width / 2;
        vertices[40 + 1] = -height / 2;
        // Shifts the nine points so the bottom-left corner is the origin, then derives their UVs;
        // e.g. for a 100x60 region the bottom middle (0,-30) becomes (50,0). The color slot stays
        // 0 because draw writes the actor color.
        for (int i = 0; i < 9 ; i++) {
            vertices[i*TOTAL_COMPONENTS] = vertices[i*TOTAL_COMPONENTS] + width/2;
            vertices[i*TOTAL_COMPONENTS + 1] = vertices[i*TOTAL_COMPONENTS + 1] + height/2;
            Vector2 uv = getUV(region, vertices[i*TOTAL_COMPONENTS], vertices[i*TOTAL_COMPONENTS + 1]);
            vertices[i*TOTAL_COMPONENTS + 3] = uv.x ;
            vertices[i*TOTAL_COMPONENTS + 4] = uv.y ;
        }
    }

    /**
     * Maps a local point in 0..width, 0..height linearly to the region's UVs. v is taken from v2
     * because local y runs up, so (0,0) gives (u, v2) and (width, height) gives (u2, v).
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
        // Ending the batch flushes its queued sprites before the mesh draws directly with GL;
        // batch.begin at the end resumes it for the actors that follow.
        batch.end();
        {
            // filled part is drawn as a triangle fan around the center
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            Gdx.gl.glDepthMask(false);

            matrix4.set(batch.getProjectionMatrix()).mul(batch.getTransformMatrix());
            // Fan vertex count is the fixed points passed so far plus the end point. E.g. percent
            // 0.3 gives 2+3 = 5: center, bottom middle, bottom left, left middle, end point.
            // Percent 1 gives 11, capped to 10: all nine fixed points plus the end point.
            int n = (int)(percent * 8f) + 3;
            if (n > MAX_VERTICES) {
                n = MAX_VERTICES;
            }
            float[] tmpVertices = new float[n*TOTAL_COMPONENTS];
            float x = this.getX();
            float y = this.getY();
            float color = this.getColor().toFloatBits();
            int idx1 = 0;
            // Copies the first n-1 fixed points, moved by the actor position and tinted with the
            // actor's current color; actor rotation and scale are not applied.
            for (int i = 0; i < (n - 1); i++) {
                tmpVertices[i*TOTAL_COMPONENTS] = vertices[i*TOTAL_COMPONENTS] + x;
                tmpVertices[i*TOTAL_COMPONENTS + 1] = vertices[i*TOTAL_COMPONENTS + 1] + y;
                tmpVertices[i*TOTAL_COMPONENTS + 2] = color;
                tmpVertices[i*TOTAL_COMPONENTS + 3] = vertices[i*TOTAL_COMPONENTS + 3];
                tmpVertices[i*TOTAL_COMPONENTS + 4] = vertices[i*TOTAL_COMPONENTS + 4];
                idx1 += TOTAL_COMPONENTS;
            }

            // The final slot holds the interpolated end point; while last is null it keeps its
            // default zeros.
            if (this.last != null) {
                tmpVertices[idx1 +  0] = x + last.x;
                tmpVertices[idx1 +  1] = y + last.y;
                tmpVertices[idx1 +  2] = color;
                Vector2 uv = getUV(region, last.x, last.y);
                tmpVertices[idx1 +  3] = uv.x;
                tmpVertices[idx1 +  4] = uv.y;
            }
            region.getTexture().bind();
            shader.begin();
            shader.setUniformMatrix("u_projTrans", matrix4);
            shader.setUniformi("u_texture", 0);

            mesh.setVertices(tmpVertices,0, n*TOTAL_COMPONENTS);
            // The fan pivots on vertex 0, the center, so each consecutive pair of border points
            // forms one wedge.
            mesh.render(shader, GL20.GL_TRIANGLE_FAN, 0, n);
            shader.end();
            Gdx.gl.glDepthMask(true);
        }
        batch.begin();
    }

    /**
     * Clamps percent to [0,1] and stores the end point that draw appends after the fixed points.
     */
    public void setPercent(float percent) {
        if(percent < 0){
            percent = 0;
        }
        if (percent >= 1) {
            percent = 1;
        }
        this.percent = percent;
        // n counts whole eighths covered and localPercent is the fraction of the current eighth;
        // e.g. 0.3 gives n = 2 and localPercent = (0.3 - 0.25) / 0.125 = 0.4.
        int n = (int)(8*percent);
        float localPercent = (percent - n * (1.0f /8.0f)) / (1.0f /8.0f);
        // Turns n into the index of the border point where the current eighth starts (bottom
        // middle is 1). At percent 1, n becomes 9 and wraps to 1 with localPercent 0, so the end
        // point returns to the bottom middle.
        n =  n + 1;
        if (n > 8) {
            n = 1;
        }
        int idx1 = n*TOTAL_COMPONENTS;
        // Next border point, wrapping from 8 (bottom right) to 1 (bottom middle). For 0.3 this
        // gives the left middle and the top left, and the end point lies 40% of the way between
        // them.
        int idx2 = ((n+1) > 8? 1:(n+1))*TOTAL_COMPONENTS;

        // end point interpolated between the two border points around the current percent
        float x = vertices[idx1] + localPercent *(vertices[idx2] - vertices[idx1]);
        float y = vertices[idx1+1] + localPercent *(vertices[idx2+1] - vertices[idx1+1]);
        this.last = new Vector2(x,y);
    }

    public float getPercent(){
        return percent;
    }
}
