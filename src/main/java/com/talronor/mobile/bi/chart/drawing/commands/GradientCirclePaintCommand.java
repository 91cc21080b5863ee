package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;

import com.talronor.mobile.bi.chart.drawing.GradientMode;
import com.talronor.mobile.bi.chart.util.GradientUtils;
import com.talronor.mobile.bi.chart.util.MathUtils;

/**
 * Circle with a gradient fill applied with respect to the specified
 * {@link GradientMode}.
 * 
 */
public class GradientCirclePaintCommand extends CirclePaintCommand {

	/**
	 * Holds the same first color as the parent's field, since both are set from one argument.
	 */
	private int color;
	private int color2;
	private GradientMode mode;

	/**
	 * @param x
	 *            - x coordinate of the circle's center.
	 * @param y
	 *            - y coordinate of the circle's center.
	 * @param radiusInPixels
	 *            - length of the circle's radius in pixels.
	 * @param color
	 *            - first color to be blended.
	 * @param color2
	 *            - second color to be blended.
	 * @param mode
	 *            - direction of the gradient.
	 */
	public GradientCirclePaintCommand(float x, float y, float radiusInPixels,
			int color, int color2, GradientMode mode) {
		super(x, y, radiusInPixels, color);
		this.color = color;
		this.color2 = color2;
		this.mode = mode;
	}

	/**
	 * Convenient form of this command.
	 * 
	 * @param center
	 * @param radius
	 * @param color
	 * @param color2
	 * @param mode
	 */
	public GradientCirclePaintCommand(PointF center, float radius, int color,
			int color2, GradientMode mode) {
		this(center.x, center.y, radius, color, color2, mode);
	}

	@Override
	public void execute(Canvas surface) {
		// The gradient is laid over the rectangle built from the center and radius, so the colors
		// spread across the circle's extent.
		RectF boundRect = MathUtils.makeCircleRectangle(getX(), getY(),
				getRadius());
		Shader shader = GradientUtils.makeLinearGradient(boundRect, color,
				color2, mode);

		// The shader supplies the color, so no setColor is needed. The base paint still carries
		// the color filter.
		Paint paint = createPaint();
		paint.setStyle(Style.FILL);
		paint.setShader(shader);

		surface.drawCircle(getX(), getY(), getRadius(), paint);
	}
}
