package com.talronor.mobile.bi.change.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talronor.mobile.bi.chart.drawing.SizeScaler;

/**
 * TextView used to visualize place of drop in pivot change layout when view is dragged.
 * Height and color are constant.
 */
public class DropMarker extends TextView {
	
	/**
	 * Every marker gets this same id, so a lookup by id finds the marker in any container.
	 */
	public static int DROP_MARKER_ID = 12345;
	
	/**
	 * Computed once, when the class loads, from the scaled size of 10.
	 */
	private static int MARKER_HEIGHT = SizeScaler.inst().getScaledSizeInt(10f);
	private int BLUE_COLOR = Color.argb(200, 40, 140, 240);
	
	public DropMarker(Context context, int width) {
		super(context);
		setId(DROP_MARKER_ID);
		setBackgroundColor(BLUE_COLOR);				
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, MARKER_HEIGHT));		
	}
}
