package com.talronor.mobile.bi.chart.drawing.commands;

import com.talronor.mobile.bi.chart.drawing.shapes.Polygonable;

/**
 * Fills a polygon by passing the path it returns to the solid path command.
 */
public class SolidPolygonPaintCommand extends SolidPathPaintCommand
{
	/**
	 * Creates {@link SolidPolygonPaintCommand} instance.
	 * 
	 * @param polygon
	 *            Polygon to be drawn.
	 * @param color
	 *            Fill color.
	 */
	public SolidPolygonPaintCommand(Polygonable polygon, int color)
	{
		super(polygon.getPath(), color);
	}
}
