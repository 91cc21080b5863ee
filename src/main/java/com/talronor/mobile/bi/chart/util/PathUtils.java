package com.talronor.mobile.bi.chart.util;

import android.graphics.Path;
import android.graphics.PointF;

import com.talronor.mobile.bi.chart.drawing.shapes.LineStrip;

/**
 * Builds the paths the series views and shapes draw. No points give an empty path.
 */
public class PathUtils {
	/**
	 * Open polyline through the points.
	 */
	public static Path makePathFromPoints(PointF[] points) {
		Path path = new Path();
		for (int i = 0; i < points.length; i++) {
			if (i == 0) {
				path.moveTo(points[i].x, points[i].y);
			}
			else {
				path.lineTo(points[i].x, points[i].y);
			}
		}
		return path;
	}

	/**
	 * Closed area under the polyline: it goes down to the zero line below the first point, along
	 * the points and back to the zero line below the last one.
	 */
	public static Path makePathFromPoints(PointF[] points, float zeroY) {
		Path path = new Path();
		if (points.length == 0) {
			return path;
		}
		path.moveTo(points[0].x, zeroY);
		for (PointF point : points) {
			path.lineTo(point.x, point.y);
		}
		path.lineTo(points[points.length - 1].x, zeroY);
		path.close();
		return path;
	}

	/**
	 * Smooth curve through every point. Each segment is a cubic curve whose control points lie a
	 * third of the x gap away at the height of its ends, so the curve is level at each point and
	 * never leaves the y range of its two ends.
	 */
	public static Path makeBezierPathFromPoints(PointF[] points) {
		Path path = new Path();
		for (int i = 0; i < points.length; i++) {
			if (i == 0) {
				path.moveTo(points[i].x, points[i].y);
			}
			else {
				PointF prev = points[i - 1];
				PointF point = points[i];
				float dx = (point.x - prev.x) / 3;
				path.cubicTo(prev.x + dx, prev.y, point.x - dx, point.y, point.x, point.y);
			}
		}
		return path;
	}

	/**
	 * Step line: from each point it runs level to the next point's x, then up or down to it.
	 */
	public static Path makeStepPathFromPoints(PointF[] points) {
		Path path = new Path();
		for (int i = 0; i < points.length; i++) {
			if (i == 0) {
				path.moveTo(points[i].x, points[i].y);
			}
			else {
				path.lineTo(points[i].x, points[i - 1].y);
				path.lineTo(points[i].x, points[i].y);
			}
		}
		return path;
	}

	/**
	 * Inverted step line: from each point it goes up or down to the next point's y first, then
	 * level to it.
	 */
	public static Path makeInvertedStepPathFromPoints(PointF[] points) {
		Path path = new Path();
		for (int i = 0; i < points.length; i++) {
			if (i == 0) {
				path.moveTo(points[i].x, points[i].y);
			}
			else {
				path.lineTo(points[i - 1].x, points[i].y);
				path.lineTo(points[i].x, points[i].y);
			}
		}
		return path;
	}

	/**
	 * Closed polygon over the strip's points.
	 */
	public static Path makeClosedPathFromLineStip(LineStrip points) {
		Path path = new Path();
		if (points.size() == 0) {
			return path;
		}
		path.moveTo(points.get(0).x, points.get(0).y);
		for (int i = 1; i < points.size(); i++) {
			path.lineTo(points.get(i).x, points.get(i).y);
		}
		path.close();
		return path;
	}
}
