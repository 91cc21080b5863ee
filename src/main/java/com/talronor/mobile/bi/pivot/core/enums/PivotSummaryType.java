package com.talronor.mobile.bi.pivot.core.enums;

/**
 * Standard enum PivotSummaryType.
 *
 */
public enum PivotSummaryType {

  /**
   * Constant representing that we count elements.
   */
  COUNT,

  /**
   * Constant representing that we count distinct elements.
   */
  DISTINCT_COUNT,

  /**
   * Constant representing that we summarize values.
   */
  SUM,

  /**
   * Constant representing that we only take min value.
   */
  MIN,

  /**
   * Constant representing that we only take max value.
   */
  MAX,

  /**
   * Constant representing that we calculate average value.
   */
  AVERAGE;
}
