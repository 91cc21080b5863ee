/*
 * A pivot field that describes a sparkline: its chart type, whether text is shown, the column the
 * line runs along, and a list of measure series with their colors. The by-column and measure
 * setters look up columns by name in the grid data and also push them into the field's column
 * info, which must be a SparklineDataColumnInfo. The field reports no values of its own.
 */
package com.talronor.mobile.bi.pivot.sparkline;

import android.graphics.Color;

import com.talronor.mobile.bi.pivot.PivotGridField;
import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.data.PivotGridData;
import com.talronor.mobile.bi.pivot.core.data.SparklineDataColumnInfo;

import java.util.ArrayList;
import java.util.List;

public class SparklinePivotGridField extends PivotGridField {
	private static final long serialVersionUID = 850740075147636692L;

	private SparklineType type;
	private boolean showText;
	private DataColumnInfo sparklineByColumn;
	private List<SparklineSeries> dataList = new ArrayList<SparklineSeries>();

	public SparklinePivotGridField(PivotGridData data, DataColumnInfo dataColumnInfo) {
		super(data, dataColumnInfo);
	}
	
	public SparklineType getSparklioneType(){
		return this.type;
	}
	/**
	 * Uses the first series' color, or red when that slot holds null; the list must not be empty.
	 */
	public int getSparklineColor(){
		if(getDataList().get(0)==null) return Color.RED;
		else
		return this.getDataList().get(0).getColor();
	}
	
	public void setSparklioneType(SparklineType t){
		this.type=t;
	}
	
	public boolean isShowText(){
		return this.showText;
	}
	public void setShowText(boolean show){
		this.showText=show;
	}
	
	public DataColumnInfo getSparklineByColumn(){
		return this.sparklineByColumn;
	}
	public void setSparklineByColumn(String name){
		this.sparklineByColumn = getData().getColumnByName(name);
		((SparklineDataColumnInfo)getColumnInfo()).setSparklineTimeDim(this.sparklineByColumn);
	}
	
	public List<SparklineSeries> getDataList(){
		return this.dataList;
	}
	/**
	 * Each call appends a series, but the column info keeps only the measure from the latest call.
	 */
	public void addDataList(String name, int color){
		DataColumnInfo measure=getData().getColumnByName(name);
		measure.assign(this);
		this.dataList.add(new SparklineSeries(measure,color));
		((SparklineDataColumnInfo)getColumnInfo()).setSparklineMeasure(measure);
	}

	public void clearDataList() {
		this.dataList.clear();
	}

	@Override
	public List<Object> getFieldValues() {
		return new ArrayList<Object>();
	}

	@Override
	public int getFieldValuesCnt() {
		return 0;
	}

}
