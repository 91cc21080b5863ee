/*
 * A hit object for a series area view, tested against the view's clip bounds as they are when the
 * object is constructed.
 */
package com.talronor.mobile.bi.chart.hit;

import com.talronor.mobile.bi.chart.series.area.SeriesAreaView;

public class SeriesAreaHitObject extends HitObject
{
	public SeriesAreaHitObject(SeriesAreaView seriesAreaView)
	{
		super(seriesAreaView, new RectangleHitRegion(seriesAreaView.getSeriesAreaClipBounds()), HitObjectType.SERIES_AREA);
		
	}
	
}
