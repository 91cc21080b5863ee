/*
 * Flattens the visible pivot grid into a serializable chart data source, where rows become chart
 * arguments and each column-measure pair becomes a series. construct picks row groups from get,
 * leaf-level or total column groups, and the non-sparkline data fields. It then pre-reads every
 * cell into a Double array indexed column, row, measure. The ChartDataSource getters index that
 * array by splitting a series index into a column and a measure. The Context is transient, so it
 * is null after Java deserialization and is used only for labels.
 */
package com.talronor.mobile.bi.pivot;

import android.content.Context;

import com.talronor.mobile.bi.chart.ChartDataSource;
import com.talronor.mobile.bi.pivot.core.data.PivotGridData;
import com.talronor.mobile.bi.pivot.core.enums.PivotArea;
import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;
import com.talronor.mobile.bi.pivot.core.storage.PivotAreaFieldValues;
import com.talronor.mobile.bi.pivot.util.StringHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PackChartData implements Serializable, ChartDataSource {
	
	private static final long serialVersionUID = -5037270644506827161L;
	
	private String name = "CHART";
	private List<GroupInfo> rows;  
	private List<GroupInfo> columns; 
	private List<MeasureClass> measure;
	/**
	 * Indexed [column][row][measure]; an entry is null when the cell value is null or not
	 * parseable as a number.
	 */
	private Double [][][]dataTab;
	/**
	 * Turns false once any cell slot is filled, including null ones, which happens only when rows,
	 * columns and measures are all non-empty.
	 */
	private boolean isEmpty = true;
	private transient Context context;
	
	class MeasureClass implements Serializable{
		public MeasureClass(int dataPos, String name){
			this.dataPos = dataPos;
			this.name = name;
		}
		
		int dataPos;
		String name;
	}
	
	private PackChartData(Context context){
		this.context = context;
	}
	
	public static PackChartData construct(Context context, PivotGridViewInfoData data , String chartName, ConstructSetting setting){
		PackChartData tmp = construct(context, data, setting);
		tmp.setName(chartName);
		return tmp;
	}
	
	public static PackChartData construct(Context context, PivotGridViewInfoData data, ConstructSetting setting){
		
		PackChartData packData = new PackChartData(context); 
		PivotAreaFieldValues pivotArea = get(data);

		packData.rows = new ArrayList<GroupInfo>();
		
		GroupInfo tmp;
		
		for (int i = 0; i < pivotArea.count(); i++) {
			tmp = pivotArea.get(i);
			// Total rows are kept only when showColumnSum is set.
			if(!tmp.isTotal() || setting.showColumnSum)
				packData.rows.add(tmp);
		}
		pivotArea = data.getColumnValues();
   		packData.columns = new ArrayList<GroupInfo>();
		int maxLevel = data.getMaxLevel(true);

		for (int i = 0; i < pivotArea.count(); i++) {
			tmp = pivotArea.get(i);
			// Only columns at the deepest column level become series; totals at other levels are
			// added only when showRowSum is set.
			if(tmp.getLevel() == maxLevel )
				packData.columns.add(tmp);
			else if(tmp.isTotal() && setting.showRowSum)
				packData.columns.add(tmp);
		}
		
		 packData.measure = new ArrayList<MeasureClass>();
		 PivotGridFieldBase field;
		for (int i = 0; i < data.getDataFieldCount(); i++) {
			field = data.getFieldByArea(PivotArea.DATA, i);
			// Sparkline fields are skipped, but dataPos keeps the original data-field index:
			// fields [A, SPARK, B] give measures with dataPos 0 and 2.
			if(field.getColumnType() != PivotColumnType.SPARK)
				packData.measure.add(packData.new MeasureClass(i,field.getCaption()));
		}
		
		int measureLenght = packData.measure.size();
		int rowLenght = packData.rows.size();
		int columnsLenght = packData.columns.size();
		
		packData.dataTab = new Double[columnsLenght][][];
		for (int k = 0; k < columnsLenght; k++) {
			packData.dataTab[k] = new Double[rowLenght] [];
			for (int j = 0; j < rowLenght; j++) {
				packData.dataTab[k][j] = new Double[measureLenght];
				for (int i = 0; i < measureLenght; i++) {
					packData.dataTab[k][j][i] = getCellValue(data, packData.columns.get(k).getPath(), packData.rows
							.get(j).getPath(), packData.measure.get(i).dataPos);
					packData.isEmpty = false;
				}
			}
		}
		return packData;
	}
	
	/**
	 * Keeps the filtered row groups whose isShowChild is false, plus total rows whatever their
	 * isShowChild value.
	 */
	private static PivotAreaFieldValues get(PivotGridViewInfoData data) {
		PivotAreaFieldValues newPivotArea = new PivotAreaFieldValues();

		PivotAreaFieldValues pivotArea = data.getFilteredRowValues();
		GroupInfo tmp = null;
		for (int i = 0; i < pivotArea.count(); i++) {
			tmp = pivotArea.get(i);
			
			if (!tmp.isShowChild())
				newPivotArea.add(tmp);
			else if (tmp.isTotal())
				newPivotArea.add(tmp);
		}
		return newPivotArea;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	private static Double getCellValue(PivotGridData data, String columnIndex, String rowIndex, int dataIndex) {
		Object value = data.getCellValue(columnIndex, rowIndex, dataIndex);
		return convertToDouble(value);
	}

	/**
	 * Parses the value's string form; a null or unparseable value yields null instead of throwing.
	 */
	private static Double convertToDouble(Object value) {
		Double d = null;
		if (value != null)
			try {
				d = Double.parseDouble(String.valueOf(value));
			} catch (NumberFormatException ex) {

			}
		return d;
	}

	@Override
	public Object getArgument(int argumentIndex) {
		return StringHelper.getStringValue(context, rows.get(argumentIndex));
	}

	@Override
	public int getArgumentCount() {
		return rows.size();
	}

	@Override
	public String getChartName() {
		return name;
	}

	@Override
	public int getSeriesCount() {
		// Example: 3 measures across 2 columns give 6 series.
		return measure.size() * columns.size(); 
	}

	@Override
	public Object getValue(int argumentIndex, int seriesIndex) {
		// With m measures, series s reads column s / m and measure s % m; with m = 3, series 4
		// reads column 1, measure 1.
		return dataTab[seriesIndex / measure.size()][argumentIndex][seriesIndex % measure.size()];
	}

	@Override
	public String getSeriesName(int seriesIndex) {
			// A single column shows only the measure caption; otherwise the prefix is the total
			// label for total columns, or else the path-derived name, joined by " - " to the
			// caption.
			return columns.size() == 1 ? measure.get(seriesIndex % measure.size()).name :(columns.get(seriesIndex/ measure.size()).isTotal() ? context.getString(R.string.total_final): getSeriesName(columns.get(seriesIndex/ measure.size()))) + " - " + measure.get(seriesIndex%measure.size()).name;
	}
	
	/**
	 * Joins the contents of each ".[x]" segment of the path, so ".[A].[B]" gives "A - B"; a path
	 * without such segments gives an empty string.
	 */
	private String getSeriesName(GroupInfo group) {
		String path = group.getPath();
		Pattern regex = Pattern.compile("\\.\\[([^\\]]*)\\]");
		Matcher matcher = regex.matcher(path);
		StringBuilder builder = new StringBuilder();
		boolean isFirst = true;
		while (matcher.find()) {
			if(isFirst)
				isFirst = false;
			else
				builder.append(" - ");
			builder.append(matcher.group().replace(".[", "").replace("]", ""));
		}
		return builder.toString();
	}

	public boolean isEmpty(){
		return isEmpty;
	}
}
