/*
 * Adds a LineStyle getter to the Optionable options-change flag.
 */
package com.talronor.mobile.bi.chart.diagram.options;

import com.talronor.mobile.bi.chart.drawing.LineStyle;

public interface LineOptionable extends Optionable {

	LineStyle getLineStyle();
	
}
