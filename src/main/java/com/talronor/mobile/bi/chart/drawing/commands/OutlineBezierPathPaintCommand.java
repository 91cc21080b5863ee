/*
 * Strokes a path as an outline in one color and thickness, with the round caps from the Bezier
 * base paint.
 */
package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

public class OutlineBezierPathPaintCommand extends BezierPathPaintCommand {
	private int color;
	private float thickness;

	public OutlineBezierPathPaintCommand(Path path, int color,
			float thicknessInPixels) {
		super(path);

		this.color = color;
		this.thickness = thicknessInPixels;
	}

	@Override
	public void execute(Canvas surface) {
		// Color, width and style are set after createPaint, so they replace any values the parent
		// paint held.
		Paint paint = createPaint();
		paint.setColor(color);
		paint.setStrokeWidth(thickness);
		paint.setStyle(Style.STROKE);
		surface.drawPath(getPath(), paint);
	}
}
