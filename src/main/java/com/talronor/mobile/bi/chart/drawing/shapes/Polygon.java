/*
 * Treats a line strip as a polygon, with bounds and a closed path computed by the utility classes
 * from the stored strip on each call.
 */
package com.talronor.mobile.bi.chart.drawing.shapes;

import android.graphics.Path;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.util.MathUtils;
import com.talronor.mobile.bi.chart.util.PathUtils;

public class Polygon implements Polygonable
{
	private LineStrip points;

	public Polygon(LineStrip points)
	{
		this.points = points;
	}

	@Override
	public RectF getBounds()
	{
		return MathUtils.makeLineStripRectangle(points);
	}

	@Override
	public Path getPath()
	{
		return PathUtils.makeClosedPathFromLineStip(points);
	}
}
