/*
 * Gesture and pinch callbacks for a chart, plus the entry point ChartView forwards touches to and
 * an indicator-mode switch.
 */
package com.talronor.mobile.bi.chart;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public interface IChartTouchManager extends GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
    void setIndicatorMode(boolean isIndicatorMode);

    TouchResult onTouchEvent(MotionEvent event, boolean isScrollingViewPager);
}
