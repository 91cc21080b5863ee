/*
 * An ArrayList of ChartDynamicSettings that adds nothing except a fixed serialVersionUID for
 * serialization.
 */
package com.talronor.mobile.bi.chart.session;

import java.util.ArrayList;

public class SessionSettings extends ArrayList<ChartDynamicSettings> {
	
	private static final long serialVersionUID = 1;

}
