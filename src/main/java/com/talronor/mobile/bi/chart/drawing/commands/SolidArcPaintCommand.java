/*
 * Fills an arc of an oval in one color, and because the base useCenter returns true the fill is a
 * wedge reaching to the oval's center.
 */
package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;

public class SolidArcPaintCommand extends ArcPaintCommand {
	private int color;

	public SolidArcPaintCommand(RectF oval, float startAngle, float sweepAngle,
			int color) {
		super(oval, startAngle, sweepAngle);

		this.color = color;
	}

	/**
	 * @see com.talronor.mobile.bi.chart.drawing.commands.PaintCommand#execute(android.graphics.Canvas)
	 */
	@Override
	public void execute(Canvas surface) {
		Paint paint = createPaint();
		paint.setColor(color);
		paint.setStyle(Style.FILL);

		// Both angles are in degrees as drawArc expects, counted clockwise from the positive x
		// axis.
		surface.drawArc(getOval(), getStartAngle(), getSweepAngle(),
				useCenter(), paint);
	}

}
