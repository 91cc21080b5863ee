package com.talronor.mobile.bi.chart.series.area;

//listner of notifies about current portion on pie chart (use for pies with two families to synchronize current portion)
public interface ICurrentPortionListner {
	/**
	 * Called on every registered pie except the one whose animation caused the update.
	 */
	public void setCurrentPortion(String argName);
}
