/*
 * Two constants, BOTTOM and TOP; unlike the top-values mode, there is no NONE choice.
 */
package com.talronor.mobile.bi.pivot.core.enums;

public enum PivotTopValueType {
  BOTTOM,
  TOP
}
