/*
 * Three stroke patterns a line can take: solid, dashed or dotted.
 */
package com.talronor.mobile.bi.chart.drawing;

public enum DashStyle {

	SOLID,
	DASH,
	DOT
}
