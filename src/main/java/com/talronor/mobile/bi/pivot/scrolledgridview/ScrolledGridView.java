/*
 * Shows a large two-dimensional grid of adapter-supplied cells inside a scrollable ViewGroup,
 * creating child views only for cells in or entering the visible window. The adapter maps cell
 * indices to content-coordinate positions and sizes, and maps pixel offsets back to cell indices.
 * fill builds the initial window; onScrollChanged then adds cells that scroll in and moves cells
 * that scroll out into a recycler for reuse. Drags and flings scroll one axis at a time, clamped
 * to the data extent, and each new offset is published to optional horizontal and vertical
 * ScrollObserver instances, while offsets pushed in through scrollHorizontal or scrollVertical are
 * ignored whenever this view is touched or flinging.
 */
package com.talronor.mobile.bi.pivot.scrolledgridview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.talronor.mobile.bi.pivot.ChangeDataSourceObserver;
import com.talronor.mobile.bi.pivot.PivotToastManager;
import com.talronor.mobile.bi.pivot.sparkline.SparklineView;
import com.talronor.mobile.bi.pivot.synchronize.IScrollObserver;
import com.talronor.mobile.bi.pivot.synchronize.ScrollObserver;
import com.talronor.mobile.bi.pivot.undrilled.views.CellView;

import java.util.ArrayList;

public class ScrolledGridView extends ViewGroup implements GestureDetector.OnGestureListener,IScrollObserver,ChangeDataSourceObserver{

    private ViewRecycler recycler;
    private boolean needFill= true;
    /**
     * isTouched and isFlinging gate externally requested scrolls in isCanScroll; isFiting is read
     * there as well.
     */
    private boolean isTouched=false,isFlinging=false,isFiting=false;
    private Flinger flinger;

    private IFlingListner flingListner;
    private GestureDetector gestureDetector;
    private IScrolledGridViewAdapter gridAdapter;
    /**
     * offsetMaxX and offsetMaxY are the largest allowed scroll offsets, computed in onMeasure;
     * viewGroupWidth and viewGroupHeight are the last measured size, used by fill and to locate
     * the visible bottom-right cell.
     */
    private int offsetMaxX=0,offsetMaxY=0,viewGroupWidth=0,viewGroupHeight=0;
    private ScrollObserver horizontalObserver,verticalObserver;

    public ScrolledGridView(Context context) {
        super(context);
        init();
    }

    private void init(){
        flinger = new Flinger();
        recycler = new ViewRecycler();
        gestureDetector= new GestureDetector(getContext(),this);
        setPadding(0,0,0,0);
    }

    /**
     * Bounds come only from the adapter and are in content coordinates, so scrolling the group
     * moves the cell without a new layout; the measurement taken first does not affect those
     * bounds.
     */
    private void setViewLayout(View view,int columnIndex,int rowIndex){
        Point posStartPoint = getViewLayoutPos(columnIndex, rowIndex);
        Point viewSize = getViewLayoutSize(columnIndex, rowIndex);
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        view.layout(posStartPoint.x, posStartPoint.y, posStartPoint.x + viewSize.x, posStartPoint.y + viewSize.y);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Fills at most once per needFill and only when the measured size agrees with the
        // orientation, e.g. a portrait screen measured 1080 wide by 600 high is skipped until a
        // taller measurement arrives.
        if( needFill && isCorectViewSize()){
            fill(viewGroupWidth,viewGroupHeight);
        }
    }


    /**
     * True unless the orientation is portrait with width greater than height, or landscape with
     * height greater than width; square sizes and other orientations pass.
     */
    private boolean isCorectViewSize(){
        int orientation = getResources().getConfiguration().orientation;
        return (orientation != Configuration.ORIENTATION_PORTRAIT || viewGroupHeight >= viewGroupWidth) &&
                (orientation != Configuration.ORIENTATION_LANDSCAPE || viewGroupHeight <= viewGroupWidth);
    }

