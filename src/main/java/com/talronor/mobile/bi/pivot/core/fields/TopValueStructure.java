/*
 * Bundles a top-values field, mode and count into one value; with no setters, its fields keep the
 * constructor's values. The constructor takes the field first, then mode, then count.
 */
package com.talronor.mobile.bi.pivot.core.fields;

import com.talronor.mobile.bi.pivot.core.enums.PivotTopValuesMode;

public class TopValueStructure {
  private PivotTopValuesMode topValuesMode;

  private PivotGridFieldBase topValuesBy;

  private int topValuesCount;

  public TopValueStructure(PivotGridFieldBase topValuesBy, PivotTopValuesMode topValuesMode, int topValuesCount) {
    this.topValuesMode = topValuesMode;
    this.topValuesBy = topValuesBy;
    this.topValuesCount = topValuesCount;
  }

  public PivotTopValuesMode getTopValuesMode() {
    return this.topValuesMode;
  }

  public PivotGridFieldBase getTopValuesBy() {
    return this.topValuesBy;
  }

  public int getTopValuesCount() {
    return this.topValuesCount;
  }
}
