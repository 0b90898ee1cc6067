package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Align;

/** Moves an actor along a circular arc of the given radius to a specific position. */
public class MoveToActionCircle extends TemporalAction {
	private float startX, startY;
	private float endX, endY;
	private int alignment = Align.bottomLeft;

	private float radius;

	/** Builds the action from the pool, as Actions.moveTo does. */
	public static MoveToActionCircle moveToCircle (float x, float y, float duration, float radius, Interpolation interpolation) {
		MoveToActionCircle action = Actions.action(MoveToActionCircle.class);
		action.setPosition(x, y);
		action.setDuration(duration);
		action.setRadius(radius);
		action.setInterpolation(interpolation);
		return action;
	}

	@Override
	protected void begin () {
		// begin runs when the action starts, so it replaces any start point given through
		// setStartPosition with the target's current aligned position.
		startX = target.getX(alignment);
		startY = target.getY(alignment);
	}

	@Override
	protected void update (float percent) {
		float x, y;
		// The endpoints are returned exactly, so the actor ends at endX/endY with no float error
		// from the arc math.
		if (percent == 0) {
			x = startX;
			y = startY;
		} else if (percent == 1) {
			x = endX;
			y = endY;
		} else {
			// 起点，终点都在圆上
			// 圆心
			// The center lies on the chord's perpendicular bisector, to its left seen from start to
			// end, so the counterclockwise turn below takes the short arc whatever the direction.
			double chord = Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY));
			double offset = Math.sqrt(radius * radius - chord * chord / 4) / chord;
			double centerX = (startX + endX) / 2.0 - (endY - startY) * offset;
			double centerY = (startY + endY) / 2.0 + (endX - startX) * offset;

			// 角度
			double arcAngle = Math.acos(((radius * radius + radius * radius) - (startX - endX) * (startX - endX) - (startY - endY) * (startY - endY)) / (2.0 * radius * radius));
			double angle = arcAngle * percent;

			// 新坐标
			x = (float) ((startX - centerX) * Math.cos(angle) + centerX - (startY - centerY) * Math.sin(angle));
			y = (float) ((startX - centerX) * Math.sin(angle) + centerY + (startY - centerY) * Math.cos(angle));

			// 起点到终点的距离需要小于radius * 2
			if(Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY)) > 2 * radius){
				x = startX + (endX - startX) * percent;
				y = startY + (endY - startY) * percent;
			}
		}
		target.setPosition(x, y, alignment);
	}

	@Override
	public void reset () {
		super.reset();
		// Only alignment is restored; positions and radius keep their values.
		alignment = Align.bottomLeft;
	}

	public void setStartPosition (float x, float y) {
		this.startX = x;
		this.startY = y;
	}

	/**
	 * 设置半径
	 * @param radius radius
	 */
	public void setRadius(float radius){
		this.radius = radius;
	}

	/**
	 * Sets the end point of the move, not the actor's position.
	 */
	public void setPosition (float x, float y) {
		this.endX = x;
		this.endY = y;
	}

	public void setPosition (float x, float y, int alignment) {
		this.endX = x;
		this.endY = y;
		this.alignment = alignment;
	}

	public float getX () {
		return endX;
	}

	public void setX (float x) {
		this.endX = x;
	}

	public float getY () {
		return endY;
	}

	public void setY (float y) {
		this.endY = y;
	}

	public float getStartX () {
		return startX;
	}

	public float getStartY () {
		return startY;
	}

	public int getAlignment () {
		return alignment;
	}

	public void setAlignment (int alignment) {
		this.alignment = alignment;
	}
}
