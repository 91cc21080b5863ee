/*
 * Dialog for choosing which values of one field pass its filter, with a search box over the value
 * list. The adapter is created with this dialog as its check listener, so every check change
 * enables or disables the positive button. Accepting writes the check states to the field and, if
 * the field is in no area, moves it into the filter area.
 */
package com.talronor.mobile.bi.pivot.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.core.enums.PivotArea;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;
import com.talronor.mobile.bi.pivot.ui.common.DialogBoxBase;
import com.talronor.mobile.bi.pivot.ui.common.SearchBox;

public class FilterListDialogBox extends DialogBoxBase implements OnFilterItemCheckedChangeListener {

	private PivotGridFieldBase field;

	private FilterListAdapter filterListAdapter;

	public static void show(Context context, PivotGridFieldBase field) {
		FilterListDialogBox dialog = new FilterListDialogBox(context, field);
		dialog.show();
	}

	public FilterListDialogBox(Context context, PivotGridFieldBase field) {
		super(context);
		this.field = field;
		filterListAdapter = new FilterListAdapter(context, field, this);
		setCancelable(true);
		setIcon(null);
		setTitle(field.getCaption());
	}

	@Override
	public void onFilterItemCheckedChanged(FilterListItem item) {
		// Accepting is blocked while nothing is checked, so an all-unchecked state is never
		// applied.
		getPositiveButton().setEnabled(filterListAdapter.isAnyChecked());
	}

	@Override
	protected void onAccept() {
		// The filter is applied before any area move.
		filterListAdapter.applyFilter();
		if (field.getArea() == PivotArea.NONE) {
			// The area change is wrapped in begin and end update calls. The field is placed at
			// position -1 in the filter area.
			field.getData().beginUpdate();
			field.getData().setFieldAreaPosition(field, PivotArea.FILTER, -1);
			field.getData().endUpdate();
		}
	}

	@Override
	protected View onPerformLayout(LayoutInflater inflater) {
		View layout = inflater.inflate(R.layout.filter_list_view, null);
		ListView filterListView = (ListView) layout.findViewById(R.id.filterListView);
		filterListView.setAdapter(filterListAdapter);
		SearchBox searchBox = (SearchBox) layout.findViewById(R.id.filterSearchBox);
		// The search box filters the same adapter that the list view shows.
		searchBox.setFilterable(filterListAdapter);
		return layout;
	}

}
