/*
 * Describes one pivot field built from a data column: its place in an area, caption, sort order,
 * summary type, filter values and top-values settings. Setters for sort order, summary type and
 * top values, and the filter object on each change, end by calling emptyUpdate on the shared data
 * object, so these changes notify the data. The area itself is set only inside the package, by the
 * area collection when it renumbers its fields. Field values and the type returned by
 * getColumnType come from the data object on each call rather than being stored.
 */
package com.talronor.mobile.bi.pivot.core.fields;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.data.PivotGridData;
import com.talronor.mobile.bi.pivot.core.enums.PivotArea;
import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;
import com.talronor.mobile.bi.pivot.core.enums.PivotFieldType;
import com.talronor.mobile.bi.pivot.core.enums.PivotFilterType;
import com.talronor.mobile.bi.pivot.core.enums.PivotSortOrder;
import com.talronor.mobile.bi.pivot.core.enums.PivotSummaryType;
import com.talronor.mobile.bi.pivot.core.enums.PivotTopValuesMode;
import com.talronor.mobile.bi.pivot.core.sort.TimeSorterValue;

import java.io.Serializable;
import java.util.List;

/**
 * Object contains Info about field.
 *
 */
public class PivotGridFieldBase extends TimeSorterValue implements Serializable {

  private static final long serialVersionUID = 9098272475723960954L;

  private final PivotGridData data;

  private final DataColumnInfo column;

  private final String name;

  private String caption;

  private PivotArea area;

  private int areaIndex;

  private final PivotGridFieldFilterValues filterValues;

  private final PivotGridFieldSortBySummary sortBySummary;

  private PivotSortOrder sortOrder;

  private PivotSummaryType summaryType;

  private Object tag;

  private boolean isTopValuesSet;

  private int topValuesCount;

  private PivotTopValuesMode topValuesMode;

  private PivotGridFieldBase topValuesBy;

  private PivotFieldType fieldType;

  public PivotGridFieldBase(PivotGridData data, DataColumnInfo column) {
    this.data = data;
    this.column = column;
    // The name is fixed at construction and is the key that field lookup by name matches on.
    this.name = column.getColumnName();
    this.caption = column.getColumnCaption();
    // A new field starts outside every area with index 0; it takes a real area and index only when
    // an area collection renumbers it.
    this.area = PivotArea.NONE;
    this.areaIndex = 0;

    // Both helpers get this field as owner, so the filter object can call back
    // onFilterValuesChanged after it changes.
    this.filterValues = new PivotGridFieldFilterValues(this);
    this.sortBySummary = new PivotGridFieldSortBySummary(this);
    this.sortOrder = PivotSortOrder.ASCENDING;
    this.summaryType = PivotSummaryType.SUM;
    this.tag = null;

    this.isTopValuesSet = false;
    this.topValuesCount = 0;
    this.topValuesMode = PivotTopValuesMode.NONE;
    this.topValuesBy = null;
    // Only TEXT columns become dimension fields; INT, REAL or any other type makes a data field.
    // This stored value is what getType returns, while getColumnType asks the data object each
    // time.
    this.fieldType = column.getColumnType() == PivotColumnType.TEXT ? PivotFieldType.DIM : PivotFieldType.DATA;
  }

  /**
   * Filtering is allowed in every area except DATA, including NONE and FILTER.
   */
  public boolean canFilter() {
    return area != PivotArea.DATA;
  }

  public boolean canSort() {
    return area == PivotArea.COLUMN || area == PivotArea.ROW;
  }

  /**
   * Returns DATA whatever the current area is.
   */
  public PivotArea getAllowedArea() {
    return PivotArea.DATA;
  }

  public PivotArea getArea() {
    return area;
  }

  public int getAreaIndex() {
    return areaIndex;
  }

  public String getCaption() {
    return this.caption;
  }

  public PivotGridData getData() {
    return this.data;
  }

  /**
   * Fetches the column's values from the data object by field name on every call, so
   * getFieldValuesCnt repeats that fetch just to count them.
   */
  public List<Object> getFieldValues() {
    return this.data.getColumnValues(getName());
  }

  public int getFieldValuesCnt() {
    return getFieldValues().size();
  }

  public PivotGridFieldFilterValues getFilterValues() {
    return this.filterValues;
  }

  public String getName() {
    return this.name;
  }

  public PivotGridFieldSortBySummary getSortBySummary() {
    return this.sortBySummary;
  }

  public PivotSortOrder getSortOrder() {
    return this.sortOrder;
  }

  public PivotSummaryType getSummaryType() {
    return this.summaryType;
  }

  public Object getTag() {
    return this.tag;
  }

