package com.talronor.mobile.bi.chart.series;

/**
 * Flag on each Series: usable data, a zero total, or mixed-sign pie values.
 */
public enum InvalidSeriesDataType {
	VALID_DATA, NO_VALUES, PIE_INVALID_VALUES
}
