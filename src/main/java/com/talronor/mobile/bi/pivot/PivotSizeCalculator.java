/*
 * Computes pixel sizes for a pivot table: the height of a cell, the width of the row-header
 * column, the width of each leaf measure column and the width of each column group. The screen
 * width is the target. computeSizes drives the work. It sorts the data and measures a sample
 * header cell. It then walks the column-group tree recursively, entering each group in
 * columnWidtMap at zero and, under each leaf group, appending one measure per data-area field.
 * Next it sizes and caps the row header. Finally it spreads any leftover screen width over the
 * measures and adds each measure's final width to its group ancestors. The getters only hold
 * meaningful values after computeSizes has run.
 */
package com.talronor.mobile.bi.pivot;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;
import com.talronor.mobile.bi.pivot.core.storage.PivotAreaFieldValues;
import com.talronor.mobile.bi.pivot.measurable.views.MeasurableImageView;
import com.talronor.mobile.bi.pivot.measurable.views.MeasurableTextView;
import com.talronor.mobile.bi.pivot.sparkline.SparklineView;
import com.talronor.mobile.bi.pivot.undrilled.views.CellView;
import com.talronor.mobile.bi.pivot.undrilled.views.RowValueTextView;
import com.talronor.mobile.bi.pivot.undrilled.views.RowValuesHeaderView;
import com.talronor.mobile.bi.pivot.util.StringHelper;
import com.talronor.mobile.bi.pivot.util.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class calculate size of specific cells in report
 */
public class PivotSizeCalculator {

	/**
	 * Pixels of indentation added per row group level when measuring row value labels.
	 */
	private int leftMargin = 10;
	
	/**
	 * Measure keys in left-to-right order; indexes into this list are the column indexes used by
	 * the index-based getters.
	 */
	private List<String> measureList = new ArrayList<String>();
	/**
	 * Keyed by leaf column path followed by the data field index, so data field 1 under path P is
	 * stored as P + "1"; cutDataString recovers P from such a key.
	 */
	private Map<String, MeasureWidthValue> measureWidthMap = new HashMap<String, MeasureWidthValue>();
	/**
	 * Every column group starts at 0 here and only gains width in addToParentColumn, so group
	 * widths are sums of their measures' final widths.
	 */
	private Map<GroupInfo, Integer> columnWidtMap = new HashMap<GroupInfo, Integer>();
	
	private Context context;
	
	private int maxLayoutWidth;
	/** table header row width */
	private int headerRowWidth;
	/** table header row high */
	private int headerRowHigh;
	private int imageSize;
	private int cellHigh;
	
	/**
	 * Running total of measure widths; while measures are being added, its current value is the
	 * start offset of the next measure.
	 */
	private int measureWidthSum;
	
	 enum MeasureType {DOUBLE, SPARK};
	
	public PivotSizeCalculator(Context context) {
		super();
		this.context = context;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Screen width in pixels, used both as the stretch target and as the base for the 40%
		// header cap.
		this.maxLayoutWidth = display.getWidth();
	}
	
	@SuppressWarnings("deprecation")
	public void computeSizes(PivotGridViewInfoData data){
		data.sortColumnAndRowsElements();
		calculateCellSize();
		List<GroupInfo> columList = data.getTopColumnList();
		for (GroupInfo tmp : columList) {
			// A top group whose toString is null is looked up under the localized total label
			// instead of its path.
			String name = tmp.toString() == null ? context.getString(R.string.total_final) : tmp.getPath();
			// The returned width is not used; the call is made to register child groups and
			// measures.
			getChildrenWidth(data, name) ;
			columnWidtMap.put(tmp, 0);
		}
		headerRowWidth = getRowValuesWidth(data);
		// The header is capped only when it is wide and the whole row overflows. Screen 1000,
		// header 500, measures 600: 500 > 400 and 1100 > 1000, so the header becomes 400. With
		// measures of 400 the row fits, so the header stays 500.
		if (headerRowWidth > maxLayoutWidth*0.4 && headerRowWidth + measureWidthSum > maxLayoutWidth){
			headerRowWidth = (int)(maxLayoutWidth*0.4);
		}			
		MeasurableTextView.headerRowWidth = headerRowWidth;
		// Must follow the final headerRowWidth, since the leftover space is the screen width minus
		// header plus measures.
		addMissingPixels(headerRowWidth + measureWidthSum);
	}
	
