/*
 * Lays out, draws and routes gestures for a diagram made of a bordered series area, an X axis
 * under it, a Y axis to its left and a zoom slider along the bottom. The constructor builds both
 * axes over the one series area view and registers the hit objects. onCalculateSize measures the
 * parts, and onBounds places them using the widths and heights the axes and slider report. onDraw
 * paints the border, then the axes, then the series, then the slider. Scrolls and zooms are all
 * handed to the zoom slider that the series area owns.
 */
package com.talronor.mobile.bi.chart.diagram;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.Chart;
import com.talronor.mobile.bi.chart.R;
import com.talronor.mobile.bi.chart.axis.Axis;
import com.talronor.mobile.bi.chart.axis.AxisInterval;
import com.talronor.mobile.bi.chart.axis.AxisX;
import com.talronor.mobile.bi.chart.axis.AxisY;
import com.talronor.mobile.bi.chart.drawing.SizeF;
import com.talronor.mobile.bi.chart.hit.HitObjectType;
import com.talronor.mobile.bi.chart.hit.LegendAreaHitObject;
import com.talronor.mobile.bi.chart.hit.SeriesAreaHitObject;
import com.talronor.mobile.bi.chart.hit.ZoomSliderBorderHitObject;
import com.talronor.mobile.bi.chart.hit.ZoomSliderHitObject;
import com.talronor.mobile.bi.chart.series.area.DiagramYCoordCalculator;
import com.talronor.mobile.bi.chart.series.area.SeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.XYSeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.ZoomSlider;
import com.talronor.mobile.bi.chart.util.DrawHelper;
import com.talronor.mobile.bi.chart.util.ThemeUtils;

public abstract class XYDiagram extends Diagram {

	/**
	 * Stroke width of the border that drawSeriesArea draws around the series area clip bounds.
	 */
	public static final int BORDER_THICKNESS = 1;
	public static final float TICKMARKS_LENGTH = 7.5f;
	
	private AxisX axisX;
	private AxisY axisY;
	
	public XYDiagram(Chart chart) {
		super(chart);
		// Both casts need getSeriesAreaView() to return an XYSeriesAreaView, or construction fails
		// with a ClassCastException.
		this.axisX = new AxisX(this, (XYSeriesAreaView)getSeriesAreaView());
		this.axisY = new AxisY(this, (XYSeriesAreaView)getSeriesAreaView());
		addHitObjects(chart);
	}
	
	private void addHitObjects(Chart chart) {
		// Emptying the list first leaves only these five hit objects registered: legend, series
		// area, slider body, and the slider's left and right edges.
		getHitTestController().clearList();
		getHitTestController().addHitObject(new LegendAreaHitObject(chart.getLegend()));
		getHitTestController().addHitObject(new SeriesAreaHitObject(getSeriesAreaView()));
		getHitTestController().addHitObject(new ZoomSliderHitObject(this.getSeriesAreaView().getZoomSlider()));
                ZoomSlider tmpslider =this.getSeriesAreaView().getZoomSlider();
                // Each edge hit object is given the rectangle the slider returns at this moment,
                // tagged as the left or the right edge.
                getHitTestController().addHitObject(new ZoomSliderBorderHitObject(tmpslider,tmpslider.getLeftSliderRectF(),HitObjectType.ZOOM_SLIDER_LEFT));
                getHitTestController().addHitObject(new ZoomSliderBorderHitObject(tmpslider,tmpslider.getRightSliderRectF(),HitObjectType.ZOOM_SLIDER_RIGHT));
	}
	
	public Axis getAxisX() {
		return axisX;
	}

	public Axis getAxisY() {
		return axisY;
	}

	/**
	 * Positions of the horizontal major grid lines come from an AxisInterval built over the series
	 * area's Y coordinate calculator.
	 */
	public double[] getHorzMajorValues() {
		DiagramYCoordCalculator coordCalculator = ((XYSeriesAreaView)getSeriesAreaView()).getYCoordCalculator();
		AxisInterval interval = new AxisInterval(coordCalculator);
		return interval.getValues();
	}

	/**
	 * Always empty, so no horizontal minor grid lines are drawn.
	 */
	public double[] getHorzMinorValues() {
		return new double[]{};
	}

	public RectF getSeriesAreaBounds() {
		return getSeriesAreaView().getBounds();
	}

	public double[] getVertMajorValues() {
		// Lines fall at the midpoints between neighbouring arguments. For example, 4 arguments
		// give 0.5, 1.5 and 2.5; no arguments give none.
		double[] values = new double[Math.max(0, getArgumentCount() - 1)];
		for (int i = 0; i < getArgumentCount() - 1; i++) {
			values[i] = i + 0.5;
		}
		return values;
	}

	/**
	 * Minor vertical lines sit on each argument index; for example, 3 arguments give 0, 1 and 2.
	 */
	public double[] getVertMinorValues() {
		double[] values = new double[getArgumentCount()];
		for (int i = 0; i < getArgumentCount(); i++) {
			values[i] = i;
		}
		return values;
	}

