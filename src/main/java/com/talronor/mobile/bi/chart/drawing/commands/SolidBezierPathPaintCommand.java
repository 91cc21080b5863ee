/*
 * Fills a path in one color; with FILL style the round caps from the Bezier base paint have no
 * visible effect.
 */
package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

public class SolidBezierPathPaintCommand extends BezierPathPaintCommand {
	private int color;

	public SolidBezierPathPaintCommand(Path path, int color) {
		super(path);

		this.color = color;
	}

	@Override
	public void execute(Canvas surface) {
		Paint paint = createPaint();
		paint.setColor(color);
		paint.setStyle(Style.FILL);

		surface.drawPath(getPath(), paint);
	}
}
