/*
 * Keeps a circle's centre and radius and builds both shape views from them: the bounding square
 * through MathUtils and a path holding one circle.
 */
package com.talronor.mobile.bi.chart.drawing.shapes;

import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.util.MathUtils;

/**
 * Circle given by its centre and radius, e.g. the circle point marker.
 */
public class Circle implements Polygonable
{
	private float x;
	private float y;
	private float radius;

	public Circle(float x, float y, float radius)
	{
		this.x = x;
		this.y = y;
		this.radius = radius;
	}

	@Override
	public RectF getBounds()
	{
		// For centre (10, 20) and radius 5 the bounds are left 5, top 15, right 15, bottom 25.
		return MathUtils.makeCircleRectangle(x, y, radius);
	}

	@Override
	public Path getPath()
	{
		Path path = new Path();
		path.addCircle(x, y, radius, Direction.CW);
		return path;
	}
}
