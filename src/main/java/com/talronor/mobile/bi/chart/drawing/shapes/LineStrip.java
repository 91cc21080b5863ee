/*
 * An ordered list of points forming an open polyline, which can be flattened into an interleaved
 * array of x and y floats.
 */
package com.talronor.mobile.bi.chart.drawing.shapes;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collection;

public class LineStrip extends ArrayList<PointF>
{
	private static final long serialVersionUID = 2727564384070012049L;

	public LineStrip()
	{
		super();
	}

	public LineStrip(Collection<PointF> collection)
	{
		super(collection);
	}

	public LineStrip(int capacity)
	{
		super(capacity);
	}

	/**
	 * Point i fills slots 2i and 2i+1, so three points give six floats.
	 */
	public float[] getCoords()
	{
		final float[] coords = new float[size() * 2];
		
		for(int i = 0; i < size(); ++i)
		{
			final PointF point = get(i);
			
			coords[i * 2] = point.x;
			coords[i * 2 + 1] = point.y;
		}
		
		return coords;
	}

	// A strip with fewer than two points has no drawable segment.
	@Override
	public boolean isEmpty()
	{
		return size() < 2;
	}
}
