/*
 * Column description for a sparkline, always typed SPARK, that links to a measure column and a
 * time-dimension column; both links stay null until their setters run.
 */
package com.talronor.mobile.bi.pivot.core.data;

import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;

public class SparklineDataColumnInfo extends DataColumnInfo {

	private static final long serialVersionUID = 3781573362318916628L;

	private DataColumnInfo sparklineMeasure;
	private DataColumnInfo sparklineTimeDim;
	
	/**
	 * Every sparkline column gets the SPARK type, so callers supply only a name and a caption.
	 */
	public SparklineDataColumnInfo(String columnName, String columnCaption) {
		super(columnName, columnCaption, PivotColumnType.SPARK);
	}
	
	public DataColumnInfo getSparklineMeasure() {
		return sparklineMeasure;
	}
	
	public void setSparklineMeasure(DataColumnInfo sparklineMeasure) {
		this.sparklineMeasure = sparklineMeasure;
	}

	public DataColumnInfo getSparklineTimeDim() {
		return sparklineTimeDim;
	}
	
	public void setSparklineTimeDim(DataColumnInfo sparklineTimeDim) {
		this.sparklineTimeDim = sparklineTimeDim;
	}
}
