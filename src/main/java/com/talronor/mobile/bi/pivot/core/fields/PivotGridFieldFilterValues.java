package com.talronor.mobile.bi.pivot.core.fields;

import com.talronor.mobile.bi.pivot.core.enums.PivotFilterType;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Here we put information about filtering Field.
 *
 */
public class PivotGridFieldFilterValues implements Serializable {

  private static final long serialVersionUID = 1L;

  private final PivotGridFieldBase field;

  private PivotFilterType filterType;

  private Set<Object> filterValues;

  private boolean showBlanks;

  public PivotGridFieldFilterValues(PivotGridFieldBase field) {
    this.field = field;
    // EXCLUDED with an empty set excludes nothing, so every value passes isObjectFiltered.
    this.filterType = PivotFilterType.EXCLUDED;
    this.filterValues = new HashSet<Object>();
    this.showBlanks = true;
  }

  public void clear() {
    this.filterType = PivotFilterType.EXCLUDED;
    this.filterValues.clear();
    this.showBlanks = true;

    this.field.onFilterValuesChanged();
  }

  public PivotFilterType getFilterType() {
    return this.filterType;
  }

  public Object[] getValues() {
    return this.filterValues.toArray();
  }

  public int getValuesCount() {
    return this.filterValues.size();
  }

  public boolean isFiltered() {
    // Counts as filtered when blanks are hidden, the type is INCLUDED, or any value is listed.
    return !this.showBlanks || filterType == PivotFilterType.INCLUDED || this.filterValues.size() > 0;
  }

  /**
   * True means the value is shown. For example, with EXCLUDED {"A"}, "B" gives true and "A" gives
   * false. With INCLUDED {"A"}, only "A" gives true. A blank (null) gives isShowBlanks.
   */
  public boolean isObjectFiltered(Object val) {
    if (val == null) {
      return this.showBlanks;
    } else if (this.filterType == PivotFilterType.INCLUDED && this.filterValues.contains(val)) {
      return true;
    } else if (this.filterType == PivotFilterType.EXCLUDED && !this.filterValues.contains(val)) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isShowBlanks() {
    return this.showBlanks;
  }

  public void setFilterValues(List<Object> values, PivotFilterType type) {
    this.setFilterValues(values);

    // An empty list always yields EXCLUDED, so an empty include list shows every value rather than
    // none.
    this.filterType = filterValues.size() <= 0 ? PivotFilterType.EXCLUDED : type;
    // An include list shows a blank only when it lists one, an exclude list only when it does not.
    this.showBlanks = this.showBlanks == (type == PivotFilterType.INCLUDED);

    this.field.onFilterValuesChanged();
  }

  protected void setFilterValues(List<Object> values) {
    this.filterValues.clear();
    this.showBlanks = false;
    for (int i = 0; i < values.size(); i++) {
      Object val = values.get(i);
      setFilterValue(val);
    }
  }

  private void setFilterValue(Object val) {
    // Null is never stored in the set. It sets showBlanks to true, to tell that a blank is listed.
    if (val == null) {
      this.showBlanks = true;
    } else {
      this.filterValues.add(val);
    }
  }

}
