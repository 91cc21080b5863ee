/*
 * Holds which field, if any, its owner field is sorted by and in what order; both start null. The
 * owner is fixed, while field and order change only through the setters and reset, and none of
 * these calls notify the data.
 */
package com.talronor.mobile.bi.pivot.core.fields;

import com.talronor.mobile.bi.pivot.core.enums.PivotSortOrder;

import java.io.Serializable;

public class PivotGridFieldSortBySummary implements Serializable {

  private static final long serialVersionUID = 1L;

  private PivotGridFieldBase field;

  private final PivotGridFieldBase owner;

  private PivotSortOrder sortOrder;

  public PivotGridFieldSortBySummary(PivotGridFieldBase owner) {
    this.owner = owner;
    sortOrder = null;
  }

  public PivotGridFieldBase getField() {
    return field;
  }

  public PivotGridFieldBase getOwner() {
    return this.owner;
  }

  public PivotSortOrder getSortOrder() {
    return this.sortOrder;
  }

  public boolean isSortedBy(PivotGridFieldBase field) {
    // Compares by reference, so isSortedBy(null) is true when no field is set.
    return this.field == field;
  }

  public boolean isSortedByAny() {
    return this.field != null ? true : false;
  }

  public void reset() {
    field = null;
    sortOrder = null;
  }

  public void setField(PivotGridFieldBase field) {
    this.field = field;
  }

  public void setSortOrder(PivotSortOrder sortOrder) {
    this.sortOrder = sortOrder;
  }

}
