package com.talronor.mobile.bi.chart.hit;

import android.graphics.PointF;

import com.talronor.mobile.bi.chart.Chart;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps hit objects in insertion order. Where regions overlap, the object added earlier wins.
 */
public class HitTestController
{
	
	private List<HitObject> objects;
	private Chart chart;

	/**
	 * Creates {@link HitTestController} instance.
	 *
	 * @param chart
	 *            Chart, for which this {@link HitTestController} is created.
	 */
	public HitTestController(Chart chart)
	{
		this.objects = new ArrayList<HitObject>();
		this.chart = chart;
	}

	/**
	 * Adds object to the list of hit objects.
	 *
	 * @param obj
	 *            Hit object added to the list of hit objects.
	 */
	public void addHitObject(HitObject obj)
	{
		objects.add(obj);
	}

	/**
	 * Finds first {@link HitObject} in the list at given coordinates.
	 *
	 * @param x
	 *            X coordinate of hit object.
	 * @param y
	 *            Y coordinate of hit object.
	 * @return The first {@link HitObject} that is under given coordinates,
	 *         null if there is no {@link HitObject} under these coordinates.
	 */
	public HitObject find(float x, float y)
	{
		return find(new PointF(x, y));
	}

	/**
	 * Finds first {@link HitObject} in the list at given coordinates.
	 *
	 * @param point
	 *            Point.
	 * @return The first {@link HitObject} that is under given coordinates,
	 *         null if there is no {@link HitObject} under these coordinates.
	 */
	public HitObject find(PointF point)
	{
		// The first match wins, so an object meant to take priority over an overlapping one must
		// be added before it.
		for (int i = 0; i < objects.size(); i++)
		{
			if (objects.get(i).hitTest(point))
			{
				return objects.get(i);
			}
		}
		return null;
	}

	/**
	 * Returns chart.
	 *
	 * @return Chart.
	 */
	public Chart getChart()
	{
		return chart;
	}

	/**
	 * Clears elements in the list.
	 */
	public void clearList()
	{
		// After clearing, find returns null everywhere until objects are added again.
		objects.clear();
	}

	/**
	 * Returns size of the list of elements.
	 *
	 * @return Size of list of elements.
	 */
	public int getSize()
	{
		return objects.size();
	}

	/**
	 * Determines whether {@link HitObject} at given coordinates is the same as
	 * {@link HitObject} of particular HitObjectType.
	 *
	 * @param x
	 *            X coordinate of hit object.
	 * @param y
	 *            Y coordinate of hit object.
	 * @param hitObjectType
	 *            {@link HitObjectType}.
	 * @return True if {@link HitObject} of particular HitObjectType situated at
	 *         (x, y) coordinates exist, false otherwise.
	 */
	public boolean hitTest(float x, float y, HitObjectType hitObjectType)
	{
		return hitTest(new PointF(x, y), hitObjectType);
	}

	/**
	 * Determines whether {@link HitObject} at given coordinates is the same as
	 * {@link HitObject} of particular HitObjectType.
	 *
	 * @param point
	 *            Point.
	 * @param hitObjectType
	 *            {@link HitObjectType}.
	 * @return True if {@link HitObject} of particular HitObjectType situated at
	 *         point coordinates exist, false otherwise.
	 */
	public boolean hitTest(PointF point, HitObjectType hitObjectType)
	{
		// Only the first object hit is checked. A matching type lying under an earlier-added
		// object still gives false.
		HitObject obj = find(point);
		if (obj != null && obj.getHitObjectType() == hitObjectType)
			return true;
		else
			return false;
	}
	
	/**
	 * Returns {@link HitObject} of particular HitObjectType.
	 * When {@link HitObject} is not found, null is returned.
	 * 
	 * @param hitObjectType
	 *            {@link HitObjectType}
	 * @return {@link HitObject} of particular HitObjectType
	 */
	public HitObject getObject(HitObjectType hitObjectType){
		// Ignores position and returns the first object of this type in insertion order.
		for(HitObject obj : objects){
			if(obj.getHitObjectType() == hitObjectType)
				return obj;
		}
		return null;
	}
}
