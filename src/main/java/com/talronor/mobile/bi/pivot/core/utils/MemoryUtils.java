package com.talronor.mobile.bi.pivot.core.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Heap checks for building large pivots, and release of a view tree's drawables.
 */
public class MemoryUtils {
	/**
	 * The heap counts as short when less than the maximum heap divided by this is available.
	 */
	private static final long MIN_FREE_HEAP_DIVISOR = 10;

	/**
	 * Throws when less than a tenth of the maximum heap is still available, counting both the
	 * free part of the current heap and the room it may still grow by.
	 */
	public static void checkFreeMemoryState() throws LowMemoryException {
		Runtime runtime = Runtime.getRuntime();
		long available = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
		if (available < runtime.maxMemory() / MIN_FREE_HEAP_DIVISOR) {
			throw new LowMemoryException();
		}
	}

	/**
	 * Detaches every background drawable of the tree from its view and empties the view groups,
	 * so the drawables and views can be collected. AdapterViews do not allow removeAllViews and
	 * keep their children.
	 */
	public static void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}
}
