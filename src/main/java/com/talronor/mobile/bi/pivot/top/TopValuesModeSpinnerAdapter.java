/*
 * Supplies the top values mode spinner with TOP and then BOTTOM, each paired with its localized
 * label from resources, so their spinner positions follow that order.
 */
package com.talronor.mobile.bi.pivot.top;

import android.content.Context;
import android.content.res.Resources;

import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.core.enums.PivotTopValuesMode;
import com.talronor.mobile.bi.pivot.ui.common.SpinnerAdapterBase;

public class TopValuesModeSpinnerAdapter extends
		SpinnerAdapterBase<PivotTopValuesMode> {

	public TopValuesModeSpinnerAdapter(Context context) {
		super(context);
		Resources res = context.getResources();
		add(PivotTopValuesMode.TOP, res
				.getString(R.string.top_show_only_top));
		add(PivotTopValuesMode.BOTTOM, res
				.getString(R.string.top_show_only_bottom));
	}
}
