package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;

/**
 * Bounded circle drawing command.
 * 
 */
public class BoundedCirclePaintCommand extends CirclePaintCommand {
	private float thickness;

	/**
	 * @param x
	 *            - x coordinate of the circle's center.
	 * @param y
	 *            - y coordinate of the circle's center.
	 * @param radiusInPixels
	 *            - length of the radius in pixels.
	 * @param color
	 *            - essentially the color of the border
	 * @param thicknessInPixels
	 *            - thickness of the border
	 */
	public BoundedCirclePaintCommand(float x, float y, float radiusInPixels,
			int color, float thicknessInPixels) {

		super(x, y, radiusInPixels, color);
		this.thickness = thicknessInPixels;
	}

	/**
	 * Constructs this class providing center and radius in convenient form.
	 * 
	 * @param center
	 * @param radius
	 */
	public BoundedCirclePaintCommand(PointF center, float radius, int color,
			float thicknessInPixels) {
		// The center's coordinates are copied, so moving the PointF afterwards leaves the circle
		// where it was.
		this(center.x, center.y, radius, color, thicknessInPixels);
	}

	/**
	 * @see com.talronor.mobile.bi.chart.drawing.commands.PaintCommand#execute(android.graphics.Canvas)
	 */
	@Override
	public void execute(Canvas surface) {
		// Starts from the anti-aliased base paint with its color filter, then switches it to a
		// stroke.
		Paint paint = createPaint();
		paint.setStrokeWidth(thickness);
		// Only the ring is drawn. The stroke is centered on the radius, so a 10 px radius with a 4
		// px border reaches 12 px.
		paint.setStyle(Style.STROKE);
		paint.setColor(getColor());
		surface.drawCircle(getX(), getY(), getRadius(), paint);
	}
}
