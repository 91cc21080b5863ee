package com.talronor.mobile.bi.chart.hit;

import android.graphics.RectF;

import com.talronor.mobile.bi.chart.series.area.ZoomSlider;

public class ZoomSliderBorderHitObject extends HitObject
{
	/**
	 * Creates {@link ZoomSliderBorderHitObject} instance.
	 * 
	 * @param zoomSlider
	 * 			Zoom slider.
	 * @param hitRegion
	 * 			Hit region.
	 * @param hitObjectType
	 * 			Hit object type.
	 */
	public ZoomSliderBorderHitObject(ZoomSlider zoomSlider, RectF hitRegion, HitObjectType hitObjectType)
	{
		// The caller picks the type so that the left and right borders can be told apart. Those
		// types fail isZoomSlider.
		super(zoomSlider, new RectangleHitRegion(hitRegion), hitObjectType);
		
	}

}
