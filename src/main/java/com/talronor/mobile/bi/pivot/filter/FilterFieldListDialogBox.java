/*
 * Dialog that lists the filterable fields of a data set; tapping a field opens a second dialog
 * holding that field's value filter. The adapter is built in the constructor. onPerformLayout
 * inflates the list, attaches the adapter and registers this object for item clicks.
 */
package com.talronor.mobile.bi.pivot.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.core.data.PivotGridData;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;
import com.talronor.mobile.bi.pivot.ui.common.DialogBoxBase;

public class FilterFieldListDialogBox extends DialogBoxBase implements AdapterView.OnItemClickListener {

	private FilterFieldListAdapter fieldListAdapter;

	public FilterFieldListDialogBox(Context context, PivotGridData data) {
		super(context);
		fieldListAdapter = new FilterFieldListAdapter(context, data);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The position indexes the adapter's own list, which holds only fields that can be
		// filtered.
		PivotGridFieldBase field = fieldListAdapter.getItem(position);
		// This dialog stays as it is; the value dialog opens as a separate window.
		FilterListDialogBox.show(getContext(), field);
	}

	@Override
	protected View onPerformLayout(LayoutInflater inflater) {
		View layout = inflater.inflate(R.layout.filter_field_list_view, null);
		ListView fieldListView = (ListView) layout.findViewById(R.id.filterFieldListView);
		fieldListView.setAdapter(fieldListAdapter);
		fieldListView.setOnItemClickListener(this);
		return layout;
	}

}
