package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;

import com.talronor.mobile.bi.chart.drawing.shapes.LineStrip;

/**
 * This version of line paint command draw line from specified path of points with
 * one color. 
 * 
 */
public class SolidLineStripPaintCommand extends LinePaintCommand {
	private LineStrip points;

	/**
	 * Looks at {@link #SolidLineStripPaintCommand(LineStrip, int, float, Cap, Join)}
	 */
	public SolidLineStripPaintCommand(LineStrip points, int color,
			float thicknessInPixels) {
		// Defaults to BUTT caps and BEVEL joins, as for single lines.
		this(points, color, thicknessInPixels, Cap.BUTT, Join.BEVEL);
	}

	/**
	 * Creates command for drawing line poly-line between series of points with certain thickness and
	 * color.
	 * @param points - poly-line points vertex.
	 * @param color - color of the line.
	 * @param thicknessInPixels - thickness of the line in pixels.
	 * @param cap - one of {@link Cap} values.
	 * @param join - one of {@link Join} values.
	 */
	public SolidLineStripPaintCommand(LineStrip points, int color,
			float thicknessInPixels, Cap cap, Join join) {
		super(color, thicknessInPixels, cap, join);

		this.points = points;
	}

	@Override
	public void execute(Canvas surface) {
		Paint paint = createPaint();
		// drawLines takes every four values as a separate segment (x0, y0, x1, y1), so 8 values
		// draw 2 segments. Leftover values short of four are ignored, and joins do not apply
		// between segments.
		float [] coords = points.getCoords();
		surface.drawLines(coords, paint);
	}
}