	@SuppressWarnings("deprecation")
	private void calculateCellSize(){
		MeasurableTextView header = new MeasurableTextView(context);
		header.setText(context.getString(R.string.total_final));
		RowValuesHeaderView.setSameStyle(header);
		headerRowWidth = header.getMWidth();
		headerRowHigh = header.getMHeight();
		imageSize = computeImageSize();
		cellHigh = header.getMHeight();
		// Sparkline height is set from the cell height here, before addMeasureWidth reads the
		// sparkline width for SPARK columns.
		SparklineView.setSparklineSize(cellHigh);
	}
	
	
	/**
	 * Add additional pixels to fill empty screen space.
	 * @param dataRowWidthSum current width of the whole data row
	 */
	private void addMissingPixels(int dataRowWidthSum) {
		int measureDiff = 0;
		int roundingErrorDiff = 0;
		int sparklineCnt = getSparklineCnt();
		// Leftover space is split evenly among sparkline measures if there are any, otherwise
		// among all measures. The remainder goes to the last measure. For a leftover of 100 over 3
		// measures: 33, 33 and 34.
		if (dataRowWidthSum < maxLayoutWidth && measureWidthMap.size() > 0){
			int elementCnt = (sparklineCnt > 0) ? sparklineCnt : measureWidthMap.size(); 
			int diff = maxLayoutWidth - dataRowWidthSum;
			measureDiff = diff / elementCnt;
			roundingErrorDiff = diff - (elementCnt * measureDiff);
		}
		int addedWidth = 0;
		
		if (sparklineCnt > 0){
			for (int i = 0; i < measureList.size(); i++) {
				String measureName = measureList.get(i);
				MeasureWidthValue value = measureWidthMap.get(measureName);
				// Shifts this measure's start by the width already given to earlier measures, so
				// start offsets stay contiguous.
				value.widthPosSum += addedWidth;
				// When sparklines exist, only they get the even share. The last measure still gets
				// the rounding remainder even if it is not a sparkline.
				if (value.type == MeasureType.SPARK){
					if (i == measureList.size()-1) {
						value.width += measureDiff + roundingErrorDiff;
						addedWidth += measureDiff + roundingErrorDiff;
					} else {
						value.width += measureDiff;
						addedWidth += measureDiff;
					}
					// This is a class-level setting, so the width of the last sparkline processed
					// is the one that remains.
					SparklineView.setSparklineWidth(value.width);
				} else if (i == measureList.size()-1) {
					value.width += roundingErrorDiff;
					addedWidth += roundingErrorDiff;
				}
				measureWidthMap.put(measureName, value);
				// Passes the full final width, not just the added part, because group widths start
				// at zero.
				addToParentColumn(cutDataString(measureName), value.width);
			}
		} else {
			for (int i = 0; i < measureList.size(); i++) {
				String measureName = measureList.get(i);
				MeasureWidthValue value = measureWidthMap.get(measureName);
				value.widthPosSum += addedWidth;
				if (i == measureList.size()-1) {
					value.width += measureDiff + roundingErrorDiff;
					addedWidth += measureDiff + roundingErrorDiff;
				} else {
					value.width += measureDiff;
					addedWidth += measureDiff;
				}
				measureWidthMap.put(measureName, value);
				addToParentColumn(cutDataString(measureName), value.width);
			}
		}
		measureWidthSum += addedWidth;
	}