  public boolean isTopValueSet() {
    return this.isTopValuesSet;
  }

  public PivotGridFieldBase getTopValuesBy() {
    return this.topValuesBy;
  }

  public int getTopValuesCount() {
    return this.topValuesCount;
  }

  public PivotTopValuesMode getTopValuesMode() {
    return this.topValuesMode;
  }

  public TopValueStructure getTopValueStructure() {
    TopValueStructure result;
    // Stored mode, count and field may be set while the flag is false, and are then hidden behind
    // an empty structure of null, NONE and 0.
    if (isTopValuesSet) {
      result = new TopValueStructure(getTopValuesBy(), getTopValuesMode(), getTopValuesCount());
    } else {
      result = new TopValueStructure(null, PivotTopValuesMode.NONE, 0);
    }
    return result;
  }

  public PivotFieldType getType() {
    return this.fieldType;
  }

  public PivotColumnType getColumnType() {
    return this.data.getFieldType(this);
  }

  public boolean isColumn() {
    return area == PivotArea.COLUMN;
  }

  public boolean isColumnOrRow() {
    return (isColumn() || isRow());
  }

  public boolean isData() {
    return area == PivotArea.DATA;
  }

  public boolean isFiltered() {
    return filterValues.isFiltered();
  }

  public boolean isObjectFiltered(Object val) {
    return this.filterValues.isObjectFiltered(val);
  }

  public boolean isRow() {
    return area == PivotArea.ROW;
  }

  public boolean isSortedByAny() {
    return this.sortBySummary.isSortedByAny();
  }

  public boolean isUnbouded() {
    return false;
  }

  /**
   * Any area except NONE counts as visible, so FILTER fields are visible too.
   */
  public boolean isVisible() {
    return area != PivotArea.NONE;
  }

  public void resetFilter() {
    this.filterValues.clear();
  }

  public void resetTopValues() {
    // A count of 0 with NONE takes the clearing branch of setTopValues, which also notifies the
    // data.
    setTopValues(0, PivotTopValuesMode.NONE, null, false);
  }

  public void setAreaIndex(int value) {
    this.areaIndex = value;
  }

  public void setFilterValues(List<Object> values, PivotFilterType filterType) {
    this.filterValues.setFilterValues(values, filterType);
  }

  public void setSortOrder(PivotSortOrder value) {
    // Choosing a plain sort order drops any sort-by-summary field and order before the new order
    // is stored and the data is notified.
    this.sortBySummary.reset();
    this.sortOrder = value;
    onSortOrderChanged();
  }

  public void setSummaryType(PivotSummaryType value) {
    this.summaryType = value;
    onSummaryTypeChanged();
  }

  public void setTag(Object value) {
    this.tag = value;
  }

  /**
   * NONE mode, a count of zero or less, or a null reference field clears all three values, and
   * top values then count as not set. For example, setTopValues(5, TOP, null, true) stores NONE, 0
   * and null.
   */
  public void setTopValues(int count, PivotTopValuesMode mode, PivotGridFieldBase by, boolean isSet) {
    if (mode == PivotTopValuesMode.NONE || count <= 0 || by == null) {
      this.topValuesMode = PivotTopValuesMode.NONE;
      this.topValuesCount = 0;
      this.topValuesBy = null;
    } else {
      this.topValuesMode = mode;
      this.topValuesCount = count;
      this.topValuesBy = by;
    }
    // With valid arguments but isSet false, mode, count and field stay stored while the flag is
    // false; for example setTopValues(5, TOP, f, false) keeps TOP, 5 and f but reports not set.
    this.isTopValuesSet = isSet && this.topValuesBy != null;
    onTopValuesChanged();
  }

  @Override
  public String toString() {
    return caption;
  }

  /**
   * Each of these package-private hooks asks the shared data object for an update through
   * emptyUpdate; the filter-values object calls this one after clearing or setting values.
   */
  void onFilterValuesChanged() {
    this.data.emptyUpdate();
  }

  void onSortOrderChanged() {
    this.data.emptyUpdate();
  }

  void onSummaryTypeChanged() {
    this.data.emptyUpdate();
  }

  void onTopValuesChanged() {
    this.data.emptyUpdate();
  }

  /*
   * this value will be set by PivotGridAreaFieldCollection.
   */
  void setArea(PivotArea value) {
    this.area = value;
  }

  public DataColumnInfo getColumnInfo() {
    return column;
  }

  /**
   * Overrides the TimeSorterValue hook with the caption, the same text toString gives, so sorting
   * that uses this value orders fields by caption.
   */
  @Override
  public Object getTime() {
    return caption;
  }
}
