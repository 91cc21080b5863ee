/*
 * Draws the series as a smooth Bezier curve through the diagram points instead of straight
 * segments. The stroke uses only color and thickness, so the line style's cap and join play no
 * part here.
 */
package com.talronor.mobile.bi.chart.series.views;

import android.graphics.Path;
import android.graphics.PointF;

import com.talronor.mobile.bi.chart.drawing.commands.ContainerPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.OutlineBezierPathPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.area.XYSeriesAreaView;
import com.talronor.mobile.bi.chart.util.PathUtils;

public class LineSmoothSeriesView extends LineSeriesView {
	public LineSmoothSeriesView(Series series, 
			XYSeriesAreaView areaView) {
		super(series, SeriesViewType.LINE_SMOOTH, areaView);
	}
	
	public PaintCommand createPaintCommand() {
		PointF[] points = getDiagramPoints();
		Path path = PathUtils.makeBezierPathFromPoints(points);

		ContainerPaintCommand commands = new ContainerPaintCommand();
		commands.addCommand(createOutlineBezierPathPaintCommand(path));
		
		// Markers go at the original data points, not at points along the curve.
		addMarkers(commands, points);
		return commands;
	}

	protected PaintCommand createOutlineBezierPathPaintCommand(Path path) {
		return new OutlineBezierPathPaintCommand(path, getColor(), getLineThickness());
	}

}
