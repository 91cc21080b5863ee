/*
 * Builds the full set of filter groups for a pivot view and compares or copies such sets. Groups
 * come from dimension fields of the FILTER, ROW and COLUMN areas, in that order. Each value's
 * checked flag is taken from the field's current filter, and each group's values are then sorted
 * with TimeSorter. compare checks only checked flags by position, and clone copies every group.
 */
package com.talronor.mobile.bi.pivot.side.menu;

import android.content.Context;

import com.talronor.mobile.bi.pivot.PivotGridViewInfoData;
import com.talronor.mobile.bi.pivot.core.enums.PivotArea;
import com.talronor.mobile.bi.pivot.core.enums.PivotFieldType;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;
import com.talronor.mobile.bi.pivot.core.sort.TimeSorter;
import com.talronor.mobile.bi.pivot.util.StringHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FiltersStructure implements Serializable, Cloneable {

	private static final long serialVersionUID = -8128676456382274605L;

	private List<FilterGroup> filtersList = new ArrayList<FilterGroup>();

	private FiltersStructure() {
	}

	public static FiltersStructure createFiltersStructure(Context context,
			PivotGridViewInfoData data) {
		FiltersStructure tmp = new FiltersStructure();
		createFiltersList(context, tmp, data);
		return tmp;
	}

	private static void createFiltersList(Context context, FiltersStructure tmp,
			PivotGridViewInfoData data) {

		addFilters(context, PivotArea.FILTER, tmp, data);
		addFilters(context, PivotArea.ROW, tmp, data);
		addFilters(context, PivotArea.COLUMN, tmp, data);

		for (FilterGroup group : tmp.getFiltersList()) {
			TimeSorter.sort(group.getList());
		}
	}

	private static void addFilters(Context context, PivotArea area, FiltersStructure tmp,
			PivotGridViewInfoData data) {
		for (int i = 0; i < data.getFieldCountByArea(area); i++) {
			PivotGridFieldBase field = data.getFieldByArea(area, i);
			// Only DIM fields get a group; other field types are skipped.
			if (field.getType() == PivotFieldType.DIM) {
				tmp.getFiltersList().add(
						new FilterGroup(field.getName(), field.getCaption(), field
								.getColumnType(), createFilteredValueList(context, field)));
			}
		}
	}

	public List<FilterGroup> getFiltersList() {
		return filtersList;
	}

	public static List<FilteredItem> createFilteredValueList(Context context,
			PivotGridFieldBase field) {
		ArrayList<FilteredItem> list = new ArrayList<FilteredItem>();
		for (Object obj : field.getFieldValues()) {
			// An item starts checked when the field currently treats that value as filtered.
			list.add(new FilteredItem(obj, StringHelper.getStringValue(context, obj), field
					.isObjectFiltered(obj)));
		}
		return list;
	}

	/**
	 * Example: two structures with equal group and item counts but one differing flag return
	 * false; names and texts are never compared, so equal flags in different orders count as
	 * equal.
	 */
	public boolean compare(FiltersStructure struct) {

		if (struct.getFiltersList().size() == filtersList.size()) {
			for (int i = 0; i < filtersList.size(); i++) {
				FilterGroup group1 = filtersList.get(i);
				FilterGroup group2 = struct.getFiltersList().get(i);

				if (group1.filtersItemCount() == group2.filtersItemCount()) {
					for (int j = 0; j < group1.filtersItemCount(); j++) {
						if (group1.getFilterItemIsFiltred(j) != group2
								.getFilterItemIsFiltred(j)) {
							return false;
						}
					}
				} else {
					return false;
				}
			}
		} else {
			return false;
		}

		return true;
	}

	@Override
	protected FiltersStructure clone() {
		FiltersStructure clone = new FiltersStructure();

		for (FilterGroup tmp : filtersList) {
			clone.getFiltersList().add(tmp.clone());
		}

		return clone;
	}
}