	/**
	 * Adds diff to the group with this path and then to each ancestor in turn. It stops at level 0
	 * or when no group matches the path.
	 */
	private void addToParentColumn(String name, int diff){
		GroupInfo groupInfo = getGroupInfo(name);
		if (groupInfo != null) {
			columnWidtMap.put(groupInfo, columnWidtMap.get(groupInfo) + diff);
			if (groupInfo.getLevel() > 0){
				addToParentColumn(groupInfo.getParentPath(), diff);
			}
		}
	}
	
	private String cutDataString(String str){
		// Keeps everything up to and including the last ']'. With no ']' in the string the result
		// is empty.
		return str.substring(0, str.lastIndexOf("]") + 1);
	}
	
	/**
	 * Linear search over the registered groups; returns null when no group has this path.
	 */
	private GroupInfo getGroupInfo(String path){
		GroupInfo result = null;
		for (GroupInfo groupInfo : columnWidtMap.keySet()) {
			if (groupInfo.getPath().equals(path)){
				result = groupInfo;
				break;
			}
		}
		return result;
	}
	
	
	/**
	 * Method return specific column group width.
	 * Result is sum of summary columns width.
	 * @param data PivotGridViewInfoData
	 * @param rowName name of column group 
	 * @return width
	 */
	private int getChildrenWidth(PivotGridViewInfoData data, String rowName){
		int widthSum = 0;
		List<GroupInfo> childrenList = data.getColumnChildrenList(rowName);
		for (GroupInfo tmp : childrenList) {
			int childrenWidth = getChildrenWidth(data, tmp.getPath());
			columnWidtMap.put(tmp, 0);
			widthSum += childrenWidth;
		}
		// A group with no children is a leaf, and only leaves hold measure columns.
		if (childrenList.size() == 0){
			widthSum += addMeasureWidth(data, rowName);
		}
		return widthSum;
	}
	
	private int elementCnt = 0;
	
	/**
	 * Adds one measure per data-area field for this leaf. elementCnt keeps counting across all
	 * leaves, giving each measure a 1-based global position.
	 */
	private int addMeasureWidth(PivotGridViewInfoData data, String rowName){
		int widthSum = 0;
		List<DataColumnInfo> list = data.getDataArea();
		for (int i = 0; i < list.size(); i++) {
			elementCnt ++;
			int width;
			if (list.get(i).getColumnType() == PivotColumnType.SPARK){
				width = SparklineView.getSparklineWidth();
				// The start offset recorded is measureWidthSum before this measure's width is
				// added.
				measureWidthMap.put(rowName+i, new MeasureWidthValue(width, measureWidthSum, elementCnt, MeasureType.SPARK));
			} else {
				width = getColumnDataWidth(data, rowName, i);
				measureWidthMap.put(rowName+i, new MeasureWidthValue(width, measureWidthSum, elementCnt, MeasureType.DOUBLE));
			}
			measureList.add(rowName+i);
			widthSum += width;
			measureWidthSum += width;
		}
		return widthSum;
	}
	
	/**
	 * Width of the widest formatted value of this data field across the filtered rows; returns 0
	 * when there are no rows.
	 */
	private int getColumnDataWidth(PivotGridViewInfoData data, String rowName, int dataIndex){
		PivotAreaFieldValues values = data.getFilteredRowValues();
		int maxSize = 0;
		for (int i = 0; i < values.count(); i++) {
			maxSize = Math.max(maxSize, CellView.getDataValueWidth(context, data, rowName, values.get(i).getPath(), dataIndex));
		}
		return maxSize;
	}
	
