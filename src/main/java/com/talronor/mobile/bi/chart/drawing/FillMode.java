/*
 * How FillStyle fills a shape: not at all, one colour, or a two-colour gradient.
 */
package com.talronor.mobile.bi.chart.drawing;

public enum FillMode {

	EMPTY,
	SOLID,
	GRADIENT
}
