package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class SolidRectanglePaintCommand extends RectanglePaintCommand
{
	protected int color;
	
	/**
	 * Creates {@link SolidRectanglePaintCommand} instance.
	 * 
	 * @param rect
	 * 			Rectangle to be drawn.
	 * @param color
	 * 			Fill color of the rectangle.
	 */
	public SolidRectanglePaintCommand(RectF rect, int color)
	{
		super(rect);
		this.color = color;
	}

	@Override
	public void execute(Canvas canvas)
	{
		Paint paint = createPaint();
		paint.setColor(color);
		// FILL_AND_STROKE also paints the outline at the paint's stroke width, so the drawn area
		// can reach past the rectangle edges.
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		canvas.drawRect(getRectangle(), paint);
	}
}
