/*
 * A single-line pivot grid data cell. update reads the cell object, its row and column group paths
 * and the measure name from the view-info data. It formats the value with the data field's format
 * string, sets the text and a sign-based colour, and stores a multi-line summary that showToast
 * later displays. The static helpers parse any object to a double from its string form, and
 * getDataValueWidth applies the same formatting on a measuring view to size columns.
 */
package com.talronor.mobile.bi.pivot.undrilled.views;

import android.content.Context;
import android.widget.TextView;

import com.talronor.mobile.bi.pivot.PivotGridField;
import com.talronor.mobile.bi.pivot.PivotGridViewInfoData;
import com.talronor.mobile.bi.pivot.PivotToastManager;
import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;
import com.talronor.mobile.bi.pivot.measurable.views.MeasurableTextView;
import com.talronor.mobile.bi.pivot.util.StringHelper;

public class CellView extends TextView
{
   private String intersectionString;

   public CellView(Context context)
   {
      super(context);
      setSingleLine(true);
      CellViewStyle.setSameStyle(this);
   }

   public void update(PivotGridViewInfoData dataSet, int row, int col)
   {
      Object obj = dataSet.getObject(row, col);

      GroupInfo rpath = dataSet.getElementPath(row, false);

      String rowPath;
      if (rpath.isTotal()) { rowPath = getString(R.string.total_final); }
      else { rowPath = StringHelper.getReadablePath(getContext(), rpath); }

      GroupInfo cpath = dataSet.getElementPath(col, true);
      String columnPath = cpath.isTotal() ? getString(R.string.total_final) :  StringHelper.getReadablePath(getContext(), cpath);

      String measureName = dataSet.getMeasureName(col);

      // Columns cycle through the data fields, so with 3 data fields column 7 uses field 1 (7 %
      // 3).
      PivotGridField pivotField = dataSet.getDataField(col % dataSet.getDataFieldCount());
      String text = CellView.getText(obj, pivotField.getStringFormat());
      createIntersectionString(rowPath, columnPath, measureName, text);
      this.setText(text);
      CellViewStyle.setTextColor(this, dataSet, col, getCellValue(obj), pivotField);
   }

   /**
    * Shows the text built by the last update; the string is null until update has run.
    */
   public void showToast()
   {
      PivotToastManager.getInst().showLongToast(getContext(), intersectionString);
   }

   private void createIntersectionString(String rowPath, String columnPath, String measureName, String text)
   {
      intersectionString = getString(R.string.cell_toast_row) + " " + rowPath + "\n"
         + getString(R.string.cell_toast_column) + " " + columnPath + "\n"
         + getString(R.string.cell_toast_measure) + " " + measureName + "\n"
         + getString(R.string.cell_toast_value) + " " + text;
   }

   private String getString(int resId)
   {
      return getContext().getString(resId);
   }
   
   private static String getText(Object obj, String stringFormat)
   {
      return obj != null ? getCellText(obj, stringFormat) : "";
   }

   /**
    * Null or non-numeric values count as 0, so they get the default colour rather than the
    * positive or negative one.
    */
   private double getCellValue(Object obj)
   {
      double value = 0;

      if (obj != null)
      {
         Double tempValue = getCellValueFromObj(obj);

         if (tempValue != null)
         {
            value = tempValue;
         }
      }

      return value;
   }

   /**
    * A format containing %% is treated as a percentage: 0.256 with "%.1f%%" is scaled to 25.6 and
    * printed as 25.6%. A value whose string form does not parse gives an empty string.
    */
   private static String getCellText(Object obj, String stringFormat)
   {
      Double value = getCellValueFromObj(obj);

      if (value != null && stringFormat.contains("%%"))
      {
         value *= 100;
      }

      return (value == null) ? "" : String.format(stringFormat, value);
   }

   private static Double getCellValueFromObj(Object obj)
   {
      Double value = null;

      try
      {
         value = Double.parseDouble(String.valueOf(obj));
      }
      catch (NumberFormatException e) { }

      return value;
   }

   /**
    * Measures with the same style as a real cell, so the width matches what update would display
    * for that value.
    */
   public static int getDataValueWidth(Context context, PivotGridViewInfoData items, String columnValue, String rowValue, int dataFieldIndex)
   {
      MeasurableTextView temp = new MeasurableTextView(context);
      CellViewStyle.setSameStyle(temp);
      Object value = items.getCellValue(columnValue, rowValue, dataFieldIndex);

      PivotGridField pivotField = items.getDataField(dataFieldIndex);

      temp.setText(CellView.getText(value, pivotField.getStringFormat()));
      return temp.getMWidth();
   }
}
