package com.talronor.mobile.bi.pivot.core.enums;

/**
 * Standard type of {@link PivotGridFieldBase} which define a field as DATA or DIM.
 *
 */
public enum PivotFieldType {

  /**
   * Constant representing DATA type of {@link PivotGridFieldBase}.
   */
  DATA,

  /**
   * Constant representing DIM type of {@link PivotGridFieldBase}.
   */
  DIM;

}
