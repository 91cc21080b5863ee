/*
 * Draws the series as a stepped line, choosing between the inverted and regular step path builders
 * by invertedStep, which starts as true. The stroke and markers come from LineSeriesView.
 */
package com.talronor.mobile.bi.chart.series.views;

import android.graphics.Path;
import android.graphics.PointF;

import com.talronor.mobile.bi.chart.drawing.commands.ContainerPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.area.XYSeriesAreaView;
import com.talronor.mobile.bi.chart.util.PathUtils;

public class LineStepSeriesView extends LineSeriesView {
	private boolean invertedStep;

	public LineStepSeriesView(Series series, XYSeriesAreaView areaView) {
		super(series, SeriesViewType.LINE_STEP, areaView);
		
		invertedStep = true;
	}
	
	public PaintCommand createPaintCommand() {
		PointF[] points = getDiagramPoints();
		Path path = makeStepPathFromPoints(points);

		ContainerPaintCommand commands = new ContainerPaintCommand();
		commands.addCommand(createOutlinePathPaintCommand(path));
		
		addMarkers(commands, points);
		return commands;
	}

	public boolean isInvertedStep() {
		return invertedStep;
	}

	public void setInvertedStep(boolean invertedStep) {
		this.invertedStep = invertedStep;
	}

	protected Path makeStepPathFromPoints(PointF[] points) {
		// The flag is read on each paint, so setInvertedStep takes effect at the next
		// createPaintCommand.
		return invertedStep ? PathUtils.makeInvertedStepPathFromPoints(points)
				: PathUtils.makeStepPathFromPoints(points);
	}

}
