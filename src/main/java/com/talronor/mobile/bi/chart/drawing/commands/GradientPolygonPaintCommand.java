package com.talronor.mobile.bi.chart.drawing.commands;

import com.talronor.mobile.bi.chart.drawing.GradientMode;
import com.talronor.mobile.bi.chart.drawing.shapes.Polygonable;

/**
 * Arbitrary polygon with gradient fill.
 * 
 */
public class GradientPolygonPaintCommand extends GradientPathPaintCommand {
	/**
	 * @see GradientPathPaintCommand#GradientPathPaintCommand(android.graphics.Path, android.graphics.RectF, int, int, GradientMode)
	 * @param polygon - some polygon
	 * @param color - first color.
	 * @param color2 - second color.
	 * @param mode - direction of the gradient.
	 */
	public GradientPolygonPaintCommand(Polygonable polygon, int color,
			int color2, GradientMode mode) {
		// The polygon supplies both the shape and the rectangle the gradient spans.
		super(polygon.getPath(), polygon.getBounds(), color, color2, mode);
	}
}
