/*
 * Acts as the top chart element: it owns a title, a legend and a replaceable diagram, and routes
 * layout, drawing and touch gestures to them. The constructor reads the series view type, palette
 * name and zoom-slider settings from ChartLayout and builds the matching diagram. Layout runs in
 * two passes: onCalculateSize sizes each child, then onBounds places the title at the top, the
 * legend along the bottom and the diagram in the space between. Gesture methods first ask
 * HitTestController which region a point falls in (series area, legend or zoom slider), then
 * forward the gesture to the diagram or the legend.
 */
package com.talronor.mobile.bi.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.diagram.AreaDiagram;
import com.talronor.mobile.bi.chart.diagram.AreaStackedDiagram;
import com.talronor.mobile.bi.chart.diagram.BarDiagram;
import com.talronor.mobile.bi.chart.diagram.BarStackedDiagram;
import com.talronor.mobile.bi.chart.diagram.Diagram;
import com.talronor.mobile.bi.chart.diagram.LineDiagram;
import com.talronor.mobile.bi.chart.diagram.LineSmoothDiagram;
import com.talronor.mobile.bi.chart.diagram.LineStepDiagram;
import com.talronor.mobile.bi.chart.diagram.PieDiagram;
import com.talronor.mobile.bi.chart.diagram.PointDiagram;
import com.talronor.mobile.bi.chart.drawing.SizeF;
import com.talronor.mobile.bi.chart.hit.HitObject;
import com.talronor.mobile.bi.chart.hit.HitObjectType;
import com.talronor.mobile.bi.chart.hit.HitTestController;
import com.talronor.mobile.bi.chart.layout.ChartLayout;
import com.talronor.mobile.bi.chart.layout.ChartProperties;
import com.talronor.mobile.bi.chart.layout.ZoomSliderProperties;
import com.talronor.mobile.bi.chart.legend.Legend;
import com.talronor.mobile.bi.chart.palette.Palette;
import com.talronor.mobile.bi.chart.palette.PaletteRepository;
import com.talronor.mobile.bi.chart.series.SeriesCollection;
import com.talronor.mobile.bi.chart.series.area.ZoomSlider;
import com.talronor.mobile.bi.chart.series.views.SeriesViewType;
import com.talronor.mobile.bi.chart.title.ChartTitle;

public class Chart extends ChartElement
{
	/**
	 * Not final, because changeSeriesViewType replaces it. It is first set during construction
	 * through setProperties, and many methods below use it without a null check.
	 */
	private Diagram diagram;
	private final ChartDataSource dataSource;
	private final ChartView chartView;
	private final HitTestController hitTestController;
    private ChartLayout chartLayout;
    private final ChartTitle title;
    private final Legend legend;
    private final PaletteRepository paletteRepository;
    /**
     * Stored from the constructor and returned by getShowedSeriesIndex; nothing else in this class
     * reads it.
     */
    private int showedSeries = 0;
	
	/**
	 * The hit-test controller, title and legend are created before setProperties runs, because
	 * setProperties sets the legend's visibility and configures the new diagram.
	 */
	public Chart(ChartView chartView, ChartDataSource dataSource, ChartLayout chartLayout, int showedSeries)
	{
		this.chartView = chartView;
		this.dataSource = dataSource;
		this.showedSeries = showedSeries;
		this.hitTestController = new HitTestController(this);
		this.chartLayout = chartLayout;
		this.title = new ChartTitle(this);
		this.legend = new Legend(this);
		this.paletteRepository = PaletteRepository.instance();
		this.setProperties();
	}
	
	/**
	 * Values are cast straight to their expected types, so a property holding another type throws
	 * ClassCastException. The legend is hidden only for PIE. The palette is set as the actual
	 * palette on the repository returned by PaletteRepository.instance().
	 */
	private void setProperties()
	{
        SeriesViewType type = (SeriesViewType) this.chartLayout.getProperties(ChartProperties.getName(), "seriesViewType");
        this.changeSeriesViewType(type);
        String paletteName = (String) this.chartLayout.getProperties(ChartProperties.getName(), "paletteName");
        Palette palette = this.paletteRepository.getPalette(paletteName);
        this.paletteRepository.setActualPalette(palette);
        boolean isLegendVisible = (type != SeriesViewType.PIE);
        this.legend.setVisible(isLegendVisible);
        this.updateZoomSlider();
	}
	
