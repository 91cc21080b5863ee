package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.PointF;

/**
 * This version of line paint command draw line between two distinct points with
 * one color. 
 * 
 */
public class SolidLinePaintCommand extends LinePaintCommand {
	/**
	 * Both points are stored by reference, so moving them before execute moves the line.
	 */
	private PointF start;
	private PointF stop;

	/**
	 * Looks at {@link #SolidLinePaintCommand(PointF, PointF, int, float, Cap, Join)}
	 */
	public SolidLinePaintCommand(PointF start, PointF stop, int color,
			float thickness) {
		// With BUTT and BEVEL the line ends exactly at start and stop.
		this(start, stop, color, thickness, Cap.BUTT, Join.BEVEL);
	}

	/**
	 * Creates command for drawing simple line between two point with certain thickness and
	 * color.
	 * @param start - the beginning point.
	 * @param stop - the ending point.
	 * @param color - color of the line.
	 * @param thicknessInPixels - thickness of the line in pixels.
	 * @param cap - one of {@link Cap} values.
	 * @param join - one of {@link Join} values.
	 */
	public SolidLinePaintCommand(PointF start, PointF stop, int color,
			float thicknessInPixels, Cap cap, Join join) {
		super(color, thicknessInPixels, cap, join);

		this.start = start;
		this.stop = stop;
	}

	@Override
	public void execute(Canvas surface) {
		// All stroke settings come from createPaint, so subclasses such as the dashed line change
		// the look there.
		Paint paint = createPaint();
		surface.drawLine(start.x, start.y, stop.x, stop.y, paint);
	}
}
