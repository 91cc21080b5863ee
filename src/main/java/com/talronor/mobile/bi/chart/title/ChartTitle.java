/*
 * A chart element that draws the title text inside its assigned bounds. onCalculateSize measures
 * the text with the paint that the draw command itself builds, adds 20 to each dimension and keeps
 * the full available width. onDraw builds a new BoundedTextPaintCommand from the current text,
 * bounds and text properties on each call, so setText takes effect on the next layout and draw.
 * Only the visibility flag is added to what the parent writes to a Parcel; the title text is not
 * written. setVisible notifies the chart through onPropertyChanged(), while setText does not.
 */
package com.talronor.mobile.bi.chart.title;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Parcel;

import com.talronor.mobile.bi.chart.Chart;
import com.talronor.mobile.bi.chart.ChartElement;
import com.talronor.mobile.bi.chart.R;
import com.talronor.mobile.bi.chart.drawing.SizeF;
import com.talronor.mobile.bi.chart.drawing.TextProperties;
import com.talronor.mobile.bi.chart.drawing.commands.BoundedTextPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.util.ThemeUtils;

public class ChartTitle extends ChartElement {

	/**
	 * Final but not static, because it is resolved from the chart's theme in the constructor.
	 */
	public final int DEFAULT_CHART_TITLE_COLOR;
	public final int DEFAULT_CHART_TITLE_PADDING = 10;
	public final float DEFAULT_CHART_TITLE_SIZE = 23.0f;
	
	private Chart chart;
	private String title;
	private boolean visible;
	private TextProperties textProps;
	
	public ChartTitle(Chart chart, String title) {
		this.chart = chart;
		this.title = title;
		// The title starts hidden; it takes no space and draws nothing until setVisible(true) is
		// called.
		this.visible = false; 
		// Reads the color from the theme attribute through the chart's context, so each chart
		// follows its own theme.
		this.DEFAULT_CHART_TITLE_COLOR	 = ThemeUtils.getColor(chart.getContext(), R.attr.chart_text_color);
		textProps = new TextProperties(DEFAULT_CHART_TITLE_COLOR, DEFAULT_CHART_TITLE_SIZE);
		setPadding(DEFAULT_CHART_TITLE_PADDING);
	}
	
	public ChartTitle(Chart chart) {
		this(chart, "");
	}
	
	public Chart getChart() {
		return chart;
	}

	public String getText() {
		return title;
	}

	public TextProperties getTextProps() {
		return textProps;
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public void onCalculateSize(SizeF maxSize) {
		if (isVisible()) {
			Rect textBounds = new Rect();
			PaintCommand command = createTextPaintCommand();
			// Measures with the same paint that onDraw uses, so the computed size matches the
			// drawn font and size.
			command.createPaint().getTextBounds(this.title, 0, this.title.length(), textBounds);
			SizeF size = new SizeF(textBounds);
			// Adds 20 to the measured width and height. Because getBestSize then uses maxSize's
			// width, only the added height has any effect.
			size.incWidth(20.0f);
			size.incHeight(20.0f);
			setSize(getBestSize(size, maxSize));		
		} else {
			// A hidden title gets a zero size.
			setSize(new SizeF());
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (isVisible()) {
			PaintCommand command = createTextPaintCommand();
			command.execute(canvas);
		}
	}
	
	public void setText(String title) {
		this.title = title;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		chart.onPropertyChanged();
	}

	protected PaintCommand createTextPaintCommand() {
		return new BoundedTextPaintCommand(title, getBounds(), textProps);
	}
	
	protected SizeF getBestSize(SizeF size, SizeF maxSize) {
		// Uses the whole available width and caps the height. For example, a measured size of
		// 120x43 with a maximum of 300x30 gives 300x30.
		return new SizeF(maxSize.width(), Math.min(size.height(), maxSize.height()));		 
	}
	
	@Override
	public void readFromParcel(Parcel parcel) {
		super.readFromParcel(parcel);
		// Must read in the same order that writeToParcel writes: the parent's fields first, then
		// the visibility int.
		visible = parcel.readInt() != 0;
	}
	
	@Override
	public void writeToParcel(Parcel parcel) {
		super.writeToParcel(parcel);
		parcel.writeInt(visible ? 1 : 0);
	}
}
