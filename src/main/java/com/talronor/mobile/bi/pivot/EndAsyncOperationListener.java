/*
 * Declares one callback for signalling that an asynchronous operation has ended.
 */
package com.talronor.mobile.bi.pivot;

public interface EndAsyncOperationListener {
	void endAsyncOperation();
}
