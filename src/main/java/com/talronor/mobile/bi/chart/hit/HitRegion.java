package com.talronor.mobile.bi.chart.hit;

import android.graphics.PointF;

/**
 * Area used for hit testing. Subclasses decide what counts as inside.
 */
public abstract class HitRegion
{
	/**
	 * Tests if particular point falls into hit region.
	 *
	 * @param point
	 *            Point.
	 * @return True if point falls into hit region, false otherwise.
	 */
	public abstract boolean hitTest(PointF point);
}
