/*
 * Pie diagram without axes. The constructor resets the hit test list and registers the legend and
 * series area as hit objects. onCalculateSize lets the series area view measure itself, then takes
 * the full space. onBounds gives both the clip bounds and the view a rectangle inset 5 px at top,
 * bottom and right. onDraw runs the view's paint command, and destroy releases the view.
 */
package com.talronor.mobile.bi.chart.diagram;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.Chart;
import com.talronor.mobile.bi.chart.drawing.SizeF;
import com.talronor.mobile.bi.chart.hit.LegendAreaHitObject;
import com.talronor.mobile.bi.chart.hit.SeriesAreaHitObject;
import com.talronor.mobile.bi.chart.series.PieSeriesCollection;
import com.talronor.mobile.bi.chart.series.SeriesCollection;
import com.talronor.mobile.bi.chart.series.area.PieSeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.SeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.ZoomSlider;

public class PieDiagram extends Diagram {

	public PieDiagram(Chart chart) {
		super(chart);
		// Runs after super() so that getSeriesAreaView() already returns the view created by
		// Diagram's constructor.
		addHitObjects(chart);
	}

	@Override
	protected SeriesAreaView createSeriesAreaView() {
		return new PieSeriesAreaView(this);
	}

	@Override
	protected SeriesCollection createSeriesCollection() {
		return new PieSeriesCollection(getChart());
	}

	@Override
	protected ZoomSlider createZoomSlider() {
		return new ZoomSlider();
	}

	private void addHitObjects(Chart chart) {
		// Clearing drops any hit objects already registered on the chart's controller, leaving
		// only the legend and series area.
		getHitTestController().clearList();
		getHitTestController().addHitObject(new LegendAreaHitObject(chart.getLegend()));
		getHitTestController().addHitObject(new SeriesAreaHitObject(getSeriesAreaView()));
	}

	@Override
	public void onBounds(RectF rect) {
		super.onBounds(rect);

		// The top inset is applied to the bottom as well: bounds of 0,0,300,200 give an area of
		// 0,5,295,195.
		final int TOP_MARIGN = 5;
		final int RIGHT_MARGIN = 5;
		SeriesAreaView area = getSeriesAreaView();
		setSeriesAreaClipBounds(new RectF(rect.left, rect.top + TOP_MARIGN, rect.right
				- RIGHT_MARGIN, rect.bottom - TOP_MARIGN));
		area.onBounds(new RectF(rect.left, rect.top + TOP_MARIGN, rect.right - RIGHT_MARGIN,
				rect.bottom - TOP_MARIGN));
	}

	@Override
	public void onCalculateSize(SizeF maxSize) {
		SeriesAreaView area = getSeriesAreaView();
		area.onCalculateSize(maxSize);
		// The diagram claims all of maxSize, whatever size the area view computed.
		setSize(maxSize);
	}

	@Override
	public void onDraw(Canvas canvas) {
		SeriesAreaView area = getSeriesAreaView();
		area.createPaintCommand().execute(canvas);
	}

	@Override
	public boolean supportAxes() {
		return false;
	}

	@Override
	public DiagramType getDiagramType() {
		return DiagramType.PieDiagram;
	}

	@Override
	public void destroy() {
		getSeriesAreaView().destroy();
	}
}
