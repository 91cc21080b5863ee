/*
 * Draws a string with the left end of its baseline at a point, rotated about that point by the
 * command's angle in degrees.
 */
package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.graphics.PointF;
import android.text.TextPaint;

import com.talronor.mobile.bi.chart.drawing.TextProperties;

public class PositionedTextPaintCommand extends TextPaintCommand {
	private PointF point;

	public PositionedTextPaintCommand(String text, PointF point,
			TextProperties properties) {
		this(text, point, properties, 0);
	}

	public PositionedTextPaintCommand(String text, PointF point,
			TextProperties properties, float angleInDegrees) {
		super(text, properties, angleInDegrees);
		
		this.point = point;
	}

	@Override
	public void execute(Canvas surface) {
		TextPaint paint = new TextPaint(createPaint());
		paint.density = surface.getDensity(); 
		paint.setTextAlign(Align.LEFT);

		// Saving and restoring around the rotation keeps it off later commands on the same canvas;
		// with the default angle of 0 the text is drawn level.
		surface.save();
		surface.rotate(getAngle(), point.x, point.y);
		surface.drawText(getText(), point.x, point.y, paint);
		surface.restore();
	}

}
