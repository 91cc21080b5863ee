package com.talronor.mobile.bi.chart.hit;

import com.talronor.mobile.bi.chart.legend.Legend;

public class LegendAreaHitObject extends HitObject
{
	/**
	 * Creates {@link LegendAreaHitObject} instance.
	 * 
	 * @param legend
	 * 			Legend.
	 */
	public LegendAreaHitObject(Legend legend)
	{
		// The region uses the rectangle that getBounds returns at construction.
		super(legend, new RectangleHitRegion(legend.getBounds()), HitObjectType.LEGEND_AREA);
	}
}
