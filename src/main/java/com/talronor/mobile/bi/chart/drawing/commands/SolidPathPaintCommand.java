package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

/**
 * Arbitrary filled shape command.
 * 
 */
public class SolidPathPaintCommand extends PathPaintCommand {
	private int color;

	/**
	 * @param path
	 *            - representation of an arbitrary shape.
	 * @param color
	 *            - color of the shape
	 */
	public SolidPathPaintCommand(Path path, int color) {
		super(path);

		this.color = color;
	}

	@Override
	public void execute(Canvas surface) {
		Paint paint = createPaint();
		paint.setColor(color);
		// FILL implicitly closes open subpaths and fills them by the path's fill type.
		paint.setStyle(Style.FILL);
		surface.drawPath(getPath(), paint);
	}
}
