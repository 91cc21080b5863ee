package com.talronor.mobile.bi.pivot.fields;

import android.content.Context;

import com.talronor.mobile.bi.pivot.core.data.PivotGridData;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;
import com.talronor.mobile.bi.pivot.ui.common.FieldsAdapter;

/**
 * Lists the fields that can take the owner's place in its area: every field except the owner and
 * the measures of the DATA area. Rows show the caption.
 */
public class FieldListAdapter extends FieldsAdapter {

    public FieldListAdapter(Context context, PivotGridData data, PivotGridFieldBase owner) {
        super(context, android.R.layout.select_dialog_item, data);
        for (PivotGridFieldBase field : data.getSortedByCaptionFields()) {
            if (field != owner && field.canFilter()) {
                add(field);
            }
        }
        sort();
    }

}
