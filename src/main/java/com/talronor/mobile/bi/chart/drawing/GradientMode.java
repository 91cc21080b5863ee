/*
 * Gradient directions that FillStyle passes on to its gradient paint commands.
 */
package com.talronor.mobile.bi.chart.drawing;

public enum GradientMode {

	HORIZONTAL,
	VERTICAL,
	FORWARD_DIAGONAL,
	BACKWARD_DIAGONAL,
	CENTER
}
