package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.talronor.mobile.bi.chart.drawing.GradientMode;
import com.talronor.mobile.bi.chart.util.GradientUtils;

/**
 * Arbitrary shape filled using the gradient.
 * 
 */
public class GradientPathPaintCommand extends PathPaintCommand {
	/**
	 * This is passed separately from the path. A rectangle larger or smaller than the shape shifts
	 * where the two colors fall.
	 */
	private RectF bounds;
	private int color;
	private int color2;
	private GradientMode mode;

	/**
	 * @param path - arbitrary path, look {@link Path}
	 * @param bounds - encloses the shape.
	 * @param color - first color.
	 * @param color2 - second color.
	 * @param mode - direction of the gradient.
	 */
	public GradientPathPaintCommand(Path path, RectF bounds, int color,
			int color2, GradientMode mode) {
		super(path);

		this.bounds = bounds;
		this.color = color;
		this.color2 = color2;
		this.mode = mode;
	}

	@Override
	public void execute(Canvas surface) {
		// A new shader is built on every execute, so changes to bounds show up on the next draw.
		Shader shader = GradientUtils.makeLinearGradient(bounds, color, color2,
				mode);
		Paint paint = createPaint();
		paint.setStyle(Style.FILL);
		paint.setShader(shader);
		surface.drawPath(getPath(), paint);
	}
}
