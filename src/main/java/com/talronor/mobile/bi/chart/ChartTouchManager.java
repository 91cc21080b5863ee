/*
 * Turns raw touches on a non-pie ChartView into chart actions: pinch zoom, scroll, fling,
 * long-press zoom, a tap that toggles indicator mode, and a two-finger difference tooltip. Each
 * event goes first to a ScaleGestureDetector and then to a GestureDetector, and both call back
 * into this object. The callbacks drive the Chart and then invalidate the view. The returned
 * TouchResult tells the owning pager whether the chart claims the gesture. isIndicatorMode is
 * shared state that mutes scaling and changes scrolling.
 */
package com.talronor.mobile.bi.chart;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class ChartTouchManager implements IChartTouchManager {
    private ChartView view;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private boolean isIndicatorMode = false;
    /**
     * Copied on each onTouchEvent call so that onLongPress, which the detector fires later, can
     * see whether the pager was mid-swipe.
     */
    private boolean isScrollingViewPager = false;

    public ChartTouchManager(ChartView view) {
        this.view = view;

        this.gestureDetector = new GestureDetector(view.getContext(), this);
        this.scaleDetector = new ScaleGestureDetector(view.getContext(), this);
    }


    @Override
    public TouchResult onTouchEvent(MotionEvent event, boolean isScrollingViewPager) {
        this.isScrollingViewPager = isScrollingViewPager;

        // While the pager is swiping, neither detector sees the event, so no zoom or scroll starts
        // during a page change.
        if (isScrollingViewPager == true) {
            return new TouchResult(false, false);
        }

        if (isIndicatorMode && showDiffIndicator()) {
            showDifrenceIndicators(event);
        }

        scaleDetector.onTouchEvent(event);
        boolean result = gestureDetector.onTouchEvent(event);


        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                view.getChart().adjustSeriesPointToolTip(-1, -1);
                view.invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        boolean isConsumed = false;
        // Claiming the touch in indicator mode, with two or more fingers, or while zoomed stops
        // the pager from swiping pages under a chart gesture.
        if (isIndicatorMode || event.getPointerCount() > 1 || isZoomed()) {
            isConsumed = true;
        }

        return new TouchResult(result, isConsumed);
    }

    public boolean isZoomed() {
        return view.getChart().isZoomed();
    }

    @Override
    public void setIndicatorMode(boolean isIndicatorMode) {
        this.isIndicatorMode = isIndicatorMode;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        view.getChart().fling(0, 0, velocityX, velocityY);
        view.invalidate();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (isScrollingViewPager) {
            return;
        }

        if (isZoomed()) {
            // The factor depends on the current zoom state: 0.001 when already zoomed and 2.0
            // otherwise, both centred on the press point.
            view.getChart().zoom(0.001f, event.getX(), event.getY());
        } else {
            view.getChart().zoom(2.0f, event.getX(), event.getY());
        }

        view.invalidate();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        if(isIndicatorMode){
            return false;
        }

        view.getChart().zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        view.invalidate();

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning false makes the ScaleGestureDetector drop the pinch, so in indicator mode
        // onScale and onScaleEnd are not reached for it.
        return !isIndicatorMode;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if(isIndicatorMode){
            return;
        }

        view.getChart().endZoom();
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        view.getChart().scroll(event2.getX(), event2.getY(), distanceX, distanceY, isIndicatorMode);
        view.invalidate();
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // A tap flips indicator mode. Entering it places the indicator at the tap via down, and
        // leaving it tells the diagram to turn the indicator off. view.setIndicatorMode then syncs
        // the diagram's own flag.
        isIndicatorMode = !isIndicatorMode;
        if (isIndicatorMode) {
            view.getChart().down(event.getX(), event.getY());
        } else {
            view.getChart().getDiagram().indicatorModeOff();
        }

        view.setIndicatorMode(isIndicatorMode);

        view.invalidate();

        return true;
    }

    /**
     * With two fingers, the tooltip compares the x positions of pointers 0 and 1; any
     * single-finger event hides it.
     */
    private void showDifrenceIndicators(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            view.getChart().getDiagram().showSeriesPointDifferenceToolTip(event.getX(0), event.getX(1));
            view.invalidate();
        } else {
           view.getChart().getDiagram().hideSeriesPointDifferenceToolTip();
        }
    }

    private boolean showDiffIndicator() {
        // The difference tooltip applies only when series are shown one at a time or the data has
        // exactly one series.
        return view.getChart().isShowSeries() || view.getChart().getSeries().getSeriesCount() == 1;
    }

}
