package com.talronor.mobile.bi.pivot.filter;

import android.widget.Filter;

import com.talronor.mobile.bi.pivot.core.sort.TimeSorter;

import java.util.ArrayList;
import java.util.List;

/**
 * Search of the filter dialog: shows the values whose text contains the typed text.
 */
public class FilterListSearch extends Filter {
	private final FilterListAdapter filterListAdapter;

	public FilterListSearch(FilterListAdapter filterListAdapter) {
		this.filterListAdapter = filterListAdapter;
	}

	/**
	 * Case-insensitive substring match on the display text. An empty constraint matches every
	 * item.
	 */
	protected boolean match(FilterListItem item, CharSequence constraint) {
		return item.getText().toLowerCase().contains(constraint.toString().toLowerCase());
	}

	/**
	 * Always searches all of the field's values, so a shorter text widens the results again. They
	 * are put in the same order as the adapter's unsearched list.
	 */
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		List<FilterListItem> values = new ArrayList<FilterListItem>();

		for (FilterListItem item : filterListAdapter.getFieldFilterItems()) {
			if (match(item, constraint)) {
				values.add(item);
			}
		}
		TimeSorter.sort(values);

		results.values = values;
		results.count = values.size();

		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		filterListAdapter.setSearchedItems((List<FilterListItem>) results.values);
	}
}
