/*
 * Draws one rectangle per point, with bars of several bar series set side by side in each argument
 * slot. The width comes from calculateBestBarWidth, each bar moves right by its series index, and
 * the whole group moves left by about half the argument interval. The BarStyle turns each
 * rectangle into a paint command with the palette entry.
 */
package com.talronor.mobile.bi.chart.series.views;

import android.graphics.RectF;

import com.talronor.mobile.bi.chart.diagram.options.BarOptionable;
import com.talronor.mobile.bi.chart.drawing.BarStyle;
import com.talronor.mobile.bi.chart.drawing.commands.ContainerPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.SeriesPoint;
import com.talronor.mobile.bi.chart.series.area.XYSeriesAreaView;

public class BarSeriesView extends XYSeriesView implements BarOptionable {
	private BarStyle barStyle;

	public BarSeriesView(Series series, 
			XYSeriesAreaView areaView) {
		this(series, SeriesViewType.BAR, areaView);
		
		// The protected constructor also sets barStyle, so subclasses never see it null.
		barStyle = new BarStyle();
	}
	
	protected BarSeriesView(Series series, SeriesViewType areaType, XYSeriesAreaView areaView) {
		super(series, areaType, areaView);
		barStyle = new BarStyle();
	}

	@Override
	public PaintCommand createPaintCommand() {
		ContainerPaintCommand commands = new ContainerPaintCommand();
		
		XYSeriesAreaView areaView = (XYSeriesAreaView) getSeriesAreaView();
		
		int barWidth = calculateBestBarWidth();
		// Half the argument interval less one, truncated, e.g. an interval of 60 gives 29.
		int baseShift = (int) (areaView.getArgumentInterval()/2.0 - 1);
		
		for (SeriesPoint point : getSeries()) {
			RectF bar = getSeriesPointBar(point, barWidth, areaView.indexOf(this));
			bar.offset(-baseShift, 0);
			commands.addCommand(barStyle.createPaintCommand(bar, getPaletteEntry()));
		}
		
		return commands;
	}

	public BarStyle getBarStyle() {
		return barStyle;
	}
	@Override
	public boolean supportOptionsChange() {
		return true;
	}
	
	protected int calculateBestBarWidth() {
		XYSeriesAreaView areaView =  (XYSeriesAreaView) getSeriesAreaView();
		
		double argumentInterval = areaView.getArgumentInterval();
		int barViewCount = areaView.getSeriesCount(SeriesViewType.BAR);

		argumentInterval -= 2;
		// Leaves 2 pixels per slot and 1 pixel between bars, e.g. interval 60 with 3 bar series
		// gives 60 - 2 - 2 = 56, then 56 / 3 truncates to 18, capped at 400.
		argumentInterval -= 1 * (barViewCount - 1);
		return (int) Math.min(argumentInterval/barViewCount, 400);
	}
	
	protected RectF getSeriesPointBar(SeriesPoint point, int barWidth, int seriesIndex) {
		XYSeriesAreaView areaView = (XYSeriesAreaView) getSeriesAreaView();

		float x = areaView.getXCoord(point);
		float y = areaView.getYCoord(point);

		// Each series sits one bar plus a 1 pixel gap further right, e.g. index 2 with width 18
		// shifts by 38.
		float xShift = (barWidth + 1) * seriesIndex;
		
		RectF bar = new RectF();
		bar.left = xShift + x;
		bar.right = xShift + x + barWidth;
		// Negative points hang from the zero line down to y, so top stays above bottom in screen
		// coordinates.
		if (point.isNegative()) {
			bar.top = areaView.getZeroYCoord();
			bar.bottom = y;
		} else {
			bar.top = y;
			bar.bottom = areaView.getZeroYCoord();
		}
		
		return bar;
	}
}
