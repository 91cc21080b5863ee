package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;

import com.talronor.mobile.bi.chart.drawing.GradientMode;
import com.talronor.mobile.bi.chart.util.GradientUtils;

/**
 * Rectangle with linear gradient applied.
 * 
 */
public class GradientRectanglePaintCommand extends RectanglePaintCommand {
	private int color;
	private int color2;
	private GradientMode mode;

	/**
	 * Convenient constructor.
	 * 
	 * @param rectangle
	 *            - boundaries of the rectangle.
	 * @param color
	 *            - first color.
	 * @param color2
	 *            - second color.
	 */
	public GradientRectanglePaintCommand(RectF rectangle, int color, int color2) {
		// Without an explicit mode, the gradient runs vertically.
		this(rectangle, color, color2, GradientMode.VERTICAL);
	}

	/**
	 * 
	 * @param rectangle
	 *            - boundaries of the rectangle.
	 * @param color
	 *            - first color.
	 * @param color2
	 *            - second color.
	 * @param mode
	 *            - direction of the gradient.
	 */
	public GradientRectanglePaintCommand(RectF rectangle, int color,
			int color2, GradientMode mode) {
		super(rectangle);

		this.color = color;
		this.color2 = color2;
		this.mode = mode;
	}

	@Override
	public void execute(Canvas surface) {
		// The gradient spans exactly the rectangle being drawn, so both colors reach its edges.
		Shader shader = GradientUtils.makeLinearGradient(getRectangle(), color,
				color2, mode);
		Paint paint = createPaint();
		paint.setShader(shader);
		// The outline is stroked with the same gradient shader as the fill.
		paint.setStyle(Style.FILL_AND_STROKE);

		surface.drawRect(getRectangle(), paint);
	}
}
