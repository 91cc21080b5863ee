/*
 * Holds the tag and attribute names of the pivot layout XML as shared constants, which subclasses
 * such as the serializer use unqualified. Several values repeat, so their meaning depends on the
 * parent element: "type" appears under filters, topValues and sortBy, "item" under filters and
 * expanded, and "sparkline" under both sparklines and a field. Changing any value changes the XML
 * that is written.
 */
package com.talronor.mobile.bi.pivot.layout;

public abstract class PivotGridLayoutState {
	// Main
	public static final String LAYOUT = "layout";
	/**
	 * These five are the area section tags placed directly under layout, one per PivotArea.
	 */
	public static final String DATA_AREA = "data";
	public static final String COLUMN_AREA = "column";
	public static final String ROW_AREA = "row";
	public static final String FILTER_AREA = "filter";
	public static final String NONE_AREA = "none";

	// Settings
	public static final String SETTINGS = "settings";
	public static final String SETTINGS_FILTERED_DIMS_ON_REPORT = "filterFields";
	public static final String SETTINGS_FILTERED_DIM = "filterField";
	/**
	 * Written as element text "true" or "false", not as an attribute.
	 */
	public static final String SETTINGS_SHOW_CHART = "settingShowChartFirst";

	// Fields section
	public static final String FIELD = "field";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_AREA_INDEX = "areaIndex";
	public static final String FIELD_TYPE = "fieldType";
	public static final String FIELD_STRING_FORMAT = "stringFormat";

	// Field filters section
	public static final String FIELD_FILTERS = "filters";
	public static final String FIELD_FILTERS_TYPE = "type";
	public static final String FIELD_FILTERS_SHOW_BLANKS = "showBlanks";
	public static final String FIELD_FILTER_ITEM = "item";

	// Field top section
	public static final String FIELD_TOP = "topValues";
	public static final String FIELD_TOP_TYPE = "type";
	public static final String FIELD_TOP_COUNT = "count";
	public static final String FIELD_TOP_BY_FIELD = "byField";

	// Field sort by section
	public static final String FIELD_SORT = "sort";
	public static final String FIELD_SORT_BY = "sortBy";
	/**
	 * This has the same value as FIELD, but it is only used inside a sortBy element.
	 */
	public static final String FIELD_SORT_BY_FIELD = "field";
	public static final String FIELD_SORT_BY_TYPE = "type";

	// Field sparkline section
	public static final String FIELD_SPARKLINE = "sparkline";
	public static final String FIELD_SPARKLINE_DIM = "dim";
	public static final String FIELD_SPARKLINE_MEASURE = "measure";

	// Field highlight section
	public static final String FIELD_HIGHLIGHT = "highlight";
	public static final String FIELD_HIGHLIGHT_POS = "positive";
	public static final String FIELD_HIGHLIGHT_NEG = "negative";

	// Sparkline section
	public static final String SPARKLINE = "sparkline";
	public static final String SPARKLINES = "sparklines";
	public static final String SPARKLINE_ID = "id";
	public static final String SPARKLINE_NAME = "name";
	public static final String SPARKLINE_TYPE = "type";
	public static final String SPARKLINE_BY_COLUMN = "byColumn";
	public static final String SPARKLINE_SHOW_TEXT = "showFirstAndLastValueText";
	public static final String SPARKLINE_DATA_COLUMNS = "dataColumns";
	public static final String SPARKLINE_DATA_COLUMN = "dataColumn";
	public static final String SPARKLINE_DATA_COLUMN_NAME = "name";
	public static final String SPARKLINE_DATA_COLUMN_COLOR = "color";

	// Expand
	public static final String EXPANDED = "expanded";
	public static final String EXPANDED_ITEM = "item";
	public static final String EXPANDED_ITEM_SHOW = "show";
	public static final String EXPANDED_ITEM_SHOW_CHILD = "showChilde";
}
