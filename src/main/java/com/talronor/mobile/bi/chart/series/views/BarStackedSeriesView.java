/*
 * Draws stacked bars: one bar per point, as wide as the slot allows, running from a base value
 * held in the point's tag to that base plus the point's value. The tag must already hold a Double
 * when createPaintCommand runs. Painting uses this class's own BarStyle instance, not the one
 * returned by getBarStyle.
 */
package com.talronor.mobile.bi.chart.series.views;

import android.graphics.RectF;

import com.talronor.mobile.bi.chart.drawing.BarStyle;
import com.talronor.mobile.bi.chart.drawing.commands.ContainerPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.SeriesPoint;
import com.talronor.mobile.bi.chart.series.area.XYSeriesAreaView;

public class BarStackedSeriesView extends BarSeriesView {
	private BarStyle barStyle;

	public BarStackedSeriesView(Series series, 
			XYSeriesAreaView areaView) {
		super(series, SeriesViewType.BAR_STACKED, areaView);

		barStyle = new BarStyle();
	}
	
	@Override
	public PaintCommand createPaintCommand() {
		ContainerPaintCommand commands = new ContainerPaintCommand();
		
		int barWidth = calculateBestStackedBarWidth();
		// Centers the bar on the argument x, e.g. width 58 shifts it left by 29.
		int baseShift = (barWidth / 2);
		
		for (SeriesPoint point : getSeries()) {
			RectF rect = getSeriesPointStackedBar(point, barWidth);
			rect.offset(-baseShift, 0);
			commands.addCommand(barStyle.createPaintCommand(rect, getPaletteEntry()));
		}
		
		return commands;
	}
	
	private int calculateBestStackedBarWidth() {
		XYSeriesAreaView areaView = (XYSeriesAreaView) getSeriesAreaView();
		
		double argumentInterval = areaView.getArgumentInterval();
		argumentInterval -= 2;
		// Only a 2 pixel gap is taken, since stacked bars share one column, e.g. interval 60 gives
		// 58, capped at 400.
		return (int) Math.min(argumentInterval, 400);
	}
	
	private RectF getSeriesPointStackedBar(SeriesPoint point, int barWidth) {
		XYSeriesAreaView areaView = (XYSeriesAreaView) getSeriesAreaView();

		RectF rect = new RectF();
		rect.left = rect.right = areaView.getXCoord(point);
		rect.right += barWidth;
		
		// The cast fails if the tag is not a Double.
		Double stackedValue = (Double) point.getTag();
		if (point.isNegative()) {
			// For negative values the base is the upper edge and base plus value the lower one.
			rect.top = areaView.getYCoord(stackedValue.doubleValue());
			rect.bottom = areaView.getYCoord(stackedValue.doubleValue() + point.getValue().doubleValue());
		} else {
			rect.top = areaView.getYCoord(stackedValue.doubleValue() + point.getValue().doubleValue());
			rect.bottom = areaView.getYCoord(stackedValue.doubleValue());
		}

		return rect;
	}
}
