/*
 * Describes one table column: its name, caption and type, plus pivot settings such as filter
 * values, sort order, summary type and top-values limits. An instance can also point at other
 * instances, to sort by a summary column or to rank top values by another column.
 */
package com.talronor.mobile.bi.pivot.core.data;

import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;
import com.talronor.mobile.bi.pivot.core.enums.PivotSortOrder;
import com.talronor.mobile.bi.pivot.core.enums.PivotSummaryType;
import com.talronor.mobile.bi.pivot.core.enums.PivotTopValuesMode;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldFilterValues;
import com.talronor.mobile.bi.pivot.core.fields.TopValueStructure;

import java.io.Serializable;

public class DataColumnInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String columnName;
	private String columnCaption;
	private PivotColumnType columnType;
	private PivotGridFieldFilterValues filterValues;
	private DataColumnInfo sortBySummaryColumn;
	private PivotSortOrder sortBySummaryOrder;
	private PivotSortOrder sortOrder;
	private PivotSummaryType summaryType;
	private int topValuesCount;
	private DataColumnInfo topValuesBy;
	private PivotTopValuesMode topValuesMode;
	
	/**
	 * Only name, caption and type come from the caller; every other setting starts as null or
	 * zero, so isTopValues stays false until a positive count and a topValuesBy column are both
	 * set.
	 */
	public DataColumnInfo(String columnName, String columnCaption, PivotColumnType columnType) {
		this.columnName = columnName;
		this.columnCaption = columnCaption;
		this.columnType = columnType;
		filterValues = null;
		sortBySummaryColumn = null;
		sortBySummaryOrder = null;
		sortOrder = null;
		summaryType = null;
		topValuesCount = 0;
		topValuesBy = null;
		topValuesMode = null;
	}
	
	/**
	 * Copies the filter values, summary type, top-values count and top-values mode from the field;
	 * the sort settings and topValuesBy keep their current values. The field must return a
	 * non-null top-value structure.
	 */
	public void assign(PivotGridFieldBase field) {
		filterValues = field.getFilterValues();
		summaryType = field.getSummaryType();
		TopValueStructure struct = field.getTopValueStructure();
		topValuesCount = struct.getTopValuesCount();
		topValuesMode = struct.getTopValuesMode();
	}
	
	public String getColumnCaption() {
		return columnCaption;
	}

	public String getColumnName() {
		return columnName;
	}

	public PivotColumnType getColumnType() {
		return columnType;
	}

	public PivotGridFieldFilterValues getFilterValues() {
		return filterValues;
	}
	
	public DataColumnInfo getSortBySummaryColumn() {
		return sortBySummaryColumn;
	}

	public PivotSortOrder getSortBySummaryOrder() {
		return sortBySummaryOrder;
	}
	
	public PivotSortOrder getSortOrder() {
		return sortOrder;
	}

	public PivotSummaryType getSummaryType() {
		return summaryType;
	}
	
	public DataColumnInfo getTopValuesBy() {
		return topValuesBy;
	}
	
	public int getTopValuesCount() {
		return topValuesCount;
	}
	
	public PivotTopValuesMode getTopValuesMode() {
		return topValuesMode;
	}
	
	/**
	 * Delegates to the filter values, which only assign sets, so assign must have run with a field
	 * that has filter values.
	 */
	public boolean isFiltered() {
		return filterValues.isFiltered();
	}

	/**
	 * Needs both a positive count and a ranking column: a count of 10 with topValuesBy still null
	 * gives false, and so does a set column with a count of 0.
	 */
	public boolean isTopValues() {
		return topValuesCount > 0 && topValuesBy != null;
	}
	
	public void setSortBySummaryColumn(DataColumnInfo sortBySummaryColumn) {
		this.sortBySummaryColumn = sortBySummaryColumn;
	}

	public void setSortBySummaryOrder(PivotSortOrder sortBySummaryOrder) {
		this.sortBySummaryOrder = sortBySummaryOrder;
	}
	
	public void setSortOrder(PivotSortOrder sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	public void setSummaryType(PivotSummaryType summaryType) {
		this.summaryType = summaryType;
	}

	public void setTopValuesBy(DataColumnInfo topValuesBy) {
		this.topValuesBy = topValuesBy;
	}
	
	public void setTopValuesCount(int topValuesCount) {
		this.topValuesCount = topValuesCount;
	}
	
	public void setTopValuesMode(PivotTopValuesMode topValuesMode) {
		this.topValuesMode = topValuesMode;
	}
	
	/**
	 * Joins the name and the type with a colon, for example "Amount: " followed by the type's
	 * string form.
	 */
	@Override
	public String toString() {
		return String.format("%s: %s", columnName, columnType);
	}
}
