package com.talronor.mobile.bi.pivot.core.enums;

/**
 * Standard enum PivotFilterType.
 *
 */
public enum PivotFilterType {

  /**
   * Constant representing that included items are shown and excluded - not shown.
   */
  INCLUDED,

  /**
   * Constant representing that all values are shown, except excluded items.
   */
  EXCLUDED
}
