/*
 * Draws the path a player drags across a grid of cards and keeps that path's state. Each added
 * point is stored twice, as grid indices in linePoint and as pixel coordinates in linePintXY, and
 * selects its card; from the second point on, a rotated nine-patch segment joins it to the
 * previous point and a circle marks the segment's start. popPoint undoes the last step,
 * setLastPoint stretches a separate line to the finger, and the query methods test a candidate
 * cell against the path. setCards must be called before adding points or resetting.
 */
package com.yc.onet.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;

import java.util.ArrayList;
import java.util.List;

public class MyLine extends Group {
    /**
     * One segment per point after the first, so its size is the point count minus one once the
     * path has started.
     */
    List<Image> line;
    List<Vector2> linePoint;
    List<Vector2> linePintXY;
    /**
     * One circle per segment, added with it in setPoint and removed alongside it.
     */
    List<Image> line_circle;
    float lineWidth = 20f;
    Image nowLine;
    Color lineColor;
    Card cards[][];

    public MyLine(Color color) {
        // Children draw in parent coordinates without flushing the batch; rotation and scale set
        // on this group itself are not applied.
        setTransform(false);
        lineColor = color;
        line = new ArrayList<Image>();
        linePoint = new ArrayList<Vector2>();
        linePintXY = new ArrayList<Vector2>();
        line_circle = new ArrayList<Image>();
        // The segment to the finger, created once and reused by setLastPoint.
        nowLine = new Image(new NinePatch(Assets.gameAtlas.findRegion("5_5_line"), 1, 1, 10, 10));
        nowLine.setWidth(14f);
        addActor(nowLine);
        nowLine.setVisible(false);

    }

    //加入点
    public void addPoint(float x, float y, int i, int j) {
        // The first point only selects its card; no segment exists until a second point joins it.
        if (linePoint.isEmpty()) {
            linePoint.add(new Vector2(i, j));
            linePintXY.add(new Vector2(x, y));
            cards[i][j].setSelect(true);
        } else {
            Vector2 last_point = linePintXY.get(linePintXY.size() - 1);
            linePoint.add(new Vector2(i, j));
            linePintXY.add(new Vector2(x, y));
            Image image = new Image(new NinePatch(Assets.gameAtlas.findRegion("5_5_line"), 1, 1, 10, 10));
            // The new segment runs from the previous point's pixel position to this one.
            setPoint(image, last_point.x, last_point.y, x, y);
            line.add(image);

            cards[i][j].setSelect(true);
        }
    }

    //撤销点
    public void popPoint() {
        // With one point or none there is no segment, so the first point is never removed here;
        // reset clears it.
        if (line.size() > 0) {
            Image reomve_image = line.get(line.size() - 1);
            line.remove(line.size() - 1);
            reomve_image.remove();//直接从父组根移除
            Vector2 point = linePoint.get(linePoint.size() - 1);
            cards[(int) point.x][(int) point.y].setSelect(false);
            linePoint.remove(linePoint.size() - 1);
            linePintXY.remove(linePintXY.size() - 1);
        }
        // Circles are popped separately but pair one-to-one with segments.
        if (line_circle.size() > 0) {
            Image circle = line_circle.get(line_circle.size() - 1);
            line_circle.remove(line_circle.size() - 1);
            circle.remove();
        }
    }

    //线的最后一个点随着手机拖动
    public void setLastPoint(float x, float y) {

        // The drag line shows only once the path has a segment, i.e. at least two points.
        if (line.size() > 0) {

            Vector2 lastpoint = linePintXY.get(linePintXY.size() - 1);
            setPoint(nowLine, lastpoint.x, lastpoint.y, x, y);
            nowLine.setVisible(true);
        }

    }

    /**
     * Counts segments, not points: a one-point path and an empty path both give 0.
     */
    public int getPointTotal() {
        return line.size();
    }

