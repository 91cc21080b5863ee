/*
 * Supplies a chart's data as indexed arguments and named series, with one value for each argument
 * and series pair.
 */
package com.talronor.mobile.bi.chart;

import java.io.Serializable;

public interface ChartDataSource extends Serializable
{
    Object getArgument(int argumentIndex);
    int getArgumentCount();
    String getChartName();
    int getSeriesCount();
    String getSeriesName(int seriesIndex);
    Object getValue(int argumentIndex, int seriesIndex);
}
