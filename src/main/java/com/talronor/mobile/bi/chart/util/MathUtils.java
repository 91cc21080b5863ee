package com.talronor.mobile.bi.chart.util;

import android.graphics.PointF;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.drawing.shapes.LineStrip;

/**
 * Extremes of value series and bounding rectangles of shapes.
 */
public class MathUtils {
	/**
	 * Largest of the values; 0 for an empty array.
	 */
	public static double findMax(double[] values) {
		if (values.length == 0) {
			return 0;
		}
		double max = values[0];
		for (double value : values) {
			max = Math.max(max, value);
		}
		return max;
	}

	/**
	 * Smallest of the values; 0 for an empty array.
	 */
	public static double findMin(double[] values) {
		if (values.length == 0) {
			return 0;
		}
		double min = values[0];
		for (double value : values) {
			min = Math.min(min, value);
		}
		return min;
	}

	/**
	 * Bounding box of all points of the strip; an empty rectangle when it has no points.
	 */
	public static RectF makeLineStripRectangle(LineStrip points) {
		// LineStrip.isEmpty() is true below two points, so the size is checked instead.
		if (points.size() == 0) {
			return new RectF();
		}
		PointF first = points.get(0);
		RectF rect = new RectF(first.x, first.y, first.x, first.y);
		for (PointF point : points) {
			rect.union(point.x, point.y);
		}
		return rect;
	}

	/**
	 * Rectangle of the given size centred on the position.
	 */
	public static RectF makeRectangle(PointF position, float width, float height) {
		return new RectF(position.x - width / 2, position.y - height / 2,
				position.x + width / 2, position.y + height / 2);
	}

	/**
	 * Square around the circle with centre (x, y).
	 */
	public static RectF makeCircleRectangle(float x, float y, float radius) {
		return new RectF(x - radius, y - radius, x + radius, y + radius);
	}
}
