/*
 * Splits the text on a separator into a fixed number of lines that each fit a width limit, and
 * builds one positioned text command per line at construction. Drawing only replays that
 * container, so the lines are never recomputed after construction.
 */
package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.drawing.TextMeasurer;
import com.talronor.mobile.bi.chart.drawing.TextProperties;
import com.talronor.mobile.bi.chart.drawing.WrapTextProperties;

public class WrapTextPaintCommand extends TextPaintCommand
{
	private ContainerPaintCommand commandContainer;
	private WrapTextProperties properties;
	
	/**
	 * Creates {@link WrapTextPaintCommand} instance.
	 * 
	 * @param properties
	 * 			Wrap text properties.
	 * @param text
	 * 			Text to be drawn.
	 * @param props
	 * 			Text properties.
	 */
	public WrapTextPaintCommand(WrapTextProperties properties, String text, TextProperties props)
	{
		super(text, props, 0);
		this.properties = properties;
		
		calculate();
		
	}
	
	private void calculate()
	{
		commandContainer = new ContainerPaintCommand();
		
		final String[] stringTab = getText().split(properties.getSeparator());
			
		if(stringTab.length >= 2)
		{
			int cnt = 0;
			
			// lineTab[k] holds the exclusive end index of the words on line k, and the next line
			// starts where the previous one ended.
			int[] lineTab = new int[properties.getMaxLine()];
			
			while(cnt != lineTab.length)
			{
				boolean placed = false;
				
				// Tries the longest run of remaining words first and drops words from the end
				// until the measured width is strictly under the limit.
				for(int i = stringTab.length; i > 0; --i)
				{
					String string = "";
					
					int startPos = (cnt == 0) ? 0 : lineTab[cnt - 1];
					
					for(int j = startPos; j < i; j++)
					{
						string += stringTab[j] + properties.getSeparator();
					}
					
					final RectF stringBound = TextMeasurer.measureText(string, getTextProperties());
					
					if(stringBound.width() < properties.getWidthLimit())
					{
						lineTab[cnt] = i;
						++cnt;
						placed = true;
						break;
					}
				}
				
				// A word wider than the limit on its own is put on a line by itself.
				if(!placed)
				{
					final int startPos = (cnt == 0) ? 0 : lineTab[cnt - 1];
					lineTab[cnt] = Math.min(startPos + 1, stringTab.length);
					++cnt;
				}
			}

			for(int i = 0; i < lineTab.length; i++)
			{
				String text = "";
				
				final int startPos = (i == 0) ? 0 : lineTab[i - 1];
				
				for(int j = startPos; j < lineTab[i]; j++)
				{
					text += stringTab[j] + properties.getSeparator();
				}
				
				// Lines keep their trailing separator, except a line that ends at the last word.
				// For example, "a b c" split on spaces into two lines, where only "a b " fits,
				// gives "a b " then "c".
				if(lineTab[i] == stringTab.length && text.contains(properties.getSeparator()))
					text = text.subSequence(0, text.length() - properties.getSeparator().length()).toString();
				
				final PointF newPoint = getTextPoint(text, i);
				
				commandContainer.addCommand(new PositionedTextPaintCommand(text, newPoint, getTextProperties()));
			}
		}
		else
		{
			// With fewer than two pieces, the whole text is drawn as a single line in row 0.
			commandContainer.addCommand(new PositionedTextPaintCommand(getText(), getTextPoint(getText(), 0), getTextProperties()));
		}
	}

	@Override
	public void execute(Canvas canvas)
	{
		commandContainer.execute(canvas);
	}

	private PointF getTextPoint(String text, int pos)
	{
		final RectF textbound = TextMeasurer.measureText(text, getTextProperties());
		
		float x;
		
		if(properties.getGravity() == WrapTextProperties.WrapTextGravity.RIGHT)
			x = properties.getPoint().x - textbound.width() - properties.getPadding();
		else if(properties.getGravity() == WrapTextProperties.WrapTextGravity.CENTER)
			x = properties.getPoint().x - textbound.width() / 2;
		else
			x = properties.getPoint().x + properties.getPadding();
		
		// RIGHT puts the text's right edge padding to the left of point.x, CENTER centres the text
		// on point.x and ignores padding, and any other gravity starts padding to the right of it.
		// Row pos sits pos text heights below point.y.
		return new PointF(x,properties.getPoint().y + pos * properties.getTextHigh()); 
	}
}
