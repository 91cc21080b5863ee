/*
 * Adds a Marker getter to the Optionable options-change flag.
 */
package com.talronor.mobile.bi.chart.diagram.options;

import com.talronor.mobile.bi.chart.markers.Marker;

public interface PointOptionable extends Optionable {
	
	Marker getMarker();
}
