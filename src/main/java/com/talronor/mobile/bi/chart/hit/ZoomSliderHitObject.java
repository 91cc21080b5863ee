package com.talronor.mobile.bi.chart.hit;

import com.talronor.mobile.bi.chart.series.area.ZoomSlider;

public class ZoomSliderHitObject extends HitObject
{
	/**
	 * Creates {@link ZoomSliderHitObject} instance.
	 * 
	 * @param zoomSlider
	 * 			Zoom slider.
	 */
	public ZoomSliderHitObject(ZoomSlider zoomSlider)
	{
		// Covers the zoomed slider rectangle and is typed ZOOM_SLIDER, so isZoomSlider returns
		// true.
		super(zoomSlider, new RectangleHitRegion(zoomSlider.getZoomedSliderRectF()), HitObjectType.ZOOM_SLIDER);
		
	}

}
