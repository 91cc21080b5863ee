/*
 * Keeps the registered scroll views and forwards a scroll position to all of them except the view
 * that reported it. Views register through add, and the sender passes itself as executor so it is
 * not told about its own scroll.
 */
package com.talronor.mobile.bi.pivot.synchronize;

import java.util.ArrayList;
import java.util.List;

public class ScrollObserver {
	private List<IScrollObserver> observersList = new ArrayList<IScrollObserver>();
	
	public ScrollObserver(){
		
	}
	
	public void add(IScrollObserver obs){
		observersList.add(obs);
	}
	
	public void updateHorizontal(int left,IScrollObserver executor) {
		for(IScrollObserver tmp : observersList) {
			// Compared by identity, so only that exact instance is skipped.
			if(tmp != executor){
				tmp.scrollHorizontal(left);
			}
			
		}
		
	}
	
	public void updateVertical(int top,IScrollObserver executor) {
		for(IScrollObserver tmp : observersList) {
			if(tmp != executor){
				tmp.scrollVertical(top);
			}
		}
	}
	
	public void updateSmooth(int l, int t,IScrollObserver executor){
		for(IScrollObserver tmp : observersList) {
			if(tmp != executor){
				tmp.smoothScroll(l, t);
			}
			
		}
	}
}
