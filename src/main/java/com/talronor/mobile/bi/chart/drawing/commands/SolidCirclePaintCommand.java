package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;

/**
 * Filled circle with specified color.
 * 
 */
public class SolidCirclePaintCommand extends CirclePaintCommand {

	/**
	 * @param x
	 *            - x coordinate of the circle's center.
	 * @param y
	 *            - y coordinate of the circle's center.
	 * @param radiusInPixels
	 *            - circle radius in pixels.
	 * @param color
	 *            - color of the circle.
	 */
	public SolidCirclePaintCommand(float x, float y, float radiusInPixels,
			int color) {
		super(x, y, radiusInPixels, color);
	}

	/**
	 * Convenient form of this class.
	 * 
	 * @param center
	 * @param radius
	 */
	public SolidCirclePaintCommand(PointF center, float radius, int color) {
		// Copies the coordinates, so moving the PointF later leaves the circle in place.
		this(center.x, center.y, radius, color);
	}

	/**
	 * @see com.talronor.mobile.bi.chart.drawing.commands.PaintCommand#execute(android.graphics.Canvas)
	 */
	@Override
	public void execute(Canvas surface) {
		Paint paint = createPaint();
		// FILL_AND_STROKE also strokes the edge with the paint's default stroke width. The color
		// comes from the base class.
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setColor(getColor());
		surface.drawCircle(getX(), getY(), getRadius(), paint);
	}
}
