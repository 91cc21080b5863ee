/*
 * Hosts one Chart and paints it, but leaves touch routing to its parent. Its own onTouchEvent
 * declines every event, and the pager instead calls touchEvent, which forwards to a touch manager
 * chosen by diagram type. setChartDataSource must run before most other members, since they reach
 * through chart without a null check; getChartLayout, isHaveData and onDraw do tolerate a missing
 * chart. Zoom slider and indicator position move in and out through ChartDynamicSettings or a
 * ChartLayout, and are read from and written to the diagram's ZoomSlider.
 */
package com.talronor.mobile.bi.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talronor.mobile.bi.chart.diagram.Diagram;
import com.talronor.mobile.bi.chart.diagram.DiagramType;
import com.talronor.mobile.bi.chart.drawing.SizeF;
import com.talronor.mobile.bi.chart.layout.ChartLayout;
import com.talronor.mobile.bi.chart.layout.ZoomSliderProperties;
import com.talronor.mobile.bi.chart.legend.Legend;
import com.talronor.mobile.bi.chart.series.area.ZoomSlider;
import com.talronor.mobile.bi.chart.series.views.SeriesViewType;
import com.talronor.mobile.bi.chart.session.ChartDynamicSettings;
import com.talronor.mobile.bi.chart.title.ChartTitle;
import com.talronor.mobile.bi.chart.util.ThemeUtils;

public class ChartView extends View {

    public static final int DEFAULT_PADDING = 1;

    /**
     * Snapshot of the series view type and zoom slider state, which restoreInstanceState applies
     * back to the chart.
     */
    class ChartViewSavedState {
        private SeriesViewType viewType;
        private float zoomFactor;
	    private float zoomOffsetPercent;

        public ChartViewSavedState() {
        }

		public ChartViewSavedState(SeriesViewType viewType,
				boolean titleCurrentVisible, boolean legendCurrentVisible,
				float zoomFactor, float zoomOffsetPercent) {
			super();
			this.viewType = viewType;
            this.zoomFactor = zoomFactor;
            this.zoomOffsetPercent = zoomOffsetPercent;
		}
    }

    private Chart chart;

    private IChartTouchManager touchManager;

    public Diagram getDiagram() {
        return chart.getDiagram();
    }

    public Legend getLegend() {
        return chart.getLegend();
    }

    public ChartTitle getTitle() {
        return chart.getTitle();
    }

    public ChartLayout getChartLayout() {
        return  chart == null ? null : chart.getChartLayout();
    }

    public String getReportName() {
        return chart.getReportName();
    }

    /**
     * Returning false leaves events to the parent pager, which passes them in through touchEvent
     * along with its own scrolling flag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public TouchResult touchEvent(MotionEvent event, boolean isScrollingViewPager) {
        return touchManager.onTouchEvent(event, isScrollingViewPager);
    }

    public Chart getChart() {
        return chart;
    }

    /**
     * Each call builds a new Chart and a matching touch manager: pie diagrams get
     * PieChartTouchManager, and every other type gets ChartTouchManager.
     */
    public void setChartDataSource(ChartDataSource dataSource, final ChartLayout chartLayout, int showedSeriesIndex) {
        chart = new Chart(this, dataSource, chartLayout, showedSeriesIndex);
        touchManager = createTouchMangaer(chart.getDiagram().getDiagramType());
    }

    private IChartTouchManager createTouchMangaer(DiagramType diagramType) {
        if (diagramType == DiagramType.PieDiagram) {
            return new PieChartTouchManager(this);
        }

        return new ChartTouchManager(this);
    }

    public void setSeriesViewType(SeriesViewType value) {
        invalidate();
    }

    public ChartView(Context context) {
        super(context);
        initialize(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public void restoreInstanceState(ChartViewSavedState instanceState) {

        // A null snapshot is a no-op; otherwise the series view type is applied before the slider
        // values.
        if (instanceState == null) {
            return;
        }

        chart.changeSeriesViewType(instanceState.viewType);
        updateZoomSlider(instanceState);
    }

    private void updateZoomSlider(ChartViewSavedState instanceState) {
        ZoomSlider zoomSlider = getDiagram().getZoomSlider();
        zoomSlider.setZoomFactor(instanceState.zoomFactor);
	    zoomSlider.setZoomOffsetPercent(instanceState.zoomOffsetPercent);
    }

    public void saveInstanceState(ChartLayout layout) {
        saveZoomSliderProperties(layout);
    }

    private void saveZoomSliderProperties(ChartLayout layout) {
        ZoomSlider zoomSlider = getDiagram().getZoomSlider();
        layout.setProperties(ZoomSliderProperties.getName(), "zoomFactor", zoomSlider.getZoomFactor());
	    layout.setProperties(ZoomSliderProperties.getName(), "zoomOffsetPercent", zoomSlider.getZoomOffsetPercent());
    }

    public void getChartDynamicSettings(ChartDynamicSettings chartDynamicSettings) {
        ZoomSlider zoomSlider = getDiagram().getZoomSlider();
        chartDynamicSettings.setSliderZoomFactor(zoomSlider.getZoomFactor());
        chartDynamicSettings.setSliderOffsetPercent(zoomSlider.getZoomOffsetPercent());
        chartDynamicSettings.setLabelPos(getDiagram().getLabelPos());
    }

    public void setChartDynamicSettings(ChartDynamicSettings chartDynamicSettings) {
        ZoomSlider zoomSlider = getDiagram().getZoomSlider();
        zoomSlider.setZoomFactor(chartDynamicSettings.getSliderZoomFactor());
        zoomSlider.setZoomOffsetPercent(chartDynamicSettings.getSliderOffsetPercent());
        getDiagram().setLabelPos(chartDynamicSettings.getLabelPos());
        // A label position other than -1 puts the touch manager back in indicator mode. This sets
        // only the manager's flag, not the diagram's.
        if (chartDynamicSettings.getLabelPos() != -1) {
            touchManager.setIndicatorMode(true);
        }
    }

    public boolean isHaveData() {
        return chart != null;
    }

    /**
     * Called by ChartTouchManager after a tap toggles the mode, keeping the diagram's indicator
     * flag in step with the manager's.
     */
    public void setIndicatorMode(boolean isIndicatorMode) {
        chart.getDiagram().setIndicatorMode(isIndicatorMode);
        invalidate();
    }

    protected RectF getInternalBounds(Canvas g) {
        // Right and bottom subtract the right and bottom paddings from the size. With the 1px
        // padding on a 100x50 view this gives (1, 1, 99, 49).
        return new RectF(getPaddingLeft(),
                getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before a data source is set. Each frame recomputes size and bounds from
        // the padded area before drawing, so a size change needs no extra hook.
        if (chart != null) {
            RectF bounds = getInternalBounds(canvas);
            chart.onCalculateSize(new SizeF(bounds));
            chart.onBounds(bounds);
            chart.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initialize(Context context) {
        chart = null;
        // Sets one pixel on each side, which getInternalBounds then excludes from the drawing
        // area.
        setPadding(1, 1, 1, 1);
        setBackgroundColor(ThemeUtils.getColor(context, R.attr.area_series_background_color));
    }

    /**
     * Called by the pager when a page is destroyed, before the view is removed.
     */
    public void destroy() {
        chart.destroy();
    }
}
