/*
 * Callbacks through which a scroll view receives positions scrolled by another view.
 */
package com.talronor.mobile.bi.pivot.synchronize;

public interface IScrollObserver {
	public void scrollVertical(int top);
	public void scrollHorizontal(int left);
	public void smoothScroll(int l,int t);
}
