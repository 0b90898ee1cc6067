/*
 * Draws a texture region revealed clockwise from the top middle, like a radial progress bar, as
 * one triangle fan using a shared shader from ConnectGame. The constructor fixes the fan's points
 * and their texture coordinates. setPercent works out the extra point where the reveal ends, and
 * draw puts the points up to there, plus that end point, into a mesh. draw pauses the batch around
 * its own GL calls.
 */
package com.yc.onet.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.yc.onet.ConnectGame;

public class ProgressImpl extends Actor {
    protected int idx = 0;
    private float[] vertices;
    /**
     * Ten vertices: the center, eight border points, and the moving end point.
     */
    private static final int MAX_VERTICES = 10;
    private static final int MAX_INDICES = 0;
    public static final int POSITION_COMPONENTS = 2;
    public static final int COLOR_COMPONENTS = 4;
    public static final int TEXCOORD_COMPONENTS = 2;
    private Mesh mesh;
    /**
     * Five floats per vertex, because the four color channels are packed into one float: 2 for
     * position, 1 for color, 2 for texture.
     */
    private static final int TOTAL_COMPONENTS = 5;
    private float percent;
    private TextureRegion region;
    private ShaderProgram shader;
    private Matrix4 matrix4 = new Matrix4();
    private Vector2 last;

    public ProgressImpl(TextureRegion region) {
        this.region = region;
        shader = ConnectGame.getShader();

        VertexAttribute[] attrib = new VertexAttribute[]{new VertexAttribute(VertexAttributes.Usage.Position, POSITION_COMPONENTS, "a_position"),
                new VertexAttribute(VertexAttributes.Usage.ColorPacked, COLOR_COMPONENTS, "a_color"),
                new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, TEXCOORD_COMPONENTS, "a_texCoord0")};
        mesh = new Mesh(Mesh.VertexDataType.VertexArray, false, MAX_VERTICES, MAX_INDICES, attrib);
        float width = region.getRegionWidth();
        float height = region.getRegionHeight();
        vertices = new float[TOTAL_COMPONENTS * MAX_VERTICES];

        /**
         * 先以图片中心为原点设置顶点坐标：
         * 中点放在最前面，其余8个点从正上方开始按顺时针排列
         * 每个顶点占5个float：x, y, 打包的颜色, u, v
         */
        vertices[0] = 0f;
        vertices[1] = 0f;

        //向上0度方向的点
        vertices[5] = 0f;
        vertices[6] = height / 2f;

        //向上45度方向的点
        vertices[10] = width / 2f;
        vertices[11] = height / 2f;

        //向上90度方向的点
        vertices[15] = width / 2f;
        vertices[16] = 0f;

        //向上135度方向的点
        vertices[20] = width / 2f;
        vertices[21] = -height / 2f;

        //向上180度方向的点
        vertices[25] = 0f;
        vertices[26] = -height / 2f;

        //向上225度方向的点
        vertices[30] = -width / 2f;
        vertices[31] = -height / 2f;

        //向上270度方向的点
        vertices[35] = -width / 2f;
        vertices[36] = 0;

