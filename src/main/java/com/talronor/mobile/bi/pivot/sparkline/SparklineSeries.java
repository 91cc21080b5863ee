/*
 * Pairs a measure column with the color its sparkline is drawn in.
 */
package com.talronor.mobile.bi.pivot.sparkline;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;

public class SparklineSeries {
	
	private DataColumnInfo data;
	private int color;
	
	public SparklineSeries(DataColumnInfo data, int color){
		this.setData(data);
		this.setColor(color);
	}

	public DataColumnInfo getData() {
		return data;
	}

	public void setData(DataColumnInfo data) {
		this.data = data;
	}

	public int getColor() {
		return color;
	}
	
	public String getHexColor() {
		// Drops the alpha byte, so 0xFF336699 becomes "#336699".
		return String.format("#%06X",(0xFFFFFF & this.color));
	}

	public void setColor(int color) {
		this.color = color;
	}
	
}