    public void reset() {
        setVisible(true);
        // Segments and circles are detached before the lists are cleared, and every card in the
        // grid is deselected, not only those on the path.
        for (int i = 0; i < line.size(); i++) {
            line.get(i).remove();
        }
        for (int i = 0; i < line_circle.size(); i++) {
            line_circle.get(i).remove();
        }
        for (int i = 0; i < cards.length; i++) {
            for (int j = 0; j < cards[i].length; j++) {
                cards[i][j].setSelect(false);
            }
        }
        line.clear();
        line_circle.clear();
        linePoint.clear();
        linePintXY.clear();
        nowLine.setVisible(false);
    }

    /**
     * Stretches a 14-wide actor from (x1,y1) to (x2,y2). The image's length runs along its height,
     * so the atan2 angle is turned by -90 degrees, and the bottom-centre origin keeps the start
     * point fixed while rotating. Example: (0,0) to (100,0) gives angle 0, rotation -90 and height
     * 100 + 10 = 110, the extra half line width overlapping the next segment.
     */
    private void setPoint(Actor borden, float x1, float y1, float x2, float y2) {
        float x = x2 - x1;
        float y = y2 - y1;
        float length = (float) Math.sqrt(x * x + y * y);
        double angle = Math.atan2(y, x);
        borden.setWidth(14f);
        borden.setOrigin(borden.getWidth() / 2, 0);
        borden.setRotation((float) Math.toDegrees(angle) - 90);
        borden.setHeight(length + lineWidth / 2);
        borden.setVisible(true);
        // Moving x back by half the width centres the segment on the start point.
        borden.setPosition(x1 - (borden.getWidth() / 2), y1);
        addActor(borden);
        // The drag line to the finger gets no circle of its own.
        if (borden == nowLine) return;
        Image img_circle = new Image(Assets.gameAtlas.findRegion("5_5_line_circle"));
        line_circle.add(img_circle);
        // The circle is centred on the segment's start, which is the previous path point.
        img_circle.setPosition(borden.getX() + borden.getWidth() / 2, borden.getY(), Align.center);
        addActor(img_circle);

    }

    //点是不是线重复
    public boolean containPoint(int i, int j) {
        // Linear scan of grid indices; true if the cell is anywhere on the path.
        for (int k = 0; k < linePoint.size(); k++) {
            Vector2 point = linePoint.get(k);
            int pointi = (int) point.x;
            int pointj = (int) point.y;
            if (pointi == i && pointj == j) return true;
        }
        return false;
    }

    //判断当前点是不是在上一个点附近
    public boolean judgeLstAround(int i, int j) {
        // Only the eight cells around the path's end count, diagonals included; the end cell
        // itself and an empty path give false.
        if (linePoint.size() == 0) return false;
        else {
            Vector2 lastpoint = linePoint.get(linePoint.size() - 1);
            int lastpointi = (int) lastpoint.x;
            int lastpointj = (int) lastpoint.y;
            if (lastpointi == i && lastpointj == j) return false;
            if (Math.abs(lastpointi - i) > 1 || Math.abs(lastpointj - j) > 1) return false;
        }
        return true;
    }

    //判断是不是上一个点
    public boolean isLastPoint(int i, int j) {
        // Compares with the second-to-last point, the one the path came from; fewer than two
        // points gives false.
        if (linePoint.size() < 2) return false;
        else {
            Vector2 lastpoint = linePoint.get(linePoint.size() - 2);

            if (i == (int) lastpoint.x && j == (int) lastpoint.y) return true;
        }
        return false;
    }

    public List<Vector2> getLinePoint() {
        return linePoint;
    }

    public Vector2 returnLastPoint() {
        // Null on an empty path.
        if (linePoint.size() > 0)
            return linePoint.get(linePoint.size() - 1);
        else return null;
    }


    public Card[][] getCards() {
        return cards;
    }

    public void setCards(Card[][] cards) {
        this.cards = cards;
    }


}
