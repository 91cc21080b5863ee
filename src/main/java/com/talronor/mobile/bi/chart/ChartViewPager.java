/*
 * Shows one ChartView per page in a ViewPager, built from a shared ChartDataSource and
 * ChartLayout, and keeps zoom, indicator and current page across rebuilds. When series are shown
 * one at a time with more than one series, or the chart is a pie, the adapter adds a copy page at
 * each end. It then jumps back silently when a swipe settles on one, so paging wraps around.
 * Touches go to the chart on the current page first, and the pager swipes only when the chart does
 * not claim the event. savedState carries settings between the layout, the adapter and the visible
 * chart.
 */
package com.talronor.mobile.bi.chart;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.talronor.mobile.bi.chart.layout.ChartLayout;
import com.talronor.mobile.bi.chart.layout.ChartProperties;
import com.talronor.mobile.bi.chart.layout.IndicatorProperties;
import com.talronor.mobile.bi.chart.layout.ZoomSliderProperties;
import com.talronor.mobile.bi.chart.series.views.SeriesViewType;
import com.talronor.mobile.bi.chart.session.ChartDynamicSettings;

public class ChartViewPager extends ViewPager {

    /**
     * Holds the pager position (not the series index) plus the zoom slider and indicator settings
     * to reapply to the chart at that position.
     */
    public class ChartPagerSavedState {
        private ChartDynamicSettings chartDynamicSettings;
        private int currentSeries;

        public ChartPagerSavedState() {
            chartDynamicSettings = new ChartDynamicSettings();
        }

        public ChartPagerSavedState(ChartDynamicSettings chartDynamicSettings, int currentItem) {
            this.chartDynamicSettings = chartDynamicSettings;
            this.currentSeries = currentItem;
        }
    }

    private class ChartPagerAdapter extends PagerAdapter
    {
        /**
         * Maps each pager position to a series index.
         */
        private int[] pageIDsArray;
        private int seriesCount;
        private int count;

        public ChartPagerAdapter(int seriesCount, ViewPager viewPager) {
            this.seriesCount = seriesCount;
            init(viewPager);
        }

