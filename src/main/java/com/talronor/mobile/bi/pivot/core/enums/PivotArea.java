package com.talronor.mobile.bi.pivot.core.enums;

/**
 * Standard enum PivotArea.
 *
 */
public enum PivotArea {

  /**
   * Constant representing that field is outside the pivot table (e.g. in field list).
   */
  NONE,

  /**
   * Constant representing that field is in the data area.
   */
  DATA,

  /**
   * Constant representing that field is in the column area.
   */
  COLUMN,

  /**
   * Constant representing that field is in the row area.
   */
  ROW,

  /**
   * Constant representing that field is in the filter header area
   */
  FILTER;

  /**
   * Checks if the passed {@link PivotArea} value is either a {@link PivotArea#COLUMN} or a
   * {@link PivotArea#ROW} object.
   *
   * @param area an instance of the {@link PivotArea} class.
   * @return <code>true</code> if the passed instance contains either a {@link PivotArea#COLUMN} or a
   *         {@link PivotArea#ROW} object; otherwise, <code>false</code>.
   */
  public static boolean isColumnOrRow(PivotArea area) {
    // Null, NONE, DATA and FILTER all give false. Only the two axis areas count.
    return (area == COLUMN || area == ROW);
  }
}
