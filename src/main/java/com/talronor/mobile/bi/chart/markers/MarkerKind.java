/*
 * Marker shapes to choose from; NONE draws nothing.
 */
package com.talronor.mobile.bi.chart.markers;

public enum MarkerKind
{
    NONE,
    CIRCLE,
    TRIANGLE,
    INVERTED_TRIANGLE,
    SQUARE,
    DIAMOND,
    PLUS,
    CROSS;
}
