/*
 * Builds the paint command for one bar: a backward-diagonal gradient fill followed by a border of
 * thickness 2, both coloured from one palette entry. The fill's two colours are a half-alpha copy
 * of the entry colour and the colour itself, and the border colour passed in replaces the border's
 * stored colour.
 */
package com.talronor.mobile.bi.chart.drawing;

import android.graphics.Color;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.drawing.commands.ContainerPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.palette.PaletteEntry;

public class BarStyle {

	private FillStyle fillStyle;
	private Border border;
	
	public BarStyle() {
		this.fillStyle = new FillStyle(FillMode.GRADIENT, GradientMode.BACKWARD_DIAGONAL);
		this.border = new Border(2);
	}
	
	public PaintCommand createPaintCommand(RectF rect, PaletteEntry paletteEntry) {
		ContainerPaintCommand paintCommand = new ContainerPaintCommand();
		// The fill is added to the container before the border, so if the container runs its
		// commands in the order they were added, the outline lies over the fill's edges.
		paintCommand.addCommand(fillStyle.createPaintCommand(rect, getGradientColor(paletteEntry.getColor()), paletteEntry.getColor()));
		paintCommand.addCommand(border.createPaintCommand(rect, paletteEntry.getColor()));
		return paintCommand;
	}
	
	public FillStyle getFillStyle() {
		return fillStyle;
	}
		
	public Border getBorder() {
		return border;
	}
	
	/**
	 * Only alpha changes, and it is halved with integer division; for example, 0xFF336699 gives
	 * alpha 255/2 = 127, so the result is 0x7F336699.
	 */
	protected int getGradientColor(int color) {
		int a = Color.alpha(color) / 2;
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		
		return Color.argb(a, r, g, b);
	}
}