	/**
	 * Copies the zoom factor and offset percent from the zoom-slider properties onto the current
	 * diagram's slider, so it must run after a diagram exists.
	 */
	private void updateZoomSlider()
	{
		ZoomSlider zoomSlider = this.getDiagram().getZoomSlider();
		zoomSlider.setZoomFactor((Float) this.chartLayout.getProperties(ZoomSliderProperties.getName(), "zoomFactor"));
		zoomSlider.setZoomOffsetPercent((Float) this.chartLayout.getProperties(ZoomSliderProperties.getName(), "zoomOffsetPercent"));
	}

	/**
	 * The old diagram is destroyed before its replacement is built. Stacked types fall back to
	 * plain diagrams when isShowSeries() is true; for example, BAR_STACKED with showSeries set
	 * gives a BarDiagram. isShowSeries reads the layout's stored view type, not this argument.
	 * Zoom settings from the layout are applied only by setProperties, not here.
	 */
	public void changeSeriesViewType(SeriesViewType seriesViewType)
	{
		if (diagram != null)
			diagram.destroy();
		switch (seriesViewType)
		{
			case AREA:			diagram = new AreaDiagram(this); break; 
			case AREA_STACKED: 	diagram = isShowSeries() ? new AreaDiagram(this) : new AreaStackedDiagram(this);  break; 
			case BAR: 			diagram = new BarDiagram(this); break; 
			case BAR_STACKED: 	diagram = isShowSeries() ? new BarDiagram(this) : new BarStackedDiagram(this);   break; 
			case LINE: 			diagram = new LineDiagram(this); break; 
			case LINE_SMOOTH: 	diagram = new LineSmoothDiagram(this); break; 
			case LINE_STEP: 	diagram = new LineStepDiagram(this); break; 
			case POINT: 		diagram = new PointDiagram(this); break; 
			case PIE: 			diagram = new PieDiagram(this); break; 
		}
	}

	public void fling(float x, float y, float deltaX, float deltaY)
	{
		diagram.fling(x, y, deltaX, deltaY);
	}
	
	public int getArgumentCount()
	{
		return diagram.getArgumentCount();
	}

	public String getArgumentName(int argumentIndex)
	{
		return diagram.getArgumentName(argumentIndex);
	}

	public ChartDataSource getDataSource()
	{
		return dataSource;
	}
	
	public String getReportName()
	{
		return dataSource.getChartName();
	}

	public Diagram getDiagram()
	{
		return diagram;
	}

	public HitTestController getHitTestController()
	{
		return hitTestController;
	}

	public Legend getLegend()
	{
		return legend;
	}
	
	public ChartLayout getChartLayout()
	{
		return this.chartLayout;
	}
	
	public PaletteRepository getPaletteRepository()
	{
		return this.paletteRepository;
	}

	public SeriesCollection getSeries()
	{
		return diagram.getSeries();
	}

	public ChartTitle getTitle()
	{
		return title;
	}

	public void hitTest(PointF point)
	{

	}

	/**
	 * Stores this chart's own bounds first, then places title, legend and diagram. The diagram
	 * must come last, because its rectangle runs from title.getBottom() to legend.getTop(), which
	 * are set only by the two calls before it.
	 */
	@Override
	public void onBounds(RectF src)
	{
		super.onBounds(src);
		onBoundsTitle();
		onBoundsLegend();
		onBoundsDiagram();
	}

	/**
	 * Does not call super, so the chart's own bounds are not resized here. Each child is measured
	 * against the same maxSize.
	 */
	@Override
	public void onCalculateSize(SizeF maxSize)
	{
		onCalculateTitle(maxSize);
		onCalculateLegend(maxSize);
		onCalculateDiagram(maxSize);
	}

	/**
	 * The diagram is drawn first, so the title and legend paint over it where they overlap.
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		if (diagram != null)
			diagram.onDraw(canvas);
		title.onDraw(canvas);
		legend.onDraw(canvas);
	}

	/**
	 * invalidate() must be called on the UI thread; postInvalidate() below can be called from any
	 * thread.
	 */
	public void onPropertyChanged()
	{
		chartView.invalidate();
	}

	public void postInvalidate()
	{
		chartView.postInvalidate();
	}