    /**
     * Converts old and new scroll offsets into the cell indices at the window's top-left and
     * bottom-right corners, then adds the strips of cells that became visible and recycles those
     * that left. Example: scrolling left so the first visible column goes from 5 to 3 adds columns
     * 3 and 4 over the new row range, and if the right edge moved left too, columns past the new
     * right column are removed.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Observers receive the new raw pixel offsets before any cells are added or removed.
        if(horizontalObserver != null){
            horizontalObserver.updateHorizontal(l,this);
        }
        if(verticalObserver != null){
            verticalObserver.updateVertical(t,this);
        }
        Point oldPointLeftTop = getViewPossition(oldl, oldt);
        Point newPointLeftTop = getViewPossition(l, t);

        Point oldPointRightBottom = getViewPossition(viewGroupWidth + oldl, viewGroupHeight + oldt);
        Point newPointRightBottom = getViewPossition(viewGroupWidth + l, viewGroupHeight + t);

        // Additions span the new row or column range and removals the old one, so a diagonal move
        // covers both strips; area ends are exclusive, hence the +1 on right and bottom indices.
        boolean invalidate=false;

        //scroll left
        if(oldPointLeftTop.x - newPointLeftTop.x > 0){
            addViewInArea(newPointLeftTop.x, oldPointLeftTop.x, newPointLeftTop.y, newPointRightBottom.y+1);
            invalidate = true;
        }
        //scroll right
        if(oldPointRightBottom.x - newPointRightBottom.x < 0){
            addViewInArea(oldPointRightBottom.x+1, newPointRightBottom.x+1, newPointLeftTop.y, newPointRightBottom.y+1);
            invalidate = true;
        }
        //scroll top
        if(oldPointLeftTop.y - newPointLeftTop.y > 0){
            addViewInArea(newPointLeftTop.x, newPointRightBottom.x+1, newPointLeftTop.y, oldPointLeftTop.y );
            invalidate = true;
        }
        //scroll bottom
        if(oldPointRightBottom.y - newPointRightBottom.y < 0){
            addViewInArea(newPointLeftTop.x, newPointRightBottom.x+1, oldPointRightBottom.y+1, newPointRightBottom.y+1);
            invalidate = true;
        }
        //scroll right
        if(oldPointLeftTop.x - newPointLeftTop.x < 0){
            removeViewFromArea(oldPointLeftTop.x,newPointLeftTop.x, oldPointLeftTop.y,oldPointRightBottom.y+1);
            invalidate = true;
        }
        //scroll left
        if(oldPointRightBottom.x - newPointRightBottom.x > 0){
            removeViewFromArea(newPointRightBottom.x+1, oldPointRightBottom.x+1, oldPointLeftTop.y, oldPointRightBottom.y+1);
            invalidate = true;
        }
        //scroll bottom
        if(oldPointLeftTop.y - newPointLeftTop.y < 0){
            removeViewFromArea(oldPointLeftTop.x, oldPointRightBottom.x+1, oldPointLeftTop.y,newPointLeftTop.y);
            invalidate = true;
        }
        //scroll top
        if(oldPointRightBottom.y - newPointRightBottom.y > 0){
            removeViewFromArea(oldPointLeftTop.x, oldPointRightBottom.x+1, newPointRightBottom.y+1, oldPointRightBottom.y+1);
            invalidate = true;
        }
        if(invalidate){
            invalidate();
        }
    }

    /**
     * Removes every cell in columns [xStart, xEnd) and rows [yStart, yEnd); an empty range does
     * nothing.
     */
    private void removeViewFromArea(int xStart, int xEnd, int yStart, int yEnd){
        for(int i=xStart; i < xEnd; i++){
            for(int j=yStart; j < yEnd;j++){
                removeView(i,j);
            }
        }
    }

    /**
     * Only upper bounds are checked against the adapter counts; a cell with no attached view is
     * ignored and returns false. A detached view is handed to the recycler for later reuse by
     * addView.
     */
    private boolean removeView(int columnIndex,int rowIndex){
        boolean removed = false;
        if( columnIndex < gridAdapter.getColumnCnt() && rowIndex < gridAdapter.getRowCnt()) {
            // The lookup works with a fresh instance because TablePossition compares by
            // coordinates.
            View view = findViewWithTag(new TablePossition(columnIndex, rowIndex));
            if (view != null) {
                removeView(view);
                recycler.addView(view);
                removed = true;
            }
        }
        return removed;
    }

    private void addViewInArea(int xStart, int xEnd, int yStart, int yEnd){
        for(int i=xStart; i < xEnd; i++){
            for(int j=yStart; j < yEnd;j++){
                addView(i,j);
            }
        }
    }

