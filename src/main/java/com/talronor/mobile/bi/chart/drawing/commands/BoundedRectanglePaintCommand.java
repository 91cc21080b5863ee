/*
 * Strokes the outline of the stored rectangle in one color and thickness, leaving its inside
 * undrawn.
 */
package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;

/**
 * @see RectanglePaintCommand
 * 
 */
public class BoundedRectanglePaintCommand extends RectanglePaintCommand {
	private int color;
	private float thickness;

	public BoundedRectanglePaintCommand(RectF rect, int color, float thickness) {
		super(rect);

		this.color = color;
		this.thickness = thickness;
	}

	@Override
	public void execute(Canvas surface) {
		// The base paint brings anti-aliasing and any color filter; color, width and STROKE style
		// are set on top of it on each call.
		Paint paint = createPaint();
		paint.setColor(color);
		paint.setStrokeWidth(thickness);
		paint.setStyle(Style.STROKE);

		surface.drawRect(getRectangle(), paint);
	}
}