        //向上315度方向的点
        vertices[40] = -width / 2f;
        vertices[41] = height / 2f;
        /**
         * 把顶点平移到以左下角为原点，并换算出在region中的纹理坐标
         */
        for (int i = 0; i < 9; i++) {
            int idx = i * TOTAL_COMPONENTS;
            // Offsets +0 and +1 are x and y, and +3 and +4 are u and v; +2 is the packed color,
            // which draw fills in.
            vertices[idx + POSITION_COMPONENTS - 2] += width / 2f;
            vertices[idx + POSITION_COMPONENTS - 1] += height / 2f;
            Vector2 vector2 = getUV(region, vertices[idx + POSITION_COMPONENTS - 2], vertices[idx + POSITION_COMPONENTS - 1]);
            vertices[idx + POSITION_COMPONENTS + 1] = vector2.x;
            vertices[idx + POSITION_COMPONENTS + 2] = vector2.y;
        }

    }

    /**
     * 给定顶点坐标，换算到region中的uv坐标
     * 纹理的v坐标是从上往下的，所以y要反过来
     */
    private Vector2 getUV(TextureRegion region, float x, float y) {
        float u = region.getU();
        float v = region.getV();
        float u2 = region.getU2();
        float v2 = region.getV2();
        // Example: for a region 100 wide running from u 0 to 0.5, x 50 gives u 0.25, and y 0 gives
        // v2, the bottom edge.
        u = x / region.getRegionWidth() * (u2 - u) + u;
        v = v2 - y / region.getRegionHeight() * (v2 - v);
        return new Vector2(u, v);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Ending the batch draws its queued sprites before the mesh; it is begun again at the end
        // so later actors draw normally.
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        Gdx.gl.glDepthMask(false);
        // Combining the projection and transform matrices places the mesh where the batch would
        // have drawn.
        matrix4.set(batch.getProjectionMatrix()).mul(batch.getTransformMatrix());
        // Count is the center, plus the border points already passed, plus the end point. Example:
        // percent 0.3 gives 2 + 3 = 5, so vertices 0 to 3 are copied and the fifth slot gets the
        // end point; percent 1 gives 11, which is capped at 10.
        int count = (int) (percent * 8) + 2 + 1;
        if (count > MAX_VERTICES) {
            count = MAX_VERTICES;
        }
        float[] vertices = new float[count * TOTAL_COMPONENTS];
        /**
         * 把顶点偏移到actor的位置
         */
        float x = getX();
        float y = getY();
        float color = getColor().toFloatBits();
        int idx = 0;
        for (int i = 0; i < count - 1; i++) {
            idx = i * TOTAL_COMPONENTS;
            vertices[idx] = this.vertices[idx] + x;
            vertices[idx + 1] = this.vertices[idx + 1] + y;
            vertices[idx + POSITION_COMPONENTS] = color;
            vertices[idx + POSITION_COMPONENTS + 1] = this.vertices[idx + POSITION_COMPONENTS + 1];
            vertices[idx + POSITION_COMPONENTS + 2] = this.vertices[idx + POSITION_COMPONENTS + 2];
        }
        idx += TOTAL_COMPONENTS;

        // idx now points at the slot after the copied points, and the end point's uv is worked out
        // from its position.
        if (last != null) {
            vertices[idx] = x + last.x;
            vertices[idx + 1] = y +last.y;
            vertices[idx + POSITION_COMPONENTS] = color;
            Vector2 uv = getUV(region, last.x, last.y);
            vertices[idx + POSITION_COMPONENTS + 1] = uv.x;
            vertices[idx + POSITION_COMPONENTS + 2] = uv.y;
        }

        region.getTexture().bind();
        shader.begin();
        shader.setUniformMatrix("u_projTrans", matrix4);
        shader.setUniformi("u_texture", 0);
        mesh.setVertices(vertices, 0, count * TOTAL_COMPONENTS);
        mesh.render(shader, GL20.GL_TRIANGLE_FAN, 0, count);
        shader.end();
        Gdx.gl.glDepthMask(true);
        batch.begin();
    }

    public void setPercent(float percent) {

        if (percent < 0) {
            percent = 0;
        } else if (percent >= 1) {
            percent = 1;
        }
        this.percent = percent;
        // Each border point covers 0.125 of the range: idx picks the segment and delta says how
        // far along it the end lies. Example: 0.3 gives segment 2 and delta 0.4, then vertices 3
        // and 4, so the end point is (width, 0.3 × height).
        int idx = (int) (8 * percent);
        float delta = (percent - idx * 0.125f) / 0.125f;
        ++idx;
        // Border points are numbered 1 to 8 after the center, so 9 wraps to 1. At percent 1 the
        // end point is the top middle, closing the ring; at 0 the fan has no area.
        if (idx > 8) {
            idx = 1;
        }
        int idx1 = idx + 1;
        if (idx1 > 8) {
            idx1 = 1;
        }
        int idx_1 = idx * TOTAL_COMPONENTS;
        int idx_2 = idx1 * TOTAL_COMPONENTS;
        float x = vertices[idx_1] + (vertices[idx_2] - vertices[idx_1]) * delta;
        float y = vertices[idx_1 + 1] + (vertices[idx_2 + 1] - vertices[idx_1 + 1]) * delta;
        last = new Vector2(x, y);
    }
}
