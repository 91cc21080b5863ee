package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.PointF;

import com.talronor.mobile.bi.chart.drawing.DashStyle;

/**
 * This paint command draws dashed line between two points. It acts differently
 * in dependence on the specified {@link DashStyle} - when {@link DashStyle#DASH}
 * is set line is comprised of short dashes,
 * when {@link DashStyle#DOT} is set line display a lot of dots instead of lines.
 * 
 */
public class DashedLinePaintCommand extends SolidLinePaintCommand {
	private DashStyle dashStyle;

	/**
	 * 
	 * @see SolidLinePaintCommand#SolidLinePaintCommand(PointF, PointF, int, float)
	 * @param dashStyle
	 */
	public DashedLinePaintCommand(PointF start, PointF end, int color,
			float thicknessInPixels, DashStyle dashStyle) {
		this(start, end, color, thicknessInPixels, dashStyle, Cap.BUTT, Join.BEVEL);
	}
	
	/**
	 * 
	 * @see SolidLinePaintCommand#SolidLinePaintCommand(PointF, PointF, int, float, Cap, Join)
	 * @param dashStyle
	 */
	public DashedLinePaintCommand(PointF start, PointF end, int color,
			float thicknessInPixels, DashStyle dashStyle, Cap cap, Join join) {
		super(start, end, color, thicknessInPixels, cap, join);
		
		this.dashStyle = dashStyle;
	}
	
	/**
	 * @see com.talronor.mobile.bi.chart.drawing.commands.SolidLinePaintCommand#createPaint()
	 */
	@Override
	public Paint createPaint() {
		Paint result = super.createPaint();
		
		// dashStyle must not be null, because a switch on null throws NullPointerException.
		switch (dashStyle) {
		case DOT:
			// DOT: 1 px on, 5 px off. The phase of 10 wraps to 4 in the 6 px pattern, so the line
			// starts inside a gap.
			result.setPathEffect(new DashPathEffect(new float[] {1, 5}, 10));
			break;
			
		case DASH:
			// DASH: 10 px dashes with 5 px gaps, shifted 1 px into the pattern.
			result.setPathEffect(new DashPathEffect(new float[] {10, 5}, 1));
			break;

		// Any other style keeps the solid line from the parent paint.
		default:
			break;
		}

		return result;
	}
}
