/*
 * Fills the area under a line series with a vertical gradient and then adds the inherited outline
 * and markers. The fill path comes from the diagram points closed down to the zero Y coordinate,
 * while the parent builds its own open path for the stroke. The transparency field feeds only the
 * one-argument solid fill helper; createPaintCommand itself uses the gradient.
 */
package com.talronor.mobile.bi.chart.series.views;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.drawing.GradientMode;
import com.talronor.mobile.bi.chart.drawing.commands.ContainerPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.GradientPathPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.SolidPathPaintCommand;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.area.XYSeriesAreaView;
import com.talronor.mobile.bi.chart.util.ColorUtils;
import com.talronor.mobile.bi.chart.util.PathUtils;

public class AreaSeriesView extends LineSeriesView {		
	private byte transparency;

	public AreaSeriesView(Series series, XYSeriesAreaView areaView) {
		this(series, SeriesViewType.AREA, areaView);
	}
	
	protected AreaSeriesView(Series series, SeriesViewType areaType, XYSeriesAreaView areaView) {
		super(series, areaType, areaView);
		
		// The cast is needed because 0x96 (150) exceeds the byte range, so the stored value is
		// -106.
		transparency = (byte) 0x96;
	}

	public PaintCommand createPaintCommand() {
		PointF[] points = getDiagramPoints();
		Path path = PathUtils.makePathFromPoints(points, getZeroYCoord());
		
		ContainerPaintCommand commands = new ContainerPaintCommand();
		// The fill is added before the parent's outline and markers in the container.
		commands.addCommand(createGradientPathPaintCommand(path));
		commands.addCommand(super.createPaintCommand());
		
		return commands;
	}

	public byte getTransparency() {
		return transparency;
	}

	public void setTransparency(byte transparency) {
		this.transparency = transparency;
	}
	
	protected PaintCommand createSolidPathPaintCommand(Path path) {
		// Blends the series color with the stored transparency byte.
		int transparentColor = ColorUtils.transparentColor(getColor(), transparency);
		return new SolidPathPaintCommand(path, transparentColor);
	}

	protected PaintCommand createSolidPathPaintCommand(Path path, int transparentColor) {
		return new SolidPathPaintCommand(path, transparentColor);
	}
	
	protected PaintCommand createGradientPathPaintCommand(Path path) {
		RectF bounds = new RectF();
		// The path bounds set how far the gradient spans, from the series color to its one-third
		// alpha version from getGradientColor.
		path.computeBounds(bounds, false);
		return new GradientPathPaintCommand(path, bounds, getColor(), getGradientColor(getColor()), GradientMode.VERTICAL);
	}

}
