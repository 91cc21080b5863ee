package com.talronor.mobile.bi.pivot.core.fields;

import com.talronor.mobile.bi.pivot.core.data.PivotGridData;
import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This is container for all {@link PivotGridFieldBase} instances.
 *
 */
public class PivotGridFieldCollection implements Serializable {

  private static final long serialVersionUID = 1L;

  private final PivotGridData data;

  private final List<PivotGridFieldBase> fields;

  public PivotGridFieldCollection(PivotGridData data) {
    this.data = data;
    this.fields = new ArrayList<PivotGridFieldBase>();
  }

  /**
   * No duplicate check and no area renumbering. The same field can be added twice.
   */
  public void add(PivotGridFieldBase field) {
    fields.add(field);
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

  /**
   * Returns the PivotGridFieldBase object identified by name parameter.
   *
   * @return The PivotGridFieldBase object identified by name parameter.
   */
  public PivotGridFieldBase getFieldByName(String name) {
    // The first exact, case-sensitive match wins. The result is null when no field has the name. A
    // null name throws from compareTo once any field exists.
    PivotGridFieldBase result = null;

    for (int i = 0; i < fields.size(); i++) {
      if (fields.get(i).getName().compareTo(name) == 0) {
        result = fields.get(i);
        break;
      }
    }
    return result;
  }

  /**
   * Returns a list of fields whose column type matches the type parameter.
   *
   * @return A list of fields whose column type matches the type parameter.
   */
  public List<PivotGridFieldBase> getFieldsByType(PivotColumnType type) {
    ArrayList<PivotGridFieldBase> result = new ArrayList<PivotGridFieldBase>();
    for (int i = 0; i < count(); i++) {
      PivotGridFieldBase field = get(i);
      // The type is asked from the data for each field on every call, not read from the column
      // info.
      if (field.getColumnType() == type) {
        result.add(field);
      }
    }
    return result;
  }

  /**
   * Returns a list of all fields sorted by the area index order.
   *
   * @return A list of all fields sorted by the area index order.
   */
  public List<PivotGridFieldBase> getSortedByAreaIndexFields() {
    // Sorting a copy leaves the stored order untouched.
    ArrayList<PivotGridFieldBase> result = new ArrayList<PivotGridFieldBase>(fields);
    Collections.sort(result, new Comparator<PivotGridFieldBase>() {

      @Override
      public int compare(PivotGridFieldBase f1, PivotGridFieldBase f2) {
        // Fields in different areas share index values. Collections.sort is stable, so ties keep
        // collection order. For example, a ROW field and a COLUMN field both at index 0 stay as
        // added.
        return f1.getAreaIndex() - f2.getAreaIndex();
      }
    });
    return result;
  }

  /**
   * Returns a list of all fields sorted by the field caption.
   *
   * @return A list of all fields sorted by the field caption.
   */
  public List<PivotGridFieldBase> getSortedByCaptionFields() {
    ArrayList<PivotGridFieldBase> result = new ArrayList<PivotGridFieldBase>(fields);
    Collections.sort(result, new Comparator<PivotGridFieldBase>() {

      @Override
      public int compare(PivotGridFieldBase f1, PivotGridFieldBase f2) {
        // String comparison is case-sensitive, so "Zone" sorts before "amount". A null caption
        // throws.
        return f1.getCaption().compareTo(f2.getCaption());
      }
    });
    return result;
  }

  protected PivotGridData getData() {
    return this.data;
  }
}
