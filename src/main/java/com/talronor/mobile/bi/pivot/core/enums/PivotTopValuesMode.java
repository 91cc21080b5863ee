package com.talronor.mobile.bi.pivot.core.enums;

/**
 * Specifies the TopValuesMode of the {@link PivotGridFieldBase}.
 *
 */
public enum PivotTopValuesMode {
  /**
   * Top values are not used.
   */
  NONE,

  /**
   * Shows numbers for which the result value is relatively small.
   */
  BOTTOM,

  /**
   * Shows numbers for which the result value is relatively high.
   */
  TOP
}
