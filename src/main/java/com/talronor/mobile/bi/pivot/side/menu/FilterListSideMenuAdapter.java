/*
 * Adapter that shows a filter group's values as checkboxes and edits a cloned copy, so changes
 * reach the real group only through applyFilters. searchedItems holds the same FilteredItem
 * objects as the copy, narrowed by FilterSideMenuListSearch, so a checkbox change on a visible row
 * updates the copy directly. Each change is reported to the owning SideMenuFilterDialog.
 */
package com.talronor.mobile.bi.pivot.side.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;

import com.talronor.mobile.bi.pivot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter List Adapter
 */
class FilterListSideMenuAdapter extends ArrayAdapter<FilteredItem> implements Filterable {

	private FilterGroup group;
	/**
	 * Working copy edited by the checkboxes; group stays unchanged until applyFilters.
	 */
	private FilterGroup copy;
	private SideMenuFilterDialog dialog;
	/**
	 * Rows currently shown; starts with every item of the copy and is replaced by search results.
	 */
	private ArrayList<FilteredItem> searchedItems = new ArrayList<FilteredItem>();

	public FilterListSideMenuAdapter(Context context, int textViewResourceId, FilterGroup group, SideMenuFilterDialog dialog) {
		super(context, textViewResourceId);
		this.group = group;
		this.copy = group.clone();
		this.dialog = dialog;
		searchedItems.addAll(copy.getList());
	}

	@Override
	public int getCount() {
		return searchedItems.size();
	}

	public List<FilteredItem> getList() {
		return copy.getList();
	}
	
	public void setSearchedItems(List<FilteredItem> results) {
		searchedItems.clear();
		searchedItems.addAll(results);
		this.notifyDataSetChanged();
	}

	/**
	 * Copies flags by index, which is valid because clone keeps the group's item order and count.
	 */
	public void applyFilters() {
		for (int i = 0 ; i < group.filtersItemCount(); i++) {
			group.getFilterItem(i).setFiltred(copy.getFilterItemIsFiltred(i));
		}
	}
	
	@Override
	public Filter getFilter() {
		return new FilterSideMenuListSearch(this);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.filter_list_item, null);

			holder = new ViewHolder();
			holder.check = (CheckBox) convertView.findViewById(R.id.filterCheckBox);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FilteredItem item = searchedItems.get(position);

		// Listeners are removed before setChecked so that rebinding a recycled row does not fire
		// the previous item's listener with the new state.
		holder.check.setOnCheckedChangeListener(null);
		holder.check.setOnLongClickListener(null);

		holder.check.setChecked(item.isFiltred());
		holder.check.setText(item.getText());

		holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.setFiltred(isChecked);
				dialog.onFilterItemCheckedChanged();
			}
		});
		
		holder.check.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				
				// A long press sets every visible row to the opposite of the pressed item's state;
				// rows hidden by the search keep theirs.
				if (item.isFiltred()) {
					setAllFilteredChecked(false);
				} else {
					setAllFilteredChecked(true);
				}
				
				return true;
			}
		});

		return convertView;
	}

	/**
	 * Scans the whole copy, not only the rows visible after a search.
	 */
	boolean isAnyChecked() {
		for (int i = 0; i < copy.filtersItemCount(); i++) {
			if (copy.getFilterItemIsFiltred(i)) {
				return true;
			}
		}
		return false;
	}

	private void setAllFilteredChecked(boolean checked) {
		for (int i = 0; i < searchedItems.size() ; i++) {
			searchedItems.get(i).setFiltred(checked);
		}
		dialog.onFilterItemCheckedChanged();
		this.notifyDataSetChanged();
	}
	
	private static class ViewHolder {
		CheckBox check;
	}
}
