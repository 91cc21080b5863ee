/*
 * Strokes a path through the diagram points with the line style's thickness, cap and join, then
 * adds point markers when the points are far enough apart. Subclasses keep addMarkers, the outline
 * helper and getGradientColor while swapping how the path is built. The line style is created with
 * the scaled default thickness and is exposed through getLineStyle for option changes.
 */
package com.talronor.mobile.bi.chart.series.views;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.talronor.mobile.bi.chart.diagram.options.LineOptionable;
import com.talronor.mobile.bi.chart.drawing.LineStyle;
import com.talronor.mobile.bi.chart.drawing.SizeScaler;
import com.talronor.mobile.bi.chart.drawing.commands.ContainerPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.OutlinePathPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.markers.Marker;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.area.XYSeriesAreaView;
import com.talronor.mobile.bi.chart.util.PathUtils;

public class LineSeriesView extends PointSeriesView implements LineOptionable {
	/**
	 * Scaled once, when the class loads.
	 */
	public static final float DEFAULT_LINE_THICKNESS = SizeScaler.inst().getScaledSize(2.5f);
	private LineStyle lineStyle;

	public LineSeriesView(Series series, 
			XYSeriesAreaView areaView) {
		this(series, SeriesViewType.LINE, areaView);
	}

	protected LineSeriesView(Series series, SeriesViewType areaType, XYSeriesAreaView areaView) {
		super(series, areaType, areaView);
		
		lineStyle = new LineStyle(DEFAULT_LINE_THICKNESS);
	}
	
	public PaintCommand createPaintCommand() {
		PointF[] points = getDiagramPoints();
		Path path = PathUtils.makePathFromPoints(points);
		ContainerPaintCommand commands = new ContainerPaintCommand();
		commands.addCommand(createOutlinePathPaintCommand(path));
		
		addMarkers(commands, points);
		return commands;
	}

	@Override
	public LineStyle getLineStyle() {
		return lineStyle;
	}

	protected PaintCommand createOutlinePathPaintCommand(Path path) {
		return new OutlinePathPaintCommand(path, getColor(), getLineThickness(), getLineCap(), getLineJoin());
	}

	protected float getLineThickness() {
		return lineStyle.getThickness();
	}

	protected Paint.Cap getLineCap() {
		return lineStyle.getCap();
	}

	protected Paint.Join getLineJoin() {
		return lineStyle.getJoin();
	}
	
	protected void addMarkers(ContainerPaintCommand commands, PointF[] points) {
		// With zero or one point the gap stays at MAX_VALUE, so markers are always added.
		float minimalPointDifference = Float.MAX_VALUE;
		if (points.length > 1)
			minimalPointDifference = Math.abs(points[1].x - points[0].x);
		
		// Only the x gap between the first two points is measured; markers need it to exceed twice
		// the marker size, e.g. size 4 needs more than 8.
		if (getMarker().getSize() * 2 < minimalPointDifference)
			commands.addCommand(Marker.createMarkersPaintCommand(getMarker(), points,
					getPaletteEntry()));

	}
	
	protected int getGradientColor(int color) {
		// Keeps the RGB and divides alpha by three with integer division, e.g. 255 becomes 85.
		return Color.argb(Color.alpha(color) / 3, Color.red(color),
				Color.green(color), Color.blue(color));
	}

}
