/*
 * Holds the ordered fields of one pivot area. After each add, insert or remove it renumbers every
 * field in the list, setting its area index to its list position and its area to this collection's
 * area; clear skips that step, so cleared fields keep their old area and index.
 */
package com.talronor.mobile.bi.pivot.core.fields;

import com.talronor.mobile.bi.pivot.core.enums.PivotArea;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This object contains info about fields in one area.
 *
 */
public class PivotGridAreaFieldCollection implements Serializable {

  private static final long serialVersionUID = 1L;

  private final PivotArea area;

  private final List<PivotGridFieldBase> fields;

  public PivotGridAreaFieldCollection(PivotArea area) {
    this.area = area;
    fields = new ArrayList<PivotGridFieldBase>();
  }

  public void add(PivotGridFieldBase field) {
    // set areaIndex & area
    fields.add(field);
    onChanged();
  }

  public void clear() {
    fields.clear();
  }

  public int count() {
    return fields.size();
  }

  public PivotGridFieldBase get(int index) {
    return fields.get(index);
  }

  public PivotArea getArea() {
    return area;
  }

  public void insert(int index, PivotGridFieldBase field) {
    // A negative index, or one past the last element, appends; for three fields, insert(3, f) and
    // insert(-1, f) both put f at index 3.
    if (index >= 0 && index <= fields.size() - 1) {
      fields.add(index, field);
    } else {
      fields.add(field);
    }
    onChanged();
  }

  public void remove(PivotGridFieldBase field) {
    fields.remove(field);
    onChanged();
  }

  protected void onChanged() {
    for (int index = 0; index < fields.size(); index++) {
      PivotGridFieldBase field = fields.get(index);
      field.setAreaIndex(index);
      field.setArea(area);
    }
  }
}
