/*
 * Constant bar layout values: padding and spacing of 1, maximum width 400; instances carry no
 * state.
 */
package com.talronor.mobile.bi.chart.diagram.options;

import java.io.Serializable;

public final class BarOptions implements Serializable {

	private static final long serialVersionUID = 7342551951967103032L;

	public static final int BAR_PADDING = 1;
	public static final int BAR_SPACING = 1;
	public static final int BAR_MAX_WIDTH = 400;
}