        private void init(ViewPager viewPager) {
            // Because && binds tighter than ||, a pie diagram wraps even with one series. Other
            // diagrams wrap only with more than one series and showSeries on.
            if (seriesCount > 1 && isShowSeries() || isPieDiagram()) {
                // one extra page at each end so the pager can wrap around
                count = seriesCount + 2;
                pageIDsArray = new int[count];

                for (int i = 0; i < seriesCount; i++) {
                    pageIDsArray[i + 1] = i;
                }

                // For three series, count is 5 and pageIDsArray becomes [2, 0, 1, 2, 0]: the first
                // page repeats the last series and the last page repeats the first.
                pageIDsArray[0] = seriesCount - 1;
                pageIDsArray[count - 1] = 0;

                viewPager.setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Jumps run only once a swipe settles, so the animation first finishes on
                        // the copy page. With five pages, resting on 0 jumps to 3 and resting on 4
                        // jumps to 1, showing the same series without animation.
                        if (state == ViewPager.SCROLL_STATE_IDLE) {

                            int pageCount = getCount();
                            if (getCurrentItem() == 0) {
                                setCurrentItem(pageCount - 2, false);
                            } else if (getCurrentItem() == pageCount - 1) {
                                setCurrentItem(1, false);
                            }

                            // Every settled scroll resets the zoom and indicator settings, so they
                            // are not applied to another series, and records the current position.
                            savedState.chartDynamicSettings.reset();
                            savedState.currentSeries = getCurrentItem();
                        }
                    }
                });
            } else {
                // Without wrapping there is a single page, mapped to index 0.
                count = 1;
                pageIDsArray = new int[count];
                pageIDsArray[0] = 0;
            }
        }

        @Override
        public int getCount() {
            return count;
        }

        public int getCurrentIndex(int positionInViewPager) {
            return pageIDsArray[positionInViewPager];
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == (View) o;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ChartView view = new ChartView(ChartViewPager.this.getContext());
            view.setChartDataSource(data, chartLayout, getCurrentIndex(position));
            // The position tag is how findViewWithTag later locates the view for the current page.
            view.setTag(position);
            // Saved settings go only to the page at the current position; neighbouring pages start
            // without them.
            if (getCurrentItem() == position) {
                view.setChartDynamicSettings(savedState.chartDynamicSettings);
            }

            ((ViewPager) container).addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object view) {
            ((ChartView) view).destroy();
            ((ViewPager) container).removeView((ChartView) view);
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved; the page and settings persist through savedState and the
            // ChartLayout instead.
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }
    }

    private ChartDataSource data;
    private ChartPagerSavedState savedState;
    private boolean isScrolling = false;
    private ChartLayout chartLayout;

    public ChartViewPager(Context context, String chartLayout) {
        super(context);
        this.chartLayout = new ChartLayout(chartLayout);
        getDynamicSettingsFromChartLayout();
    }

    public void setChartDataSource(ChartDataSource dataSource) {
        this.data = dataSource;
        ChartPagerAdapter adapter = new ChartPagerAdapter(dataSource.getSeriesCount(), this);
        this.setAdapter(adapter);
        getAdapter().notifyDataSetChanged();
        // Restores the saved pager position after the adapter has been replaced.
        this.setCurrentItem(savedState.currentSeries);
    }

    public ChartLayout getChartLayout() {
        return chartLayout == null ? null : chartLayout;
    }

    public ChartLayout getUpdatedChartLayout() {
        ChartView chartView = getCurrentChartView();
        if (chartView != null) {
            // Refreshes savedState from the visible chart, if there is one, before copying its
            // values back into the layout. The current pager position is stored as currentSeries.
            chartView.getChartDynamicSettings(savedState.chartDynamicSettings);
        }
        chartLayout.setProperties(ChartProperties.getName(), "currentSeries", getCurrentItem());
        chartLayout.setProperties(ZoomSliderProperties.getName(), "zoomFactor", savedState.chartDynamicSettings.getSliderZoomFactor());
        chartLayout.setProperties(ZoomSliderProperties.getName(), "zoomOffsetPercent", savedState.chartDynamicSettings.getSliderOffsetPercent());
        chartLayout.setProperties(IndicatorProperties.getName(), "indicatorPos", savedState.chartDynamicSettings.getLabelPos());
        return chartLayout;
    }

    private void getDynamicSettingsFromChartLayout() {
        savedState = new ChartPagerSavedState();
        // Reads the stored values into savedState, defaulting a missing position to 0. It then
        // clears the zoom slider and indicator properties from the layout, so they live only in
        // savedState until getUpdatedChartLayout writes them back.
        Integer currentSeries = (Integer) chartLayout.getProperties(ChartProperties.getName(), "currentSeries");
        if(currentSeries == null){
            currentSeries = 0;
        }
        savedState.currentSeries = currentSeries;
        savedState.chartDynamicSettings = new ChartDynamicSettings();
        savedState.chartDynamicSettings.setSliderZoomFactor((Float) chartLayout.getProperties(ZoomSliderProperties.getName(), "zoomFactor"));
        savedState.chartDynamicSettings.setSliderOffsetPercent((Float) chartLayout.getProperties(ZoomSliderProperties.getName(), "zoomOffsetPercent"));
        savedState.chartDynamicSettings.setLabelPos((Integer) chartLayout.getProperties(IndicatorProperties.getName(), "indicatorPos"));

        chartLayout.resetZoomSliderProperties();
        chartLayout.resetIndicatorProperties();
    }

    /**
     * Rebuilding the adapter recreates every page from the layout, and setCurrentItem then returns
     * to the position held before.
     */
    public void invalidateChartType() {
        int currentPos = getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            ChartView chartView = (ChartView)getChildAt(i);
            chartView.setSeriesViewType((SeriesViewType) chartLayout.getProperties(ChartProperties.getName(), "seriesViewType"));
            chartView.invalidate();
        }

        ChartPagerAdapter adapter = new ChartPagerAdapter(data.getSeriesCount(), this);
        this.setAdapter(adapter);
        getAdapter().notifyDataSetChanged();
        this.setCurrentItem(currentPos);
    }

    public void invalidateChartColor(){
        ChartView chartView = getCurrentChartView();
        if (chartView != null) {
            chartView.invalidate();
        }
    }

    public void restoreInstanceState() {
        this.setCurrentItem(savedState.currentSeries);
        ChartView chartView = getCurrentChartView();
        if (chartView != null) {
            chartView.setChartDynamicSettings(savedState.chartDynamicSettings);
        }
    }

    public void saveInstanceState() {

        savedState = new ChartPagerSavedState();
        savedState.currentSeries = getCurrentItem();

        ChartView chartView = getCurrentChartView();
        if (chartView != null) {
            chartView.getChartDynamicSettings(savedState.chartDynamicSettings);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The chart on the current page sees the event first. If it claims the event, its result
        // is returned and the pager does not page.
        TouchResult result = touchOnViewWithTag(getCurrentItem(), event);
        if (result.isConsumed()) {
            return result.isTouchResult();
        }

        try {
            // Exceptions from the pager's own handling are discarded, and the event is reported as
            // not handled.
            return super.onTouchEvent(event);
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // An IllegalArgumentException during interception is discarded, and the event is not
        // intercepted.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
        }

        return false;
    }

    public TouchResult touchOnViewWithTag(Integer viewPos, MotionEvent event) {
        ChartView currentView = (ChartView) findViewWithTag(viewPos);
        // When no view has that tag, the result neither handles nor claims the event, so the pager
        // handles it.
        return currentView == null ? new TouchResult(false, false) : currentView.touchEvent(event, isScrolling);
    }

    public boolean isShowSeries() {
        Object showSeriesObj =  chartLayout.getProperties(ChartProperties.getName(), "showSeries");
	    // A missing property counts as false.
	    return showSeriesObj == null ? false : (boolean)showSeriesObj;
    }

    public boolean isPieDiagram() {
        Object seriesViewTypeObj =  chartLayout.getProperties(ChartProperties.getName(), "seriesViewType");
        if(seriesViewTypeObj != null){
            SeriesViewType seriesViewType = (SeriesViewType)seriesViewTypeObj;
            if(seriesViewType == SeriesViewType.PIE){
                return true;
            }
        }
	    return false;
    }

    public void setShowSeries(boolean showSeries) {
        chartLayout.setProperties(ChartProperties.getName(), "showSeries", showSeries);
        setChartDataSource(data);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        // A nonzero pixel offset means a swipe is between pages. Charts receive this flag and
        // ignore touches while it is set.
        if (positionOffsetPixels != 0) {
            isScrolling = true;
        } else {
            isScrolling = false;
        }
    }

    private ChartView getCurrentChartView() {
        return (ChartView) findViewWithTag(getCurrentItem());
    }
}
