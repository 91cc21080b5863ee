package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Rounded-corner fill. execute is overridden in full, so any change to the parent's paint setup
 * must be repeated here.
 */
public class SolidRoundRectanglePaintCommand extends SolidRectanglePaintCommand
{
	private int rx;
	private int ry;
	
	/**
	 * Creates {@link SolidRoundRectanglePaintCommand} instance.
	 * 
	 * @param rect
	 * 			Rectangle to be drawn.
	 * @param color
	 * 			Fill color of the rectangle.
	 * @param rx
	 * 			The x-radius of the oval used to round the corners.
	 * @param ry
	 * 			The y-radius of the oval used to round the corners.
	 */
	public SolidRoundRectanglePaintCommand(RectF rect, int color, int rx, int ry)
	{
		super(rect, color);
		
		this.rx = rx;
		this.ry = ry;
	}
	
	@Override
	public void execute(Canvas canvas) 
	{
		Paint paint = createPaint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		// Zero radii give square corners, the same as the parent's drawRect.
		canvas.drawRoundRect(getRectangle(), rx, ry, paint);
	}

}
