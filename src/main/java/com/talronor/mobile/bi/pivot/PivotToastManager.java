/*
 * Lazily created singleton that shows toasts one at a time with throttling. A request made within
 * 3 seconds of the last shown toast is dropped, not queued. Showing a toast cancels any previous
 * one. click cancels the visible toast and, when the version check passes, backdates the last-show
 * time so the next request is accepted after about 10 ms. The methods that touch the toast are
 * synchronized on the instance.
 */
package com.talronor.mobile.bi.pivot;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.talronor.mobile.bi.pivot.util.OSVersionChecker;

public class PivotToastManager {

	private static PivotToastManager inst;
	private Toast toast;
	/**
	 * Static, so the 3-second throttle counts from the last toast shown through this class.
	 */
	private static long lastShow = 0;
	private static final int DELAY = 3000; //3sec
	
	
	private PivotToastManager() {		
		//do nothing
	}
	
	public static PivotToastManager getInst(){
		if (inst == null){
			inst = new PivotToastManager();
		}
		return inst;
	}
	
	public void showShortToast(Context context, int resId){
		showToast(context, resId, Toast.LENGTH_SHORT);
	}
	
	public void showShortToast(Context context, CharSequence text){
		showToast(context, text, Toast.LENGTH_SHORT);
	}
	
	public void showLongToast(Context context, int resId){
		showToast(context, resId, Toast.LENGTH_LONG);
	}
	
	public void showLongToast(Context context, CharSequence text){
		showToast(context, text, Toast.LENGTH_LONG);
	}
	
	public void showToast(Context context, int resId, int time){
		showToast(context, context.getString(resId), time);
	}
	
	public synchronized void showToast(Context context, CharSequence text, int time){
		if (System.currentTimeMillis() - lastShow >= DELAY){
			if (toast != null) {
				toast.cancel();
				toast = null;
			}
			toast = Toast.makeText(context, text, time);
			toast.show();
			lastShow = System.currentTimeMillis();
		}
	}
	
	public synchronized void click(){
		if (toast != null){
			toast.cancel();
			toast = null;
			//shift last show time so the next toast may appear shortly after cancelling
			if (OSVersionChecker.isVersion(Build.VERSION_CODES.JELLY_BEAN) && System.currentTimeMillis() - lastShow < DELAY){
				// Setting the time to now minus DELAY plus 10 makes the elapsed time DELAY minus
				// 10, so a new toast passes the check 10 ms later.
				lastShow = System.currentTimeMillis() - DELAY + 10;
			}
		}
	}

}
