/*
 * Base for chart diagrams. The constructor stores the chart, builds and fills the series
 * collection, then creates the series area view and zoom slider, so subclass factories run inside
 * it before subclass fields are set. Argument and value queries go to the series collection;
 * tooltip, indicator, fling and label-position calls go to the series area view. Scrolling,
 * zooming and destroy are empty hooks here, and endZoom copies the zoom slider's rectangles into
 * the matching hit objects.
 */
package com.talronor.mobile.bi.chart.diagram;

import android.graphics.RectF;

import com.talronor.mobile.bi.chart.Chart;
import com.talronor.mobile.bi.chart.ChartElement;
import com.talronor.mobile.bi.chart.hit.HitObject;
import com.talronor.mobile.bi.chart.hit.HitObjectType;
import com.talronor.mobile.bi.chart.hit.HitTestController;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.SeriesCollection;
import com.talronor.mobile.bi.chart.series.area.SeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.ZoomSlider;
import com.talronor.mobile.bi.chart.util.MinMaxValues;

import java.util.List;

public abstract class Diagram extends ChartElement {

	/**
	 * Assigned first because the subclass factories called below use getChart().
	 */
	private final Chart chart;
	private final SeriesCollection series;
	private final SeriesAreaView seriesAreaView;
	/**
	 * One RectF is kept for the diagram's life, and setSeriesAreaClipBounds copies into it.
	 * Callers of getSeriesAreaClipBounds therefore hold a shared rectangle that changes on the
	 * next layout.
	 */
	private final RectF seriesAreaClipBounds;
	private final ZoomSlider zoomSlider;
	
	public Diagram(Chart chart) {

		this.chart = chart;
		series = createSeriesCollection();
		// The collection is filled from the chart's data source before createSeriesAreaView runs,
		// so the series exist when the view is built.
		series.createSeries(chart.getDataSource());
		seriesAreaView = createSeriesAreaView();
		seriesAreaClipBounds = new RectF();
		zoomSlider = createZoomSlider();
		
	}

	public abstract DiagramType getDiagramType();

	public int getArgumentCount() {
		return series.getArgumentCount();
	}

	public String getArgumentName(int argumentIndex) {
		return series.getArgumentName(argumentIndex);
	}

	public Chart getChart() {
		return chart;
	}

	public HitTestController getHitTestController() {
		return chart.getHitTestController();
	}

	public double getMaxPointValue() {
		return series.getMaxPointValue();
	}

	public double getMinPointValue() {
		return series.getMinPointValue();
	}

	public MinMaxValues getRangeValues() {
		return series.getRangeValues();
	}

	public SeriesCollection getSeries() {
		return series;
	}

	public Series getSeries(int index) {
		return series.getSeries(index);
	}
	
	public Series getCurrentVisibleSeries() {
		return series.getCurrentVisibleSeries();
	}

	public RectF getSeriesAreaClipBounds() {
		return seriesAreaClipBounds;
	}

	public SeriesAreaView getSeriesAreaView() {
		return seriesAreaView;
	}

	public RectF getSeriesAreaViewBounds() {
		return seriesAreaView.getBounds();
	}

	public int getSeriesCount() {
		return series.getSeriesCount();
	}

	public List<Series> getSeriesList() {
		return series.getSeriesList();
	}

	protected abstract SeriesAreaView createSeriesAreaView();
	protected abstract SeriesCollection createSeriesCollection();
	protected abstract ZoomSlider createZoomSlider();

	public void scrollSeriesArea(float deltaX, float deltaY) {
	}

	public void scrollSeriesPointToolTip(float deltaX, float deltaY) {
		seriesAreaView.scrollSeriesPointToolTip(deltaX, deltaY);
	}

	public void indicatorModeOn(float x, float y) {
		// The point-only form passes zero segment width and height.
		seriesAreaView.indicatorModeOn(x, y, 0, 0);
	}

	public void indicatorModeOn(float x, float y, float segmentWidth, float h) {
		seriesAreaView.indicatorModeOn(x, y, segmentWidth, h);
	}

	public void indicatorModeOff() {
		seriesAreaView.indicatorModeOff();
	}

	public void fling(float distanceX, float distanceY, float velocityX, float velocityY) {
		seriesAreaView.fling(distanceX, distanceY, velocityX, velocityY);
	}

	public void adjustSeriesPointToolTip(float x, float y) {
		seriesAreaView.adjustSeriesPointToolTip(x, y);
	}

	public void setSeriesAreaClipBounds(RectF bounds) {
		seriesAreaClipBounds.set(bounds);
	}

	public void zoom(float zoomFactor, float xZoom, float yZoom) {
	}

	public void showSeriesPointDifferenceToolTip(float actualX, float previousX) {
		seriesAreaView.scrollSeriesPointDifferenceToolTip(actualX, previousX);
	}

	public void hideSeriesPointDifferenceToolTip() {
		seriesAreaView.hideSeriesPointDifferenceToolTip();
	}

	public void setIndicatorMode(boolean indicatorMode) {
		seriesAreaView.setIndicatorMode(indicatorMode);
	}
	public int getLabelPos(){
		return seriesAreaView.getLabelPos();
	}
	public void setLabelPos(int pos){
		seriesAreaView.setLabelPos(pos);
	}
	
	public void zoomDelta(float position, boolean isLeft) {
	}

	public void endZoom() {
		// Each of the three hit objects is updated only if it is registered; a missing one is
		// skipped, not an error.
		HitObject hitObject = getHitTestController().getObject(HitObjectType.ZOOM_SLIDER);
		if (hitObject != null) {
			hitObject.changeHitRegion(zoomSlider.getZoomedSliderRectF());
		}
		hitObject = getHitTestController().getObject(HitObjectType.ZOOM_SLIDER_LEFT);
		if (hitObject != null) {
			hitObject.changeHitRegion(zoomSlider.getLeftSliderRectF());
		}
		hitObject = getHitTestController().getObject(HitObjectType.ZOOM_SLIDER_RIGHT);
		if (hitObject != null) {
			hitObject.changeHitRegion(zoomSlider.getRightSliderRectF());
		}
	}

	/**
	 * Returns false unless a subclass overrides it.
	 */
	public boolean supportAxes() {
		return false;
	}

	public ZoomSlider getZoomSlider() {
		return zoomSlider;
	}

	public void destroy() {
	}
}
