/*
 * Pops up a checkable, searchable list of one filter group's items, where the list and the search
 * box share one adapter. The OK button is enabled only while the adapter reports a checked item.
 * Accepting applies the choices and makes the side menu rebuild itself.
 */
package com.talronor.mobile.bi.pivot.side.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.ui.common.DialogBoxBase;
import com.talronor.mobile.bi.pivot.ui.common.SearchBox;

public class SideMenuFilterDialog extends DialogBoxBase {
	private PivotSideMenuFragment fragment;
	private FilterListSideMenuAdapter filterListAdapter;
	
	public static void show(Context context, FilterGroup group, PivotSideMenuFragment fragment) {
		SideMenuFilterDialog dialog = new SideMenuFilterDialog(context, group, fragment);
		dialog.show();
		// Runs once after showing, so the button starts in the right state before any item is
		// toggled.
		dialog.onFilterItemCheckedChanged();
	}

	public SideMenuFilterDialog(Context context, FilterGroup group, PivotSideMenuFragment fragment) {
		super(context);
		
		this.fragment = fragment;
		filterListAdapter = new FilterListSideMenuAdapter(context, R.layout.filter_list_item, group, this);
		
		setCancelable(true);
		setIcon(null);
		setTitle(group.getGroupName());
	}

	public void onFilterItemCheckedChanged() {
		getPositiveButton().setEnabled(filterListAdapter.isAnyChecked());
	}

	@Override
	protected void onAccept() {
		filterListAdapter.applyFilters();
		// Rebuilding after applyFilters lets the menu show the new selection.
		fragment.createLayout();
	}

	@Override
	protected View onPerformLayout(LayoutInflater inflater) {
		View layout = inflater.inflate(R.layout.filter_list_view, null);
		ListView filterListView = (ListView) layout.findViewById(R.id.filterListView);
		filterListView.setAdapter(filterListAdapter);

		SearchBox searchBox = (SearchBox) layout.findViewById(R.id.filterSearchBox);
		searchBox.setFilterable(filterListAdapter);
		
		return layout;
	}
}
