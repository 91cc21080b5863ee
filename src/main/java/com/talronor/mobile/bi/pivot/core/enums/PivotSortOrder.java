package com.talronor.mobile.bi.pivot.core.enums;

/**
 * Standard enum PivotSortOrder.
 *
 */
public enum PivotSortOrder {

  /**
   * Constant representing that rows or columns are sorted in ascending order.
   */
  ASCENDING,

  /**
   * Constant representing that rows or columns are sorted in descending order.
   */
  DESCENDING
}
