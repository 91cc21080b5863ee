package com.talronor.mobile.bi.chart.drawing.commands;

/**
 * Abstract command to draw a circle;
 * 
 */
public abstract class CirclePaintCommand extends PaintCommand {
	/**
	 * Fill color for solid circles and border color for bounded circles.
	 */
	private int color;

	/**
	 * X coordinate of the circle's center.
	 */
	private float x;

	/**
	 * Y coordinate of the circle's center.
	 */
	private float y;
	
	private float radius;

	/**
	 * @param x
	 *            - x coordinate of the circle's center.
	 * @param y
	 *            - y coordinate of the circle's center.
	 * @param radiusInPixels
	 *            - length of the circle's radius in pixels.
	 * @param color
	 *            - generally the color of the circle.
	 */
	public CirclePaintCommand(float x, float y, float radiusInPixels, int color) {
		super();
		this.color = color;
		this.x = x;
		this.y = y;
		this.radius = radiusInPixels;
	}

	/**
	 * Subclasses choose whether this is a fill color or a border color.
	 */
	protected int getColor() {
		return color;
	}

	protected float getRadius() {
		return radius;
	}

	protected float getX() {
		return x;
	}

	protected float getY() {
		return y;
	}
}
