/*
 * Bundles text paint settings and copies them onto an Android Paint through assignTo. The
 * constructor converts the size from dp to pixels through SizeScaler, so the scaler needs its
 * context first. New instances are anti-aliased, unskewed, use the default typeface and have no
 * underline.
 */
package com.talronor.mobile.bi.chart.drawing;

import android.graphics.Paint;
import android.graphics.Typeface;

public class TextProperties{

	private int color;
	private float size;
	private float skewX;
	private Typeface typeface;
	private boolean antiAlias;
	private boolean underline;
	
	public TextProperties(int color, float size){
		this.antiAlias=true;
		this.color=color;
		// Example: a size of 12 at display density 2 is stored as 24.
		this.size=SizeScaler.inst().getScaledSize(size);
		this.skewX=0;
		this.typeface=Typeface.DEFAULT;
		this.underline=false;
	}
	
	/**
	 * Overwrites exactly these six settings on the paint; any other paint settings are left as
	 * they were.
	 */
	public void assignTo(Paint paint){
		paint.setAntiAlias(antiAlias);
		paint.setColor(color);
		paint.setTextSize(size);
		paint.setTextSkewX(skewX);
		paint.setTypeface(typeface);
		paint.setUnderlineText(underline);
	}
	
	public int getColor() {
		return color;
	}

	public float getSize() {
		return size;
	}

	public float getSkewX() {
		return skewX;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public boolean isAntiAlias() {
		return antiAlias;
	}

	public boolean isUnderline() {
		return underline;
	}

	public void setAntiAlias(boolean antiAlias) {
		this.antiAlias = antiAlias;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * Unlike the constructor, the setter stores the value without scaling, so setSize(12) at
	 * density 2 replaces 24 with 12.
	 */
	public void setSize(float size) {
		this.size = size;
	}

	public void setSkewX(float skewX) {
		this.skewX = skewX;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}
	
}
