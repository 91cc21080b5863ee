package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Paint;

import com.talronor.mobile.bi.chart.drawing.TextProperties;

/**
 * Base for text commands. It holds the text, its properties and a rotation angle, and subclasses
 * decide where and how to draw.
 */
public abstract class TextPaintCommand extends PaintCommand
{
	private String text;
	private TextProperties props;
	private float angle;
	
	/**
	 * Creates {@link TextPaintCommand} instance.
	 * 
	 * @param text
	 * 			Text to be drawn.
	 * @param props
	 * 			Text properties.
	 * @param angle
	 * 			Text angle in degrees.
	 */
	public TextPaintCommand(String text, TextProperties props, float angle)
	{
		this.text = text;
		this.props = props;
		
		this.angle = angle;
	}

	@Override
	public Paint createPaint()
	{
		Paint paint = super.createPaint();
		
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The properties are applied after the style, so anything they set overrides it.
		props.assignTo(paint);
		
		return paint;
	}
	
	/**
	 * Returns text angle.
	 * 
	 * @return Text angle in degrees.
	 */
	protected float getAngle()
	{
		return angle;
	}
	
	/**
	 * Returns text angle.
	 * 
	 * @return Text angle in radians.
	 */
	protected float getRadiansAngle()
	{
		// For example, an angle of 90 gives about 1.5708 radians.
		return (float)Math.toRadians(angle);
	}

	/**
	 * Returns text to be drawn.
	 * 
	 * @return Text to be drawn.
	 */
	protected String getText()
	{
		return text;
	}
	
	/**
	 * Returns text properties.
	 * 
	 * @return Text properties.
	 */
	protected TextProperties getTextProperties()
	{
		return props;
	}
}
