package com.talronor.mobile.bi.chart.util;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.drawing.commands.BoundedRectanglePaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.SolidLinePaintCommand;

/**
 * Draws simple lines and borders straight onto a canvas through the paint commands.
 */
public class DrawHelper {
	/**
	 * Strokes a straight line from start to end, thickness in pixels.
	 */
	public static void drawLine(Canvas canvas, PointF start, PointF end, int color, float thickness) {
		new SolidLinePaintCommand(start, end, color, thickness).execute(canvas);
	}

	/**
	 * Strokes the outline of the rectangle; its inside is not filled.
	 */
	public static void drawBorder(Canvas canvas, RectF rect, int color, float thickness) {
		new BoundedRectanglePaintCommand(rect, color, thickness).execute(canvas);
	}
}
