/*
 * Holds one dimension field's filterable values, each with a checked flag, and turns those flags
 * into a filter on a pivot field. setFilters applies an include filter built from the raw values
 * of the checked items, or clears the filter when every item is checked. clone copies each item so
 * edits to the copy leave the original flags untouched, and getOnlyFiltered gives a shortened list
 * of checked items for display.
 */
package com.talronor.mobile.bi.pivot.side.menu;

import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;
import com.talronor.mobile.bi.pivot.core.enums.PivotFilterType;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterGroup implements Serializable {

	private static final long serialVersionUID = -8357710254752179492L;

	private List<FilteredItem> filteredItemList = new ArrayList<FilteredItem>();

	private String fieldName;
	
	private String groupName;

	private PivotColumnType columnType;

	public FilterGroup(String fieldName, String groupName, PivotColumnType columnType, List<FilteredItem> filteredItemList) {
		this.fieldName = fieldName;
		this.groupName = groupName;
		this.columnType = columnType;
		this.filteredItemList = filteredItemList;
	}

	/**
	 * Example: items A (checked), B (unchecked), C (checked) give an INCLUDED filter on [A, C];
	 * with all checked, or with no items at all, the field's filter is reset instead.
	 */
	public void setFilters(PivotGridFieldBase field) {
		if (!isAllFiltered()) {
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < filtersItemCount(); i++) {
				if (getFilterItemIsFiltred(i)) {
					list.add(getFilterItemName(i));
				}
			}
			field.setFilterValues(list, PivotFilterType.INCLUDED);
		} else {
			field.resetFilter();
		}
	}

	/**
	 * Returns true for an empty list, since no item is unchecked.
	 */
	public boolean isAllFiltered() {
		for (int i = 0; i < filtersItemCount(); i++) {
			if (!getFilterItemIsFiltred(i)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public FilterGroup clone() {
		List<FilteredItem> list = new ArrayList<FilteredItem>();
		for (int i = 0; i < filtersItemCount(); i++) {
			list.add(new FilteredItem(getFilterItemName(i), getFilterItemNameString(i), getFilterItemIsFiltred(i)));
		}
		FilterGroup clone = new FilterGroup(getFieldName(), getGroupName(), getColumnType(), list);
		return clone;
	}
	
	/**
	 * Example: five checked items and limit 3 drop the last two, then append a "..." marker,
	 * returning four entries; the marker's name is null and it counts as checked.
	 */
	public List<FilteredItem> getOnlyFiltered(int limit) {
		List<FilteredItem> list = new ArrayList<FilteredItem>();
		
		for (int i = 0; i < filtersItemCount(); i++) {
			FilteredItem tmpItem = getFilterItem(i);
			if (tmpItem.isFiltred()) {
				list.add(tmpItem);
			}
		}
		if (list.size() > limit) {
			for (int i = list.size(); i > limit; i--) {
				list.remove(i - 1);
			}
			list.add(new FilteredItem(null, "...", true));
			return list;
		} else {
			return list;
		}
	}

	public String getFieldName() {
		return fieldName;
	}
	
	public String getGroupName() {
		return groupName;
	}
	
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int filtersItemCount() {
		return filteredItemList.size();
	}

	public List<FilteredItem> getList() {
		return filteredItemList;
	}

	public FilteredItem getFilterItem(int pos) {
		return filteredItemList.get(pos);
	}

	public Object getFilterItemName(int pos) {
		return filteredItemList.get(pos).getName();
	}

	public String getFilterItemNameString(int pos) {
		return filteredItemList.get(pos).getText();
	}

	public boolean getFilterItemIsFiltred(int pos) {
		return filteredItemList.get(pos).isFiltred();
	}

	public PivotColumnType getColumnType() {
		return columnType;
	}

}
