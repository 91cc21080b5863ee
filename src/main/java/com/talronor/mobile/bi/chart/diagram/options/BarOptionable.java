/*
 * Adds a BarStyle getter to the Optionable options-change flag.
 */
package com.talronor.mobile.bi.chart.diagram.options;

import com.talronor.mobile.bi.chart.drawing.BarStyle;

public interface BarOptionable extends Optionable {

	BarStyle getBarStyle();
	
}