	@Override
	public void onBounds(RectF bounds) {
		// The base class takes the bounds first, and then the parts are placed inside them.
		super.onBounds(bounds);

                // Example with bounds (0,0,400,300), Y axis width 40, X axis height 30 and slider
                // height 20: series area (40,5,395,245), X axis (40,250,400,280), slider
                // (40,280,400,300), Y axis (0,0,40,300). The 5-unit gap between 245 and 250 comes
                // from subtracting TOP_MARIGN again at the bottom.
                int TOP_MARIGN=5;
                int RIGHT_MARGIN=5;
		
		SeriesAreaView area = getSeriesAreaView();
		ZoomSlider zoomSlider = area.getZoomSlider();
		
		// The clip bounds and the area's own bounds are the same rectangle, so the border drawn by
		// drawSeriesArea lines up with the series; changing one of them means changing the other
		// too.
		setSeriesAreaClipBounds(new RectF(bounds.left + axisY.width(), 
				bounds.top + TOP_MARIGN, 
				bounds.right - RIGHT_MARGIN, 
				bounds.bottom - axisX.height() - zoomSlider.height() - TOP_MARIGN));
		
		area.onBounds(new RectF(bounds.left + axisY.width(), 
				bounds.top + TOP_MARIGN, 
				bounds.right - RIGHT_MARGIN, 
				bounds.bottom - axisX.height() - zoomSlider.height() - TOP_MARIGN));
		// The slider takes the full height band at the very bottom and, unlike the series area,
		// reaches bounds.right with no right margin.
		zoomSlider.onBounds(new RectF(bounds.left + axisY.width(), 
				bounds.bottom - zoomSlider.height(), 
				bounds.right, 
				bounds.bottom));
		
		// The X axis band sits directly above the slider and has the same left and right edges.
		axisX.onBounds(new RectF(bounds.left + axisY.width(), 
				bounds.bottom - axisX.height() - zoomSlider.height(), 
				bounds.right, 
				bounds.bottom - zoomSlider.height()));

		// The Y axis fills the left strip over the whole height, including the rows beside the X
		// axis and the slider.
		axisY.onBounds(new RectF(bounds.left, 
				bounds.top, 
				bounds.left + axisY.width(), 
				bounds.bottom));
	}
	
	@Override
	public void onCalculateSize(SizeF size) {
		// Every part measures against the same size. The slider's width is reduced by
		// axisY.width(), so the Y axis has to be measured before the slider.
		SeriesAreaView area = getSeriesAreaView();
		area.onCalculateSize(size);
		axisX.onCalculateSize(size);
		axisY.onCalculateSize(size);
		area.getZoomSlider().onCalculateSize(new SizeF(size.width() - axisY.width(), size.height()));
		
		setSize(size);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Each later paint lies over the earlier ones: first the border, then the axes, then the
		// series contents, and the slider last.
		drawSeriesArea(canvas);
		drawAxis(canvas, axisX);
		drawAxis(canvas, axisY);
		
		SeriesAreaView area = getSeriesAreaView();
		area.createPaintCommand().execute(canvas);
		
		ZoomSlider zoomSlider = area.getZoomSlider();
		zoomSlider.createPaintCommand().execute(canvas);
				
	}

	@Override
	public void scrollSeriesArea(float deltaX, float deltaY) {
		// Only the horizontal delta moves the slider; deltaY is ignored.
		getSeriesAreaView().getZoomSlider().slide(deltaX);
	}
	
	@Override
	public boolean supportAxes() {
		return true;
	}
	
	@Override
	public DiagramType getDiagramType() {
		return DiagramType.XYDiagram;
	}

	@Override
	public void zoom(float zoomFactor, float xZoom, float yZoom) {
		// After the slider zooms, the X axis's item-visible flag is set to false through
		// setItemVisiableSet.
		getSeriesAreaView().getZoomSlider().zoom(zoomFactor, xZoom, yZoom);
		((AxisX)getAxisX()).setItemVisiableSet(false);
	}
        
        @Override
	public void zoomDelta(float deltaX,boolean isLeftSlider){
            // The slider moves its left edge or its right edge by deltaX, as isLeftSlider says.
            getSeriesAreaView().getZoomSlider().zoomDelta(deltaX,isLeftSlider);
        };
	
	protected void drawAxis(Canvas canvas, Axis axis) {
		axis.onDraw(canvas);
	}
	
	protected void drawSeriesArea(Canvas canvas) {
		// The colour is read from the theme attribute area_series_border_color of the chart's
		// context.
		DrawHelper.drawBorder(canvas, 
				getSeriesAreaClipBounds(), 
				ThemeUtils.getColor(getChart().getContext(), 
						R.attr.area_series_border_color), 
				BORDER_THICKNESS);
	}

}
