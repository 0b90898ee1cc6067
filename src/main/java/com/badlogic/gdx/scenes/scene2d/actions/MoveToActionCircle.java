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
			double D = (Math.pow(endX, 2) - Math.pow(startX, 2) + Math.pow(endY, 2) - Math.pow(startY, 2)) / 2;
			double k1 = D / (endX - startX);
			double k2 = (endY - startY) / (endX - startX);

			// 圆心
			// (1+k2**2)x**2 + (2*k2*(startX-k1)-2*startY)x + (startX- k1)**2 + (startY)**2 - radius**2 = 0
			double a = Math.pow(k2, 2) + 1;
			double b = 2 * k2 * (startX - k1) - 2 * startY;
			double c = Math.pow(startX - k1, 2) + Math.pow(startY, 2) - Math.pow(radius, 2);

			// Takes the + root of the quadratic, which picks one of the two possible centers.
			double centerX = (-b + Math.sqrt(b * b - 4 * a * c)) / 2 / a;
			double centerY = k1 - k2 * centerX;

			// 角度
			double deltaD = Math.acos(((radius * radius + radius * radius) - (startX - endX) * (startX - endX) - (startY - endY) * (startY - endY)) / (2.0 * radius * radius));
			double deltaD1 = deltaD * percent;

			// 新坐标
			x = (float) ((startX - centerY) * Math.cos(deltaD1) + centerY - (startY - centerX) * Math.sin(deltaD1));
			y = (float) ((startX - centerY) * Math.sin(deltaD1) + centerX + (startY - centerX) * Math.cos(deltaD1));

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