	private int getRowValuesWidth(PivotGridViewInfoData data){
		int max = 0;
		
		for (int i = 0; i < data.getRowValues().count(); i++) {
			GroupInfo tmpGroup = data.getRowValues().get(i);
			String valueString = StringHelper.getStringValue(context, tmpGroup);
			int rowValueWidth = RowValueTextView.getRowValueWidth(context, valueString);
			// Each row label is widened by its level's indentation plus the expand icon width. The
			// maximum over all rows is then padded by 5 pixels.
			rowValueWidth += tmpGroup.getLevel()*leftMargin + imageSize;
			
			max = Math.max(max, rowValueWidth);
		}		
		return max + 5;
	}
	
	
	
	/**
	 * Counts the SPARK measures; addMissingPixels uses this to decide which measures share the
	 * leftover width.
	 */
	private int getSparklineCnt(){
		int result = 0;
		for (String name : measureWidthMap.keySet()) {
			MeasureWidthValue value = measureWidthMap.get(name);
			if (value.type == MeasureType.SPARK){
				result ++;
			}
		}
		return result;
	}
	
	private int computeImageSize(){
		MeasurableImageView img = new MeasurableImageView(context);
		img.setImageResource(ThemeUtils.getResId(context, R.attr.pivot_filter_expende_ico));
		return img.getMWidth();
	}
	
	
	public int getMaxLayoutWidth() {
		return maxLayoutWidth;
	}

	public int getHeaderRowWidth() {
		return headerRowWidth;
	}

	public int getHeaderRowHigh() {
		return headerRowHigh;
	}

	public int getColumnWidth(GroupInfo name){
		// Unboxes the stored width, so a group not registered by computeSizes throws
		// NullPointerException.
		return columnWidtMap.get(name);
	}
	
	public int getMeasureWidth(String name){
		return measureWidthMap.get(name).width;
	}
	
	/**
	 * Method return measure width, across position based on measureList List.
	 * @param columnIndex index in measureList
	 * @return measure width
	 */
	public int getMeasureWidth(int columnIndex){
		String measureName = measureList.get(columnIndex);
		return measureWidthMap.get(measureName).width;
	}
	
	/**
	 *  Method return measure pos width, across position based on measureList List.
	 * @param columnIndex index in measureList
	 * @return measure start position, or the sum of all widths past the last measure
	 */
	public int getMeasurePosWidth(int columnIndex){
		// An index past the last measure returns the total width, which is the right edge of the
		// last column.
		if (columnIndex >= measureList.size()) return measureWidthSum;
		String measureName = measureList.get(columnIndex);
		return measureWidthMap.get(measureName).widthPosSum;
	}
	
	/**
	 * With starts 0, 50, 120 and a total of 200: x = 60 reaches start 120 and returns 1; x = 150
	 * ends the loop and returns 2; x = 250 and x = -5 both return -1.
	 */
	public int getPosXFromWidth(int width){
		for (int index = 0; index < measureList.size(); index++) {
			String measureName = measureList.get(index);
			MeasureWidthValue value = measureWidthMap.get(measureName);
			// Returns the measure that starts before width and whose successor starts after it; -1
			// when width lies before the first start or past the right edge of the last measure.
			if (width < value.widthPosSum){
				return index-1;
			}
		}
		return width < measureWidthSum ? measureList.size() - 1 : -1;
	}
	
	public int getCellHigh() {
		return cellHigh;
	}
	
	public int getMeasureWidthSum() {
		return measureWidthSum;
	}

	/**
	 * Width, start offset, global position and kind of one measure column; addMissingPixels
	 * updates width and start offset in place.
	 */
	class MeasureWidthValue implements Comparable<MeasureWidthValue>{
		int width;
		int widthPosSum;
		int pos;
		MeasureType type;
		
		public MeasureWidthValue(int width, int widthPosSum, int pos,
				MeasureType type) {
			this.width = width;
			this.widthPosSum = widthPosSum;
			this.pos = pos;
			this.type = type;
		}

		@Override
		public int compareTo(MeasureWidthValue another) {			
			if (this.pos > another.pos)
		        return -1;
		    if (this.pos < another.pos)
		        return 1;
		    return 0;
		}
		
		
		
	}
	


}
