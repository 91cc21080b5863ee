/*
 * Base for stroked line commands: holds color, thickness, cap and join, and builds a stroke paint
 * from them that subclasses use to draw their own geometry.
 */
package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;

/**
 * Abstract class for a line strip drawing commands.
 * 
 */
public abstract class LinePaintCommand extends PaintCommand {
	private int color;
	private Paint.Cap cap;
	private Paint.Join join;
	private float thickness;

	/**
	 * @param color
	 *            - color of the line strip.
	 * @param thicknessInPixels
	 *            - width of the line.
	 */
	public LinePaintCommand(int color, float thicknessInPixels,
			Paint.Cap cap, Paint.Join join) {
		super();

		this.color = color;
		this.thickness = thicknessInPixels;
		this.cap = cap;
		this.join = join;
	}

	@Override
	public Paint createPaint() {
		// Starting from the base paint keeps its anti-aliasing and color filter, and STROKE style
		// is what makes the thickness apply.
		Paint result = super.createPaint();

		result.setColor(color);
		result.setStrokeCap(cap);
		result.setStrokeJoin(join);
		result.setStrokeWidth(thickness);
		result.setStyle(Style.STROKE);

		return result;
	}

	/**
	 * These getters let subclasses read cap, join and thickness when they need them outside
	 * createPaint.
	 */
	protected Cap getCap() {
		return cap;
	}

	protected Join getJoin() {
		return join;
	}
	
	protected float getThickness() {
		return thickness;
	}
}
