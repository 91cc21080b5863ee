/*
 * Applies Matrix transforms in place to the caller's RectF or point array. For a rect, mapRect
 * stores the axis-aligned bounding box of the transformed shape. A 100x50 rect rotated 90 degrees
 * becomes 50x100 about the same center, and at 45 degrees the box grows larger than either side.
 */
package com.talronor.mobile.bi.chart.util;

import android.graphics.Matrix;
import android.graphics.RectF;

public class TransformationUtils {

	public static void rotateRect(RectF bounds, float degree) {
		Matrix transMatrix = new Matrix();
		transMatrix.setRotate(degree, bounds.centerX(), bounds.centerY());
		transMatrix.mapRect(bounds);
	}

	public static void scaleRect(RectF bounds, float sx, float sy) {
		// Scales about the rect's own center, so the center does not move.
		scaleRect(bounds, sx, sy, bounds.centerX(), bounds.centerY());
	}

	public static void scaleRect(RectF bounds, float sx, float sy, float dx, float dy) {
		Matrix transMatrix = new Matrix();
		transMatrix.preScale(sx, sy, dx, dy);
		transMatrix.mapRect(bounds);
	}

	/**
	 * points holds x,y pairs in order, and each pair is scaled about the pivot (dx, dy).
	 */
	public static void scalePoints(float[] points, float sx, float sy, float dx, float dy) {
		Matrix transMatrix = new Matrix();
		transMatrix.preScale(sx, sy, dx, dy);
		transMatrix.mapPoints(points);
	}
	
}
