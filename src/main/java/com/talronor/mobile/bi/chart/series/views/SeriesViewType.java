/*
 * Lists the chart view types a series can use. fromString turns a stored name into a constant.
 */
package com.talronor.mobile.bi.chart.series.views;

public enum SeriesViewType {
    AREA,
    AREA_STACKED,
    BAR,
    BAR_STACKED,
    LINE,
    LINE_SMOOTH,
    LINE_STEP,
    POINT,
    PIE;

    /**
     * Matching is exact and case-sensitive. Unknown names, such as "line" or "PIE_3D", fall back
     * to LINE. A null argument throws NullPointerException because equals is called on it.
     */
    public static SeriesViewType fromString(final String str) {
        if (str.equals("AREA")) {
            return SeriesViewType.AREA;
        } else if (str.equals("AREA_STACKED")) {
            return SeriesViewType.AREA_STACKED;
        } else if (str.equals("BAR")) {
            return SeriesViewType.BAR;
        } else if (str.equals("BAR_STACKED")) {
            return SeriesViewType.BAR_STACKED;
        } else if (str.equals("LINE")) {
            return SeriesViewType.LINE;
        } else if (str.equals("LINE_SMOOTH")) {
            return SeriesViewType.LINE_SMOOTH;
        } else if (str.equals("LINE_STEP")) {
            return SeriesViewType.LINE_STEP;
        } else if (str.equals("POINT")) {
            return SeriesViewType.POINT;
        } else if (str.equals("PIE")) {
            return SeriesViewType.PIE;
        } else {
            return SeriesViewType.LINE;
        }
    }
}
