/*
 * Static styling and formatting helpers for pivot data cells: a shared right-aligned single-line
 * style, fixed two-decimal number formatting, sign-based text colours chosen by per-field flags,
 * and alternating row backgrounds that vary with tree depth. Colours come from theme attributes
 * through ThemeUtils, so the active theme decides the actual values.
 */
package com.talronor.mobile.bi.pivot.undrilled.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.talronor.mobile.bi.pivot.PivotGridField;
import com.talronor.mobile.bi.pivot.PivotGridViewInfoData;
import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.measurable.views.MeasurableTextView;
import com.talronor.mobile.bi.pivot.util.FontUtils;
import com.talronor.mobile.bi.pivot.util.ThemeUtils;

import java.text.DecimalFormat;

public class CellViewStyle
{
   /**
    * Groups thousands and always shows two decimals, e.g. 1234567.891 becomes 1,234,567.89 with
    * English locale symbols. The one instance is shared by every caller.
    */
   private static DecimalFormat decimalFormatter = new DecimalFormat("###,###,###,###,##0.00");

   /* methods */
   public static void setSameStyle(TextView tv)
   {
      /* set style */
      tv.setTypeface(FontUtils.getRobotoLight(tv.getContext()));
      tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
      tv.setPadding(10, 10, 10, 10);
      tv.setSingleLine(true);
      // Ellipsizing at the start keeps the last digits of a long number visible when the cell is
      // too narrow.
      tv.setEllipsize(TextUtils.TruncateAt.START);
   }

   /**
    * Unlike CellView.getDataValueWidth, this measures the fixed-pattern text rather than text
    * built from the field's format string.
    */
   public static int getDataValueWidth(Context context, PivotGridViewInfoData items, String columnValue, String rowValue,
      int dataFieldIndex)
   {
      MeasurableTextView temp = new MeasurableTextView(context);
      CellViewStyle.setSameStyle(temp);

      temp.setText(getText(items, columnValue, rowValue, dataFieldIndex));
      return temp.getMWidth();
   }

   public static CharSequence getText(PivotGridViewInfoData viewInfoData, int columnIndex, int rowIndex, int dataFieldIndex)
   {
      Object cellValueObj = viewInfoData.getCellValue(columnIndex, rowIndex, dataFieldIndex);
      Double cellValueDoubleObj = convertToDouble(cellValueObj);

      // Returns null, not an empty string, when the value is missing or non-numeric.
      return cellValueDoubleObj == null ? null : decimalFormatter.format(cellValueDoubleObj.doubleValue());
   }

   public static CharSequence getText(PivotGridViewInfoData viewInfoData, String columnValue, String rowValue,
      int dataFieldIndex)
   {
      Object cellValueObj = viewInfoData.getCellValue(columnValue, rowValue, dataFieldIndex);
      Double cellValueDoubleObj = convertToDouble(cellValueObj);

      return cellValueDoubleObj == null ? null : decimalFormatter.format(cellValueDoubleObj.doubleValue());
   }

   /**
    * The negative check runs first, and zero passes neither sign test, so 0 always gets the
    * default colour. A field flagged only for negatives leaves positive values in the default
    * colour.
    */
   public static void setTextColor(TextView tv, PivotGridViewInfoData viewInfoData, int dataFieldIndex,
      double cellValue, PivotGridField pivotField)
   {
      if (pivotField.isFormatNegativeValues() && cellValue < 0)
      {
         tv.setTextColor(ThemeUtils.getColor(tv.getContext(), R.attr.cell_text_color_neg));
      }
      else if (pivotField.isFormatPositiveValues() && cellValue > 0)
      {
         tv.setTextColor(ThemeUtils.getColor(tv.getContext(), R.attr.cell_text_color_pos));
      }
      else
      {
         tv.setTextColor(ThemeUtils.getColor(tv.getContext(), R.attr.cell_text_color_def));
      }
   }

   /**
    * Parses the string form, so a Double, an Integer or a numeric string all convert; anything
    * unparsable yields null.
    */
   private static Double convertToDouble(Object cellValueObj)
   {
      Double result = null;
      if (cellValueObj != null)
      {
         try
         {
            result = Double.parseDouble(String.valueOf(cellValueObj));
         }
         catch (NumberFormatException e) { }
      }
      return result;
   }

   /**
    * Levels 0 and -1 share the 5 pair, and each deeper level steps the number down by one. Any
    * level above 4 or below -1 uses the 0 pair. For example, level 2 picks background_3_1 on an
    * even row and background_3_2 on an odd row.
    */
   public static int getBackgroundOnLevel(Context context, int treeLevel, boolean isEvenRow)
   {
      int attr = 0;
      if (treeLevel == 0 || treeLevel == -1)
      {
         if (isEvenRow)
         {
            attr = R.attr.cell_text_view_background_5_1;
         }
         else
         {
            attr = R.attr.cell_text_view_background_5_2;
         }
      }
      else if (treeLevel == 1)
      {
         if (isEvenRow)
         {
            attr = R.attr.cell_text_view_background_4_1;
         }
         else
         {
            attr = R.attr.cell_text_view_background_4_2;
         }
      }
      else if (treeLevel == 2)
      {
         if (isEvenRow)
         {
            attr = R.attr.cell_text_view_background_3_1;
         }
         else
         {
            attr = R.attr.cell_text_view_background_3_2;
         }
      }
      else if (treeLevel == 3)
      {
         if (isEvenRow)
         {
            attr = R.attr.cell_text_view_background_2_1;
         }
         else
         {
            attr = R.attr.cell_text_view_background_2_2;
         }
      }
      else if (treeLevel == 4)
      {
         if (isEvenRow)
         {
            attr = R.attr.cell_text_view_background_1_1;
         }
         else
         {
            attr = R.attr.cell_text_view_background_1_2;
         }
      }
      else
      {
         if (isEvenRow)
         {
            attr = R.attr.cell_text_view_background_0_1;
         }
         else
         {
            attr = R.attr.cell_text_view_background_0_2;
         }
      }
      return ThemeUtils.getColor(context, attr);
   }
}