    /**
     * Skips cells that already have a view, so overlapping strips from a diagonal scroll never
     * create duplicates. Otherwise it asks the recycler for a view of the cell's type, which may
     * be null, and lets the adapter fill or create one.
     */
    private boolean addView(int columnIndex, int rowIndex){
        boolean added = false;
        if( columnIndex < gridAdapter.getColumnCnt() && rowIndex < gridAdapter.getRowCnt()) {
            TablePossition tp = new TablePossition(columnIndex, rowIndex);
            View view = findViewWithTag(tp);
            if (view == null) {
                // getCellType and getView take the row first, unlike this method's column-first
                // parameters.
                view = recycler.getRecycledView(gridAdapter.getCellType(rowIndex, columnIndex));
                view = gridAdapter.getView(view, rowIndex, columnIndex);
                view.setTag(tp);
                addView(view);
                setViewLayout(view, columnIndex, rowIndex);
                added = true;
            }
        }
        return added;
    }

    /**
     * Example: data 1200 px wide in an 800 px group gives offsetMaxX 400; data narrower than the
     * group gives 0, which blocks horizontal scrolling.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewGroupWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewGroupHeight = MeasureSpec.getSize(heightMeasureSpec);
        offsetMaxX = getDataWidth()-viewGroupWidth;
        offsetMaxX = offsetMaxX < 0 ? 0 : offsetMaxX;

        offsetMaxY = getDataHeight() - viewGroupHeight;
        offsetMaxY = offsetMaxY < 0 ? 0 : offsetMaxY;
    }


    /**
     * Rebuilds the visible window from scratch, starting at the cell under the current scroll
     * offset. Columns are counted by stepping to the next column's layout x until it reaches the
     * right edge, e.g. scrollX 0, width 300 and columns at x 0, 100, 200, 300 yields 3 columns.
     * Rows are counted the same way but capped at the adapter's row count. Each view comes
     * straight from the adapter with no recycled view.
     */
    private void fill(int width, int height){
        removeAllViews();
        Point currentPos = getViewPossition(getScrollX(), getScrollY());
        int scrollX = getScrollX(),
            scrollY = getScrollY(),
            activRowCnt = 0,
            activColumnCnt = 0;
        Point posPoint = new Point(0,0);

        if(width > getDataWidth()){
            width=getDataWidth();
        }
        while(scrollX + width > posPoint.x){
            activColumnCnt++;
            posPoint = getViewLayoutPos(currentPos.x + activColumnCnt, 0);
        }

        // When all data fits vertically, rows are counted from offset 0 rather than the current
        // scrollY.
        if(height > getDataHeight()){
            height=getDataHeight()-1;
            scrollY = 0;
        }
        // Uses >=, unlike the column loop, so a row starting exactly at the bottom edge is
        // included when it exists.
        while(scrollY + height >= posPoint.y && currentPos.y + activRowCnt < gridAdapter.getRowCnt()){
            activRowCnt++;
            posPoint = getViewLayoutPos(0,currentPos.y + activRowCnt);
        }
        for(int i = currentPos.y ; i < currentPos.y + activRowCnt; i++){
            for(int j = currentPos.x ; j < currentPos.x + activColumnCnt; j++){
                View viewFromAdapter = gridAdapter.getView(null, i, j);
                viewFromAdapter.setTag(new TablePossition(j, i));
                addView(viewFromAdapter);
                setViewLayout(viewFromAdapter, j, i);
            }
        }
        // Cleared so later layout passes do not rebuild; onChangeDataSourceListner calls fill
        // directly instead.
        needFill=false;
    }

