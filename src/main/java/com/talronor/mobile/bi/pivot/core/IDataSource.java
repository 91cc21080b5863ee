/*
 * Declares the contract the pivot grid uses to read aggregated cells, axis headers and column
 * metadata, and to reload or recompute its data.
 */
package com.talronor.mobile.bi.pivot.core;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.data.SparklineDataColumnInfo;
import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;
import com.talronor.mobile.bi.pivot.core.utils.LowMemoryException;

import java.io.Serializable;
import java.util.List;

/**
 * Axis methods take isColumn to choose the column axis (true) or the row axis (false), and
 * visibleIndex counts positions along that axis.
 */
public interface IDataSource extends Serializable {
	void changeFieldExpanded(PivotGridFieldBase field);
	void changeObjectExpanded(boolean isColumn, int visibleIndex);
	int getCellCount(boolean isColumn);
	Object getCellValue(int columnIndex, int rowIndex, int dataIndex);
	/**
	 * This overload finds the row and column groups by path strings rather than by visible
	 * position.
	 */
	Object getCellValue(String columnIndex, String rowIndex, int dataIndex);
	List<Object> getSparklineValueList(String columnIndex, String rowIndex, int dataIndex);
	DataColumnInfo getColumnByName(String name);
	PivotColumnType getColumnType(String name);
	List<Object> getColumnValues(String columnName);
	int getObjectLevel(boolean isColumn, int visibleIndex);
	Object getObjectValue(boolean isColumn, int visibleIndex, int areaIndex);
	boolean isObjectCollapsed(boolean isColumn, int visibleIndex);
	/**
	 * sortedFields gives the field order, and that order decides each field's nesting in its area.
	 */
	void refresh(List<PivotGridFieldBase> sortedFields) throws LowMemoryException;
	/**
	 * Replaces the known columns; retrieveFields then turns them into grid fields.
	 */
	void reloadData(List<DataColumnInfo> columnList);
	void retrieveFields();	
	void clearData();
	void addSparkline(SparklineDataColumnInfo info);
}
