/*
 * Scrolls the grid horizontally in step with other views and snaps to the nearest column edge once
 * scrolling comes to rest. Its own scrolls are broadcast through the shared ScrollObserver, while
 * received positions are applied with isSynchroScroll set so they are not broadcast back. Touch,
 * fling and the grid's touch state gate the snap, and isFiting marks a snap in progress.
 */
package com.talronor.mobile.bi.pivot.synchronize;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.talronor.mobile.bi.pivot.PivotSizeCalculator;
import com.talronor.mobile.bi.pivot.scrolledgridview.IFlingListner;
import com.talronor.mobile.bi.pivot.scrolledgridview.ScrolledGridView;

/**
 * View class for Scroll to items in ScrolledGridView.
 * 
 * @see HorizontalScrollView
 */
public class SynchroHorizontalScrollView extends HorizontalScrollView implements IScrollObserver, IFlingListner{
	private boolean isTouched = false;
	private boolean isFiting = false;
	private boolean isFlinging = false;
	private boolean isSynchroScroll = false;
	private ScrollObserver obs;
	private PivotSizeCalculator sizer;
	private ScrolledGridView scrolledGridView;
	
	public SynchroHorizontalScrollView(Context context,PivotSizeCalculator sizer,ScrolledGridView scrolledGridView,ScrollObserver observer) {
		super(context);
		this.setFadingEdgeLength(0);
		this.setId((int) (System.currentTimeMillis() % 100));
		this.setHorizontalScrollBarEnabled(false);
		this.setObserver(observer);
		this.sizer = sizer;
		this.scrolledGridView = scrolledGridView;
		this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE)
			isTouched = true;
		else if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
			isTouched = false;
		return super.onTouchEvent(ev);
	}
	
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		int fitPos;
		// A smooth snap counts as finished once a step moves less than two pixels.
		if(Math.abs(oldl - l) < 2 && isFiting) {
			isFiting = false;
		}
		if(!isSynchroScroll && obs != null){
			obs.updateHorizontal(l, this);
		}
		// Cleared here too, so the flag cannot leak into a later user scroll.
		isSynchroScroll = false;
		// Snap only when neither view is touched, no fling or snap runs, and the last step moved
		// less than two pixels.
		if(!isTouched && !isFiting && !isFlinging && !scrolledGridView.isTouched() && Math.abs(oldl - l) < 2){
			fitPos = getFitPossition();
			if(fitPos >= 0){
				this.smoothScrollTo(fitPos, 0);
				isFiting = true;
			}
		}
	}
	
	/**
	 * Calculate the offset to scroll a GridView to get the smallest gap to the left or right side of the screen.
	 * @return fit offset for left or right side of screen.
	 */
	private int getFitPossition() {
		int offsetPos = this.computeHorizontalScrollOffset();
		// When max layout width minus header row width plus the offset reaches the measured width
		// sum, -1 tells callers not to snap.
		if(sizer.getMaxLayoutWidth() - sizer.getHeaderRowWidth() + offsetPos >= sizer.getMeasureWidthSum()){
			return -1;
		} else {
			int posWidth, width, colIndex;
			colIndex = sizer.getPosXFromWidth(offsetPos);
			if(colIndex < 0) {
				colIndex = 0;
			}
			posWidth = sizer.getMeasurePosWidth(colIndex);
			width = sizer.getMeasureWidth(colIndex);
			// Picks the nearer edge of the column under the offset: with posWidth 200 and width
			// 100, offset 240 returns 200 and offset 260 returns 300.
			if(width / 2 + posWidth > offsetPos) {
				return posWidth;
			} else {
				return posWidth + width;
			}
		}
	}
	
	private void setObserver(ScrollObserver observer){
		this.obs = observer;
		obs.add(this);
	}

	@Override
	public void scrollVertical(int top) {
		
	}

	@Override
	public void scrollHorizontal(int left) {
		if(isCanScroll()){
			isSynchroScroll = true;
			// scrollTo calls onScrollChanged synchronously, so the flag set just before it keeps
			// this position from being sent back.
			this.scrollTo(left, 0);
			isSynchroScroll = false;
		}
	}
	
	@Override
	public void smoothScroll(int fitPos, int t) {
		this.smoothScrollTo(fitPos, t);
	}
	
	private boolean isCanScroll(){
		return !(isTouched) || !(isFlinging);
	}
	
	public void fligStart() {
		isFlinging = true;
	}

	public void flingStop() {
		isFlinging = false;
		// Set before snapping so onScrollChanged does not start a second snap while this one runs.
		isFiting = true;
		int fitPos = this.getFitPossition();
		if(fitPos >= 0){
			this.smoothScrollTo(fitPos, 0);
		}
	}

}
