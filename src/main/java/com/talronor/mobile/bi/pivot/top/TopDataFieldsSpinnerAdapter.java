/*
 * Lists for a spinner only the fields in the data area, taken from the caption-sorted fields and
 * then ordered by the adapter's sort. Items use the platform's standard spinner layouts.
 */
package com.talronor.mobile.bi.pivot.top;

import android.content.Context;

import com.talronor.mobile.bi.pivot.core.data.PivotGridData;
import com.talronor.mobile.bi.pivot.core.enums.PivotArea;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;
import com.talronor.mobile.bi.pivot.ui.common.FieldsAdapter;

public class TopDataFieldsSpinnerAdapter extends FieldsAdapter {

	public TopDataFieldsSpinnerAdapter(Context context, PivotGridData data) {
		super(context, android.R.layout.simple_spinner_item, data);
		for (PivotGridFieldBase field : data.getSortedByCaptionFields()) {
			if (field.getArea() == PivotArea.DATA)
				add(field);
		}
		this.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sort();
	}

}
