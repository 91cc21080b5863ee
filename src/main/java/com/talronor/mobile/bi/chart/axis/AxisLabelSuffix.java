package com.talronor.mobile.bi.chart.axis;

/**
 * Enum of axis label suffixes.
 *
 */
public enum AxisLabelSuffix {

    /**
     * Powers of 1000 from none up to 10^12. AxisLabelFormat maps them to K, M, G and T.
     */
    NONE, KILO, MEGA, GIGA, TERA;
}
