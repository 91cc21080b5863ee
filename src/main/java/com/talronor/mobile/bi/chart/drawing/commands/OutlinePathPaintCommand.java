package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;

/**
 * Arbitrary path with an outline drawn in specified thickness.
 * 
 */
public class OutlinePathPaintCommand extends PathPaintCommand {
	private int color;
	private float thickness;
	private Cap cap;
	private Join join;

	/**
	 * @see #OutlinePathPaintCommand(Path, int, float, Cap, Join)
	 */
	public OutlinePathPaintCommand(Path path, int color, float thicknessInPixels) {
		// BUTT ends the stroke exactly at the endpoints. BEVEL cuts corners flat, avoiding long
		// miter spikes at sharp angles.
		this(path, color, thicknessInPixels, Cap.BUTT, Join.BEVEL);
	}
	
	/**
	 * @param path
	 *            - arbitrary path, look {@link Path}
	 * @param color
	 *            - color of the path's outline.
	 * @param thicknessInPixels
	 *            - path's outline thickness in pixels.
	 * @param cap
	 * @param join
	 */
	public OutlinePathPaintCommand(Path path, int color, float thicknessInPixels, Cap cap, Join join) {
		super(path);

		this.color = color;
		this.thickness = thicknessInPixels;
		this.cap = cap;
		this.join = join;
	}

	@Override
	public void execute(Canvas surface) {
		Paint paint = createPaint();
		paint.setColor(color);
		paint.setStrokeWidth(thickness);
		// These are set after createPaint, so they override any cap or join a subclass's
		// createPaint chose.
		paint.setStrokeCap(cap);
		paint.setStrokeJoin(join);
		paint.setStyle(Style.STROKE);
		surface.drawPath(getPath(), paint);
	}
}
