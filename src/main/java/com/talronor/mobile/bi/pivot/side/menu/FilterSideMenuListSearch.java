/*
 * Case-insensitive substring search over the adapter's working copy. performFiltering collects
 * every matching item, and publishResults hands that list to the adapter to become its visible
 * rows. An empty query matches every item.
 */
package com.talronor.mobile.bi.pivot.side.menu;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterSideMenuListSearch extends Filter {

	private final FilterListSideMenuAdapter filterListAdapter;

	public FilterSideMenuListSearch(FilterListSideMenuAdapter filterListAdapter) {
		this.filterListAdapter = filterListAdapter;
	}

	protected boolean match(FilteredItem item, CharSequence constraint) {
		return item.getText().toLowerCase().contains(constraint.toString().toLowerCase());
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		List<FilteredItem> values = new ArrayList<FilteredItem>();

		// Searches the full copy each time, so a narrower query is not limited to the previous
		// results.
		for (int i = 0; i < filterListAdapter.getList().size(); i++) {
			if (match(filterListAdapter.getList().get(i), constraint)) {
				values.add(filterListAdapter.getList().get(i));
			}
		}

		results.values = values;
		results.count = values.size();

		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		filterListAdapter.setSearchedItems((List<FilteredItem>) results.values);
	}
}