	/**
	 * Returns true when the touch hits any hit object, but turns on indicator mode only for the
	 * series area.
	 */
	public boolean down(float x, float y)
    {
        HitObject hitObject = hitTestController.find(x, y);
		if (hitObject != null)
		{
			if (hitObject.isSeriesArea()) 
			{
				diagram.indicatorModeOn(x, y);
		    }
		}
        return hitObject != null;
    }

    public void adjustSeriesPointToolTip(float x, float y)
    {
        diagram.adjustSeriesPointToolTip(x, y);
    }
	
	/**
	 * In tooltip mode, a drag that starts on the series area moves the indicator; otherwise it
	 * scrolls the series area. The legend check is separate, so a start point that hits both the
	 * series and legend areas triggers both actions.
	 */
	public void scroll(float xfrom, float yfrom, float deltaX, float deltaY, boolean isTooltipModeOn)
	{
		if (isTooltipModeOn)
		{
			if (this.hitTestController.hitTest(xfrom, yfrom, HitObjectType.SERIES_AREA))
			{
				diagram.indicatorModeOn(xfrom, yfrom, deltaX, deltaY);
			}
		}
		else
		{
			if (this.hitTestController.hitTest(xfrom, yfrom, HitObjectType.SERIES_AREA))
			{
				diagram.scrollSeriesArea(deltaX, deltaY);
			}
		}
		if (this.hitTestController.hitTest(xfrom, yfrom, HitObjectType.LEGEND_AREA))
			legend.scrollLegend(deltaX);
	}
	
	/**
	 * Only tests whether the gesture starts on the zoom slider; it changes no state.
	 */
	public boolean beginZoom(float xfrom, float yfrom)
	{
		return this.hitTestController.hitTest(xfrom, yfrom, HitObjectType.ZOOM_SLIDER);
	}
	
	public void endZoom()
	{
		diagram.endZoom();
	}
	
	public void zoom(float zoomFactor, float xfrom, float yfrom)
	{
		diagram.zoom(zoomFactor, xfrom, yfrom);
	}

	private void onBoundsDiagram()
	{
		diagram.onBounds(new RectF(getLeft(), title.getBottom(), getRight(), legend.getTop()));
	}

	private void onBoundsLegend()
	{
		// The legend spans the full width at the bottom and keeps the height found in the sizing
		// pass.
		legend.onBounds(new RectF(getLeft(), getBottom() - legend.height(), getRight(), getBottom()));
	}

	private void onBoundsTitle()
	{
		// The title keeps its measured width and height and is anchored at the top-left corner.
		title.onBounds(new RectF(getLeft(), getTop(), getLeft() + title.width(), getTop() + title.height()));
	}

	private void onCalculateDiagram(SizeF maxSize)
	{
		diagram.onCalculateSize(maxSize);
	}

	private void onCalculateLegend(SizeF maxSize)
	{
		legend.onCalculateSize(maxSize);
	}

	private void onCalculateTitle(SizeF maxSize)
	{
		title.onCalculateSize(maxSize);
	}
	
	public Context getContext()
	{
		return this.chartView.getContext();
	}

	/**
	 * A pie layout always counts as showing series. Otherwise a missing showSeries property gives
	 * false, and a non-Boolean value throws ClassCastException.
	 */
	public boolean isShowSeries()
	{
		boolean isPie = isPieDiagram();
		if (isPie)
			return true;
		
		Object value = this.chartLayout.getProperties(ChartProperties.getName(), "showSeries");
        if (value == null)
            return false;
        Boolean showSeries = (Boolean) value;
        return showSeries.booleanValue();
	}

    /**
     * Reads the stored layout property rather than the current diagram's class; a missing value
     * counts as not pie.
     */
    private boolean isPieDiagram()
    {
    	boolean isPie = false;
    	Object value = this.chartLayout.getProperties(ChartProperties.getName(), "seriesViewType");
		if (value != null)
		{
	        SeriesViewType type = (SeriesViewType) value;
	        isPie = (type == SeriesViewType.PIE);
		}
        return isPie;
    }

    public int getShowedSeriesIndex()
	{
		return this.showedSeries;
	}
    
    /**
     * Uses an exact float comparison, so a factor of 1.0001f already counts as zoomed.
     */
    public boolean isZoomed()
    {
    	float zoomFactor = this.diagram.getZoomSlider().getZoomFactor();
    	return (zoomFactor != 1.0f);
    }

	public void destroy()
	{
		this.diagram.destroy();
	}
}
