package com.talronor.mobile.bi.chart.hit;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Pairs a chart element with the region that reacts to touches and a type tag used by lookups.
 */
public class HitObject
{
	private Object obj;
	private HitRegion region;
	private HitObjectType type;

	/**
	 * Creates {@link HitObject} instance.
	 *
	 * @param obj
	 *            Hit object.
	 * @param region
	 *            Hit region.
	 * @param type
	 *            Hit object type.
	 */
	public HitObject(Object obj, HitRegion region, HitObjectType type)
	{
		this.obj = obj;
		this.region = region;
		this.type = type;
	}

	/**
	 * Returns object contained in this hit object.
	 *
	 * @return Object contained in this hit object.
	 */
	public Object getHitObject()
	{
		return obj;
	}

	/**
	 * Returns hit object type.
	 *
	 * @return Hit object type.
	 */
	public HitObjectType getHitObjectType()
	{
		return type;
	}

	/**
	 * Returns hit region.
	 *
	 * @return Hit region.
	 */
	public HitRegion getHitRegion()
	{
		return region;
	}

	/**
	 * Changes hit region to rectangular hit region.
	 *
	 * @param rect
	 *            Hit region.
	 */
	public void changeHitRegion(RectF rect)
	{
		// Replaces any kind of region with a rectangle. The object and type stay the same.
		region = new RectangleHitRegion(rect);
	}

	/**
	 * Tests if particular point falls into hit region.
	 *
	 * @param point
	 *            Point.
	 * @return True if point falls into hit region, false otherwise.
	 */
	public boolean hitTest(PointF point)
	{
		// The region must be non-null; a null region passed to the constructor fails here.
		return region.hitTest(point);
	}

	/**
	 * Determines if type of this hit object is SeriesArea.
	 *
	 * @return True if type of this hit object is SeriesArea, false otherwise.
	 */
	public boolean isSeriesArea()
	{
		return type == HitObjectType.SERIES_AREA;
	}

	/**
	 * Determines if type of this hit object is ZoomSlider.
	 *
	 * @return True if type of this hit object is ZoomSlider, false otherwise.
	 */
	public boolean isZoomSlider()
	{
		// Matches only ZOOM_SLIDER, so objects typed ZOOM_SLIDER_LEFT or ZOOM_SLIDER_RIGHT return
		// false here.
		return type == HitObjectType.ZOOM_SLIDER;
	}
	
	/**
	 * Determines if type of this hit object is LegendArea.
	 *
	 * @return True if type of this hit object is LegendArea, false otherwise.
	 */
	public boolean isLegendArea()
	{
		return type == HitObjectType.LEGEND_AREA;
	}
}
