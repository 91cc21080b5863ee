/*
 * Maps a type name to a column type by exact, case-sensitive match of INT, REAL, BLOB or SPARK;
 * any other string, null included, gives TEXT.
 */
package com.talronor.mobile.bi.pivot.core.enums;

public enum PivotColumnType {

  INT, REAL, TEXT, SPARK, BLOB;

  public static PivotColumnType getColumnTypeByString(String type) {
    PivotColumnType result = null;
    if ("INT".equals(type)) {
      result = INT;
    } else if ("REAL".equals(type)) {
      result = REAL;
    } else if ("BLOB".equals(type)) {
      result = BLOB;
    } else if ("SPARK".equals(type)) {
      result = SPARK;
    } else {
      result = TEXT;
    }
    return result;
  }
}
