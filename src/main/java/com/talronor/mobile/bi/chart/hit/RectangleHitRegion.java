/*
 * A hit region that reports a point as hit when it lies inside a stored rectangle.
 */
package com.talronor.mobile.bi.chart.hit;

import android.graphics.PointF;
import android.graphics.RectF;

public class RectangleHitRegion extends HitRegion
{
	private RectF rect;

	/**
	 * Creates {@link RectangleHitRegion} instance.
	 *
	 * @param rect
	 *            Rectangle.
	 */
	public RectangleHitRegion(RectF rect)
	{
		this.rect = rect;
	}

	@Override
	public boolean hitTest(PointF point)
	{
		// RectF.contains includes the left and top edges but excludes the right and bottom edges.
		return rect.contains(point.x, point.y);
	}
}