    /**
     * Tracks whether a finger is down so observer-driven scrolls are ignored mid-gesture, then
     * hands the event to the gesture detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE) {
            isTouched=true;
        }else if(e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL){
            isTouched=false;
        }
        return gestureDetector.onTouchEvent(e) ? true : super.onTouchEvent(e);
    }

    /**
     * Stops any running fling when a new touch begins; returning true lets the detector keep
     * reporting scroll and fling events for this gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        flinger.forceFinished();
        return true;
    }

    /**
     * Velocities are truncated to ints; the Flinger performs the frame-by-frame scrolling.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        flinger.start(this, (int)velocityX, (int)velocityY);
        return true;
    }

    public void setAdapter(GridAdapter adapter){
        this.gridAdapter = adapter;
    }

    public IScrolledGridViewAdapter getAdapter(){
        return this.gridAdapter;
    }

    private int getDataWidth(){
        return gridAdapter != null ? gridAdapter.getDataWidth() : 0;
    }

    private int getDataHeight(){
        return gridAdapter != null ? gridAdapter.getDataHeight() : 0;
    }

    private Point getViewLayoutPos(int columnIndex, int rowIndex){
        return gridAdapter != null ? gridAdapter.getViewLayoutPos(columnIndex,rowIndex) :
                new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);
    }

    private Point getViewLayoutSize(int columnIndex, int rowIndex){
        return gridAdapter != null ? gridAdapter.getViewLayoutSize(columnIndex, rowIndex) :
                new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);
    }

    private Point getViewPossition(int witdh, int height){
        return gridAdapter != null ? gridAdapter.getViewPossition(witdh,height) : new Point(0,0);
    }

    /**
     * Clamps a step so scrollPos + distance stays within [0, limit], force-finishing any fling
     * when an edge is reached. Example: scrollPos 90, distance 20, limit 100 returns 10; scrollPos
     * 5, distance -20 returns -5.
     */
    private int getAllowedScrollDistance(int scrollPos,int distance,int limit){
        if(scrollPos + distance < 0){
            distance = - scrollPos;
            flinger.forceFinished();
        }else if(scrollPos + distance > limit){
            distance = limit - scrollPos;
            flinger.forceFinished();
        }
        return distance;
    }

    /**
     * Drives a fling on the UI thread by re-posting itself to the scrolled view each frame. The
     * Scroller runs with unbounded limits; content bounds are applied per frame through
     * getAllowedScrollDistance, which also ends the fling at an edge.
     */
    private class Flinger implements Runnable {
        private final Scroller scroller;
        private View scrolledView;
        private int lastX = 0,lastY = 0;

        Flinger() {
            scroller = new Scroller(getContext());
        }

        void start(View sv,int initialVelocityX, int initialVelocityY) {
            scrolledView=sv;
            int initialX = sv.getScrollX();
            int initialY = sv.getScrollY();
            int max = Integer.MAX_VALUE;
            int min = Integer.MIN_VALUE;
            scroller.fling(initialX, initialY, initialVelocityX, initialVelocityY, min, max, min, max);
            lastX = initialX;
            lastY = initialY;
            sv.post(this);
            isFlinging=true;
            // flingListner is called without a null check, so it must be set before any fling
            // starts.
            flingListner.fligStart();
        }

        @Override
        public void run() {
            // A finished scroller, including one force-finished by onDown or at an edge, ends the
            // loop here and reports the stop.
            if (scroller.isFinished()) {
                isFlinging=false;
                flingListner.flingStop();
                return;
            }
            boolean more = scroller.computeScrollOffset();
            int x = scroller.getCurrX();
            // The step is the reverse of the scroller's movement: a rightward fling raises currX,
            // making diffX negative, so the scroll offset falls and content to the left comes into
            // view.
            int diffX = lastX-x;
            diffX = getAllowedScrollDistance(scrolledView.getScrollX(), diffX, offsetMaxX);
            int y = scroller.getCurrY();
            int diffY = lastY-y;
            diffY = getAllowedScrollDistance(scrolledView.getScrollY(), diffY, offsetMaxY);
            if (diffX != 0 || diffY != 0) {
                scrolledView.scrollBy(diffX, diffY);
                // The baseline advances only when a move happened, so a frame whose step clamps to
                // zero on both axes keeps the old reference point.
                lastX = x;
                lastY = y;
            }
            if (more) {
                scrolledView.post(this);
            }else{
                flingListner.flingStop();
            }
        }
        /**
         * Stops the scroller and clears isFlinging without calling flingStop; an already-posted
         * run then sees the finished scroller and reports the stop.
         */
        void forceFinished() {
            if(!scroller.isFinished()){
                scroller.forceFinished(true);
            }
            isFlinging=false;
        }
    }

    /**
     * Also adds this view to the observer, so the argument must not be null.
     */
    public void setHorizontalScrollObserver(ScrollObserver scrollObserver){
        this.horizontalObserver=scrollObserver;
        scrollObserver.add(this);
    }

    public void setVerticalScrollObserver(ScrollObserver scrollObserver){
        this.verticalObserver=scrollObserver;
        scrollObserver.add(this);
    }

    public void setFlingListner(IFlingListner flingListner){
        this.flingListner=flingListner;
    }

