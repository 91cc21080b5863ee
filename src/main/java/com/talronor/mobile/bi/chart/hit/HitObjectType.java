package com.talronor.mobile.bi.chart.hit;

/**
 * Tags what a hit object stands for. Lookups compare the tags by identity.
 */
public enum HitObjectType
{
	/**
	 * Defines series area.
	 */
	SERIES_AREA,

	/**
	 * Defines element of zoom slider.
	 */
	ZOOM_SLIDER,

	/**
	 * Defines left element of zoom slider.
	 */
	ZOOM_SLIDER_LEFT,

	/**
	 * Defines right element of zoom slider.
	 */
	ZOOM_SLIDER_RIGHT,

	/**
	 * Defines legend area.
	 */
	LEGEND_AREA;
}
