/*
 * Holds a chart's mutable view state: a slider zoom factor, a slider offset and a label position.
 * reset() restores the same defaults the no-argument constructor sets (1.0, 0.0 and -1).
 */
package com.talronor.mobile.bi.chart.session;

public class ChartDynamicSettings {
	
	private float sliderZoomFactor;
	private float sliderOffsetPercent;
	private int labelPos;
	
	public ChartDynamicSettings() {
		this.sliderZoomFactor = 1.0f;
		this.sliderOffsetPercent = 0.0f;
		setLabelPos(-1);
	}
	
	/**
	 * Stores the values exactly as given, with no range checks.
	 */
	public ChartDynamicSettings(float sliderZoomFactor, float sliderOffsetPercent, int labelPos) {
		this.sliderZoomFactor = sliderZoomFactor;
		this.sliderOffsetPercent = sliderOffsetPercent;
		this.labelPos = labelPos;	
	}
	
	/**
	 * Goes through the setters, so the defaults are the only rule enforced here.
	 */
	public void reset() {
		setSliderZoomFactor(1.0f);
		setSliderOffsetPercent(0.0f);
		setLabelPos(-1);
	}

	public float getSliderZoomFactor() {
		return sliderZoomFactor;
	}

	public void setSliderZoomFactor(float sliderZoomFactor) {
		this.sliderZoomFactor = sliderZoomFactor;
	}

	public float getSliderOffsetPercent() {
		return sliderOffsetPercent;
	}

	public void setSliderOffsetPercent(float sliderOffsetPercent) {
		this.sliderOffsetPercent = sliderOffsetPercent;
	}

	public int getLabelPos() {
		return labelPos;
	}

	public void setLabelPos(int labelPos) {
		this.labelPos = labelPos;
	}
}
