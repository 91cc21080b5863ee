/*
 * Base for chart parts: it keeps a bounds rectangle and a padding value, and every geometry getter
 * reads that rectangle. The default onCalculateSize sizes the rectangle at the origin, and
 * onBounds later copies the final placement into it.
 */
package com.talronor.mobile.bi.chart;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Parcel;

import com.talronor.mobile.bi.chart.drawing.SizeF;

public abstract class ChartElement
{
	private RectF bounds;
	private int padding;

	public ChartElement()
	{
		this(new RectF(), 0);
	}

	public ChartElement(RectF bounds)
	{
		this(bounds, 0);
	}

	/**
	 * Keeps the given RectF by reference, so later changes to it by the caller move this element
	 * too.
	 */
	public ChartElement(RectF bounds, int padding)
	{
		this.bounds = bounds;
		this.padding = padding;
	}

	public float centerX()
    {
        return bounds.centerX();
    }
	
	public float centerY()
	{
		return bounds.centerY();
	}

	public float getBottom()
	{
		return bounds.bottom;
	}
	
	public RectF getBounds()
	{
		return bounds;
	}
	
	public float getLeft()
	{
		return bounds.left;
	}
	
	public int getPadding()
	{
		return padding;
	}

	public float getRight()
	{
		return bounds.right;
	}
	
	public float getTop()
	{
		return bounds.top;
	}
	
	public float height()
	{
		return bounds.height();
	}
	
	public void offset(float dx, float dy)
	{
		bounds.offset(dx, dy);
	}
	
	public void offsetTo(float dx, float dy)
	{
		bounds.offsetTo(dx, dy);
	}

	/**
	 * set copies values into the existing rectangle rather than replacing it, so a RectF obtained
	 * earlier from getBounds stays current.
	 */
	public void onBounds(RectF src)
	{
		bounds.set(src);
	}

	public void onCalculateSize(SizeF maxSize)
	{
		setSize(maxSize);
	}
	
	public void onDraw(Canvas canvas)
	{
		
	}

	public void readFromParcel(Parcel parcel)
	{
		
	}

	public void setPadding(int padding)
	{
		this.padding = padding;
	}

	/**
	 * Resets the position to the origin, dropping any earlier offset or placement.
	 */
	public void setSize(SizeF size)
	{
		this.bounds.set(0.0f, 0.0f, size.width(), size.height());
	}
	
	public float width()
	{
		return bounds.width();
	}

	public void writeToParcel(Parcel parcel)
	{

	}
}
