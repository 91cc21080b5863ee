/*
 * Base contract: implementers report whether their options may be changed.
 */
package com.talronor.mobile.bi.chart.diagram.options;

public interface Optionable {

	boolean supportOptionsChange();
	
}
