/*
 * Keeps pinch-zoom state for one series area: a cumulative zoom factor clamped to 1..5, the pinch
 * centre coordinates and an accumulated pan offset. setOffset limits each pan step to the gap
 * between the area's bounds and its clip bounds, so a single step cannot drag an edge of the
 * bounds inside the clip.
 */
package com.talronor.mobile.bi.chart.series.area;

import android.graphics.RectF;

public class SeriesAreaZoom
{
	public static final int	MIN_ZOOM_FACTOR	= 1;
	public static final int	MAX_ZOOM_FACTOR	= 5;

	private SeriesAreaView	area;

	private float			zoomFactor;
	private float			zoomX;
	private float			zoomY;
	private float			offsetX;
	private float			offsetY;

	public SeriesAreaZoom(SeriesAreaView area)
	{
		this.area = area;
		this.zoomFactor = 1.0f;
		this.zoomX = 0;
		this.zoomY = 0;
		this.offsetX = 0;
		this.offsetY = 0;
	}

	public float getOffsetX()
	{
		return offsetX;
	}

	public float getOffsetY()
	{
		return offsetY;
	}

	public float getZoomFactor()
	{
		return zoomFactor;
	}

	public float getZoomX()
	{
		return zoomX;
	}

	public float getZoomY()
	{
		return zoomY;
	}

	public void setOffset(float offsetX, float offsetY)
	{
		RectF oldBounds = new RectF(area.getSeriesAreaClipBounds());
		RectF newBounds = new RectF(area.getBounds());

		// Gaps per side, e.g. bounds left 50 and clip left 100 give -50, bounds right 500 and clip
		// right 400 give 100; a requested dx of 150 is then clamped to 100.
		float maxLeftOffset = newBounds.left - oldBounds.left;
		float maxRightOffset = newBounds.right - oldBounds.right;
		float maxTopOffset = newBounds.top - oldBounds.top;
		float maxBottomOffset = newBounds.bottom - oldBounds.bottom;

		// The clamp applies to this step only; the running total is added to, not re-clamped.
		this.offsetX += Math.max(maxLeftOffset, Math.min(maxRightOffset, offsetX));
		this.offsetY += Math.max(maxTopOffset, Math.min(maxBottomOffset, offsetY));
	}

	public void setOffsetY(float offsetY)
	{
		// Replaces the vertical offset outright, unlike setOffset, which adds to it.
		this.offsetY = offsetY;
	}

	public void setZoomFactor(float zoomFactor)
	{
		// Relative change: two calls with 2 give 4, and a third is clamped to 5 rather than 8.
		this.zoomFactor *= zoomFactor;

		this.zoomFactor = Math.max(MIN_ZOOM_FACTOR, Math.min(MAX_ZOOM_FACTOR, this.zoomFactor));
	}

	public void setZoomX(float zoomCenterXCoord)
	{
		this.zoomX = zoomCenterXCoord;
	}

	public void setZoomY(float zoomCenterYCoord)
	{
		this.zoomY = zoomCenterYCoord;
	}

}