    /**
     * Returns the first child whose bounds contain the point in content coordinates, edges
     * inclusive, so a point on a shared border hits whichever child comes first in child order.
     */
    private View getTouchedView(float x, float y){
        View tmpView;
        for(int i=0 ; i < getChildCount(); i++){
            tmpView = getChildAt(i);
            if(tmpView.getLeft() <= x && tmpView.getRight() >= x &&
                    tmpView.getTop() <= y && tmpView.getBottom() >= y){
                return tmpView;
            }
        }
        return null;
    }

    /**
     * The detector's distances already point in the scroll direction (positive raises the offset),
     * so they are only clamped before scrollBy.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        scrollBy( (int) (float) getAllowedScrollDistance(getScrollX(), (int)distanceX, offsetMaxX),
                (int) (float) getAllowedScrollDistance(getScrollY(), (int)distanceY, offsetMaxY));
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {}

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return singleClickOnCell(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        singleClickOnCell(e);
    }

    /**
     * Touch coordinates are relative to this view while children are laid out in content
     * coordinates, hence the scroll offsets are added. PivotToastManager is notified on every tap,
     * hit or not, and a sparkline click also rebuilds the grid through onChangeDataSourceListner.
     */
    private boolean singleClickOnCell(MotionEvent e){
        boolean clicked = false;
        PivotToastManager.getInst().click();
        float x = getScrollX()+e.getX();
        float y = getScrollY()+e.getY();
        View view = getTouchedView(x, y);
        if(view != null){
            if(view instanceof CellView){
                ((CellView)view).showToast();
                clicked=true;
            }else if(view instanceof SparklineView){
                ((SparklineView) view).onClick();
                onChangeDataSourceListner();
                clicked=true;
            }
        }
        return clicked;
    }

    /**
     * Offsets from an observer are dropped while this view drives its own scroll by touch or
     * fling.
     */
    @Override
    public void scrollHorizontal(int x) {
        if(isCanScroll()) {
            scrollTo(x, getScrollY());
        }
    }

    @Override
    public void scrollVertical(int y) {
        if(isCanScroll()){
            scrollTo(getScrollX(),y);
        }
    }

    private boolean isCanScroll(){
        return !isTouched && !isFlinging && !isFiting;
    }

    public boolean isTouched(){
        return isTouched;
    }

    @Override
    public void smoothScroll(int x, int y) {}

    /**
     * Keeps only the larger axis of each step, e.g. (5, 3) becomes (5, 0); equal magnitudes keep
     * the vertical part. This applies to drags, flings and any other caller.
     */
    @Override
    public void scrollBy(int x, int y) {
        if(Math.abs(x) > Math.abs(y)){
            y=0;
        }else{
            x=0;
        }
        super.scrollBy(x,y);
    }

    /**
     * Tag identifying a cell by column x and row y; equals compares coordinates, so
     * findViewWithTag can locate a cell from a new instance.
     */
    private class TablePossition{
        int x,y;
        TablePossition(int x,int y){
            this.x=x;
            this.y=y;
        }
        @Override
        public boolean equals(Object o) {
            if(o instanceof  TablePossition){
                TablePossition tp = (TablePossition)o;
                if(x == tp.x && y == tp.y){
                    return true;
                }
            }
            return super.equals(o);
        }
    }

    /**
     * Pool of detached cell views. getRecycledView scans from the newest entry and removes and
     * returns the first one of a matching kind, or null if there is none; SPARK cells need a
     * SparklineView and every other type accepts any TextView.
     */
    private class ViewRecycler{
        private ArrayList<View> notUsedViews;

        public ViewRecycler(){
            notUsedViews = new ArrayList<>();
        }

        public View getRecycledView(CellType cellType){
            if(notUsedViews.size() > 0){
                View view;
                for(int index = notUsedViews.size() -1 ; index >= 0 ; index--){
                    view = notUsedViews.get(index);
                    if(isCorrectType(view,cellType)){
                        notUsedViews.remove(index);
                        return view;
                    }
                }
            }
            return null;
        }

        public void addView(View view){
            notUsedViews.add(view);
        }

        private boolean isCorrectType(View view, CellType cellType){
            return cellType == CellType.SPARK ? (view instanceof SparklineView) : view instanceof TextView;
        }
    }

    /**
     * Rebuilds the visible cells from the adapter at the current scroll offset, using the last
     * measured size.
     */
    @Override
    public void onChangeDataSourceListner() {
        fill(viewGroupWidth, viewGroupHeight);
    }
}
