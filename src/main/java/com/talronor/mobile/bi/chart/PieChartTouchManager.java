/*
 * Handles touches on a pie ChartView with a GestureDetector only, so pinch does nothing and
 * indicator mode is ignored. The pie oval from the series area view decides what happens to each
 * touch. A touch is claimed, scrolled or tapped only when it lands inside the oval, so swipes
 * outside the pie reach the pager.
 */
package com.talronor.mobile.bi.chart;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.talronor.mobile.bi.chart.series.area.PieSeriesAreaView;

public class PieChartTouchManager implements IChartTouchManager {
    private ChartView view;
    private GestureDetector gestureDetector;

    public PieChartTouchManager(ChartView view) {
        this.view = view;
        this.gestureDetector = new GestureDetector(view.getContext(), this);
    }

    @Override
    public void setIndicatorMode(boolean isIndicatorMode) {

    }

    @Override
    public TouchResult onTouchEvent(MotionEvent event, boolean isScrollingViewPager) { 
        if (isScrollingViewPager == true) {
            return new TouchResult(false, false);
        }

        boolean result = gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // onSingleTapUp runs inside gestureDetector.onTouchEvent above. So on a tap inside
                // the oval, the tooltip reset with -1, -1 comes after the tap handling.
                if(getPieOval().contains(event.getX(), event.getY())) {
                    view.getChart().adjustSeriesPointToolTip(-1, -1);
                    view.invalidate();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        boolean isConsumed = getPieOval().contains(event.getX(), event.getY());
        return new TouchResult(result, isConsumed);
    }

    private RectF getPieOval() {
        // The cast relies on ChartView choosing this manager only for pie diagrams.
        PieSeriesAreaView pieSeriesAreaView = (PieSeriesAreaView)view.getDiagram().getSeriesAreaView();
        return pieSeriesAreaView.getPieOval();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Unlike ChartTouchManager, the fling passes the point of the second event.
        view.getChart().fling(e2.getX(), e2.getY(), velocityX, velocityY);
        view.invalidate();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if(getPieOval().contains(e2.getX(), e2.getY())) {
            // The final argument is the flag ChartTouchManager fills from indicator mode; here it
            // is always true.
            view.getChart().scroll(e2.getX(), e2.getY(), distanceX, distanceY, true);
            view.invalidate();
        }

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if(getPieOval().contains(e.getX(), e.getY())) {
            view.getChart().adjustSeriesPointToolTip(e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // No scale detector is created, and this callback would decline a pinch anyway.
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }
}
