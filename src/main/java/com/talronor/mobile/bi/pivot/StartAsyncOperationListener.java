/*
 * Callback interface whose single method signals that an asynchronous operation should start.
 */
package com.talronor.mobile.bi.pivot;

public interface StartAsyncOperationListener {
	
	public void startAsyncOperation();

}
