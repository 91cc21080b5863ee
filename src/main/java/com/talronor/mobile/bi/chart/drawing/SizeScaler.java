/*
 * Lazily created shared instance that converts density-independent sizes to screen pixels with a
 * context's display metrics. setCnt has to be called before any conversion, or cnt is null and
 * both getters throw NullPointerException.
 */
package com.talronor.mobile.bi.chart.drawing;

import android.content.Context;
import android.util.TypedValue;

public class SizeScaler {

	private static SizeScaler instance;
	private Context cnt;
	
	private SizeScaler() {}
	
	public static SizeScaler inst() {
		if (instance == null) {
			instance = new SizeScaler();
		}
		
		return instance;
	}
	
	public float getScaledSize(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, cnt.getResources().getDisplayMetrics());
    }
	
	public int getScaledSizeInt(float size) {
		float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, cnt.getResources().getDisplayMetrics());
		// Rounds to the nearest pixel; for example, 3 dp at density 1.5 gives 4.5, which rounds to
		// 5.
		return Math.round(value);
	}
	
	public void setCnt(Context context) {
		cnt = context;
	}
}
