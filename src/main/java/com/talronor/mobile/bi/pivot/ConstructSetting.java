/*
 * Plain holder of two flags that PackChartData reads to decide whether total groups are kept.
 */
package com.talronor.mobile.bi.pivot;

public class ConstructSetting {
	public boolean showRowSum = false;
	public boolean showColumnSum = false;

	public ConstructSetting(boolean showRowSum, boolean showColumnSum) {
		super();
		this.showRowSum = showRowSum;
		this.showColumnSum = showColumnSum;
	}

}
