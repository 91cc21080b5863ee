/*
 * Keeps the pivot grid's column definitions, sorts the visible fields into column, row, data and
 * filter areas, and holds the computed group headers and cell values. A refresh clears the groups
 * and cells, places each visible field into its area with its sort and top-values settings, and
 * asks a DataController to run the grand-total, intersection and sparkline queries. The controller
 * receives this object and can reach the cell table and the row and column value stores through
 * it. Readers then look up cells by a row group, a column group and a data-area column.
 */
package com.talronor.mobile.bi.pivot.core;

import android.content.Context;
import android.util.Log;

import com.talronor.mobile.bi.pivot.core.data.DataColumnCollection;
import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.data.DataController;
import com.talronor.mobile.bi.pivot.core.data.IDataSourceAndStorage;
import com.talronor.mobile.bi.pivot.core.data.PivotGridData;
import com.talronor.mobile.bi.pivot.core.data.SparklineDataColumnInfo;
import com.talronor.mobile.bi.pivot.core.enums.PivotArea;
import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldSortBySummary;
import com.talronor.mobile.bi.pivot.core.fields.TopValueStructure;
import com.talronor.mobile.bi.pivot.core.query.QueryExecutorException;
import com.talronor.mobile.bi.pivot.core.storage.CellTable;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;
import com.talronor.mobile.bi.pivot.core.storage.PivotAreaFieldValues;
import com.talronor.mobile.bi.pivot.core.utils.LowMemoryException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PivotGridDataSource implements IDataSourceAndStorage {	
	public static final String TAG = "com.talronor.mobile.bi.pivot.core.PivotGridDataSource";
	private static final long serialVersionUID = 1L;
	
	/**
	 * Owning grid data; retrieveFields pushes each column back into it as a field.
	 */
	private final PivotGridData data;
	private final DataController controller;
	private final DataColumnCollection columns;
	/**
	 * The four area lists are rebuilt on every refresh and are exposed only as unmodifiable views.
	 */
	private final List<DataColumnInfo> columnArea = new ArrayList<DataColumnInfo>();
	private final List<DataColumnInfo> dataArea = new ArrayList<DataColumnInfo>();
	private final List<DataColumnInfo> filterArea = new ArrayList<DataColumnInfo>();
	private final List<DataColumnInfo> rowArea = new ArrayList<DataColumnInfo>();
	private final List<SparklineDataColumnInfo> sparklines = new ArrayList<SparklineDataColumnInfo>();
	/**
	 * Group headers for the column axis and the row axis, found by visible index or by path.
	 */
	private final PivotAreaFieldValues columnValues = new PivotAreaFieldValues();
	private final PivotAreaFieldValues rowValues = new PivotAreaFieldValues();
	/**
	 * Aggregated values keyed by row group, column group and data column.
	 */
	private final CellTable cells = new CellTable();
		
	public PivotGridDataSource(PivotGridData data, String dataBaseName, String dataTable, Context context) {
		this.data = data;
		this.columns = new DataColumnCollection();
		
		controller = new DataController(this, context, dataBaseName, dataTable);
	}
	
	@Override
	public void changeFieldExpanded(PivotGridFieldBase field) {
	}
	
	@Override
	public void changeObjectExpanded(boolean isColumn, int visibleIndex) {
	}
	
	@Override
	public int getCellCount(boolean isColumn) {
		// Counts the groups on the chosen axis.
		return getFieldValues(isColumn).count();
	}
	
	@Override
	public CellTable getCells() {
		return cells;
	}
	
	/**
	 * The cell lookup resolves both axis positions to their groups first, and dataIndex selects a
	 * column from the data area.
	 */
	@Override
	public Object getCellValue(int columnIndex, int rowIndex, int dataIndex) {		
		GroupInfo groupInfoColumn = columnValues.get(columnIndex);
		GroupInfo groupInfoRow = rowValues.get(rowIndex);
		return cells.get(groupInfoRow, groupInfoColumn, dataArea.get(dataIndex));
	}
	
	@Override
	public Object getCellValue(String columnName, String rowName, int dataIndex) {		
		GroupInfo groupInfoColumn = columnValues.getFromPath(columnName);
		GroupInfo groupInfoRow = rowValues.getFromPath(rowName);
		return cells.get(groupInfoRow, groupInfoColumn, dataArea.get(dataIndex));
	}	
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Object> getSparklineValueList(String columnName, String rowName, int dataIndex) {		
		GroupInfo groupInfoColumn = columnValues.getFromPath(columnName);
		GroupInfo groupInfoRow = rowValues.getFromPath(rowName);
		// The cell behind a sparkline column is read as a list of values rather than a single
		// scalar.
		return (List<Object>)cells.get(groupInfoRow, groupInfoColumn, dataArea.get(dataIndex));
	}
	
	@Override
	public List<DataColumnInfo> getColumnArea() {
		return Collections.unmodifiableList(columnArea);
	}
	
	@Override
	public DataColumnCollection getColumns() {
		return columns;
	}
	
	@Override
	public DataColumnInfo getColumnByName(String name) {
		// Returns null for unknown names instead of relying on the collection's own lookup.
		return columns.contains(name) ? columns.getColumnByName(name) : null;
	}
	
	@Override
	public PivotColumnType getColumnType(String name) {
		return columns.contains(name) ? columns.getColumnByName(name).getColumnType() : null;
	}
	
	@Override
	public PivotAreaFieldValues getColumnValues() {
		return columnValues;
	}
	
	@Override
	public List<Object> getColumnValues(String columnName) {
		List<Object> result = null;
		DataColumnInfo column = columns.getColumnByName(columnName);
		
		try {
			// If the query fails, the error is logged and null is returned, so callers must handle
			// a null list.
			result = controller.queryColumnValues(column);
		} catch (QueryExecutorException error) {			
			Log.e(TAG, error.getMessage());
		}
		
		return result;
	}
	
	@Override
	public List<SparklineDataColumnInfo> getSparklines() {
		return Collections.unmodifiableList(sparklines);
	}
	
	@Override
	public List<DataColumnInfo> getDataArea() {
		return Collections.unmodifiableList(dataArea);
	}
	
	@Override
	public List<DataColumnInfo> getFilterArea() {
		return Collections.unmodifiableList(filterArea);
	}
	
	@Override
	public int getObjectLevel(boolean isColumn, int visibleIndex) {
		return 0;
	}
	
	@Override
	public Object getObjectValue(boolean isColumn, int visibleIndex, int areaIndex) {
		PivotAreaFieldValues fieldValues = getFieldValues(isColumn);
		GroupInfo groupInfo = fieldValues.get(visibleIndex);
		return (groupInfo == null) ? null : groupInfo.getValue();
	}
	
	@Override
	public List<DataColumnInfo> getRowArea() {
		return Collections.unmodifiableList(rowArea);
	}
	
	@Override
	public PivotAreaFieldValues getRowValues() {
		return rowValues;
	}
	
	@Override
	public boolean isObjectCollapsed(boolean isColumn, int visibleIndex) {
		return false;
	}
	
	@Override
	public void refresh(List<PivotGridFieldBase> sortedFields) throws LowMemoryException {
		// Groups and cells are cleared before the fields are spread, so old results never mix with
		// the new layout.
		resetGroupsAndCells();
		spreadFields(sortedFields);
		
		// Without a data-area field no aggregates are queried, and the grid stays empty after the
		// reset.
		if (dataArea.size() > 0) {			
			try {
				queryData();
			} catch (QueryExecutorException error) {
				Log.e(TAG, error.getMessage());
			}
		}		
	}
	
	@Override
	public void reloadData(List<DataColumnInfo> columnList) {
		columns.clear();
		columns.addAll(columnList);
	}
	
	@Override
	public void retrieveFields() {
		// Column order in the collection becomes the order in which fields are added to the grid
		// data.
		for (DataColumnInfo column : columns.getColumns())
			data.addFieldIntoFieldsCollection(column);
	}
	
	/**
	 * NONE, which is for hidden or unplaced fields, yields null rather than a list.
	 */
	protected List<DataColumnInfo> getArea(PivotArea area) {
		List<DataColumnInfo> dataArea = null;

		switch (area) {
		case DATA:
			dataArea = this.dataArea;
			break;
		case COLUMN:
			dataArea = columnArea;
			break;
		case ROW:
			dataArea = rowArea;
			break;
		case FILTER:
			dataArea = filterArea;
			break;
		case NONE:			
			break;
		}

		return dataArea;
	}
	
	protected PivotAreaFieldValues getFieldValues(boolean isColumn) {
		return isColumn ? columnValues : rowValues;
	}
	
	/**
	 * Collects the columns in the filter, column and row areas that are filtered or limited to top
	 * values; data-area columns are never included.
	 */
	protected List<DataColumnInfo> getFilterAndTopValuesColumns() {
		List<DataColumnInfo> result = new ArrayList<DataColumnInfo>();
		
		result.addAll(getFilterAndTopValuesColumns(filterArea));
		result.addAll(getFilterAndTopValuesColumns(columnArea));
		result.addAll(getFilterAndTopValuesColumns(rowArea));
		
		return result;
	}
	
	/**
	 * Sparklines are cleared here too, so sparklines registered through addSparkline are dropped
	 * when spreadFields runs.
	 */
	protected void resetColumns() {
		filterArea.clear();
		columnArea.clear();
		rowArea.clear();
		dataArea.clear();
		sparklines.clear();
	}
	
	protected void resetGroupsAndCells() {
		columnValues.clear();
		rowValues.clear();
		cells.clear();
	}
	
	@Override
	public void clearData() {
		columns.clear();
		resetColumns();
		resetGroupsAndCells();
	}
	
	protected void spreadFields(List<PivotGridFieldBase> sortedFields) {
		resetColumns();

		// Hidden fields are skipped. Visible ones keep the order of sortedFields inside each area,
		// and queryData uses that order for the nesting levels.
		for (PivotGridFieldBase field : sortedFields)
			if (field.isVisible()) {
				// Looks the column up by field name and copies the field's settings onto it before
				// it is placed in an area.
				DataColumnInfo column = columns.getColumnByName(field.getName());
				column.assign(field);
				assignSortBySummary(column, field);				
				assignTopValues(column, field);
				getArea(field.getArea()).add(column);				
			}
	}
	
	private void assignSortBySummary(DataColumnInfo column, PivotGridFieldBase field) {
		PivotGridFieldSortBySummary sortBySummary = field.getSortBySummary();			
		// Sorting by a summary and plain sorting are exclusive: one pair of settings is set and
		// the other is cleared.
		if (sortBySummary.isSortedByAny()) {
			DataColumnInfo sortBySummaryColumn = columns.getColumnByName(sortBySummary.getField().getName());
			column.setSortBySummaryColumn(sortBySummaryColumn);						
			column.setSortBySummaryOrder(sortBySummary.getSortOrder());
			column.setSortOrder(null);										
		}
		else {						
			column.setSortBySummaryColumn(null);			
			column.setSortBySummaryOrder(null);
			column.setSortOrder(field.getSortOrder());				
		}		
	}
	
	private void assignTopValues(DataColumnInfo column, PivotGridFieldBase field) {
		TopValueStructure struct = field.getTopValueStructure();
		PivotGridFieldBase topValuesBy = struct.getTopValuesBy();
		
		// If no top-values field is set, the column's earlier top-value settings stay as they
		// were.
		if (topValuesBy != null) {
			column.setTopValuesBy(columns.getColumnByName(topValuesBy.getName()));
			column.setTopValuesCount(struct.getTopValuesCount());
			column.setTopValuesMode(struct.getTopValuesMode());
		}
	}
	
	private List<DataColumnInfo> getFilterAndTopValuesColumns(List<DataColumnInfo> columns) {
		List<DataColumnInfo> result = new ArrayList<DataColumnInfo>();
		
		for (DataColumnInfo column : columns)		
			if (column.isFiltered() || column.isTopValues())
				result.add(column);
		
		return result;
	}
	
	private void queryData() throws QueryExecutorException, LowMemoryException {
		List<DataColumnInfo> filteredAndTopValuesList = getFilterAndTopValuesColumns();
				
		// Each area is queried once per nesting prefix. With column fields A and B and row field
		// C, this runs column totals for [A] and [A,B], a row total for [C], intersections for
		// [A]x[C] and [A,B]x[C], and then the overall grand total.
		for (int i = 0; i < columnArea.size(); i++) {
			// Every level gets a plain aggregate query for the non-sparkline data columns and a
			// sparkline query for the sparkline columns, both under the same filters.
			controller.queryColumnGrandTotal(columnArea.subList(0, i + 1), toDataColumnInfoArray(getDataList(dataArea)), toDataColumnInfoArray(filteredAndTopValuesList));
			controller.queryColumnSparklineGrandTotal(columnArea.subList(0, i + 1), toSparklineDataColumnInfoArray(getSparklinList(dataArea)), toDataColumnInfoArray(filteredAndTopValuesList));
		}
						
		for (int i = 0; i < rowArea.size(); i++)		{
			controller.queryColumnGrandTotal(rowArea.subList(0, i + 1), toDataColumnInfoArray(getDataList(dataArea)), toDataColumnInfoArray(filteredAndTopValuesList));
			controller.queryColumnSparklineGrandTotal(rowArea.subList(0, i + 1), toSparklineDataColumnInfoArray(getSparklinList(dataArea)), toDataColumnInfoArray(filteredAndTopValuesList));
		}						
		
		for (int i = 0; i < rowArea.size(); i++)
			for (int j = 0; j < columnArea.size(); j++) {
				controller.queryColumnIntersection(columnArea.subList(0, j + 1), rowArea.subList(0, i + 1), toDataColumnInfoArray(getDataList(dataArea)), toDataColumnInfoArray(filteredAndTopValuesList));
				controller.queryColumnSparklineIntersection(columnArea.subList(0, j + 1), rowArea.subList(0, i + 1), toSparklineDataColumnInfoArray(getSparklinList(dataArea)), toDataColumnInfoArray(filteredAndTopValuesList));
			}
		
		// The overall grand total uses no grouping fields.
		controller.queryGrandTotal(toDataColumnInfoArray(getDataList(dataArea)), toDataColumnInfoArray(filteredAndTopValuesList));
		controller.querySparklineGrandTotal(toSparklineDataColumnInfoArray(getSparklinList(dataArea)), toDataColumnInfoArray(filteredAndTopValuesList));
	}
	
	/**
	 * Picks the data columns whose type is SPARK, cast to the sparkline column type; getDataList
	 * keeps the other columns.
	 */
	private List<SparklineDataColumnInfo> getSparklinList(List<DataColumnInfo> data) {
		List<SparklineDataColumnInfo> list = new ArrayList<SparklineDataColumnInfo>();
		for(int i=0;i<data.size();i++){
			if(data.get(i).getColumnType() == PivotColumnType.SPARK){
				list.add((SparklineDataColumnInfo) data.get(i));
			}
		}
		return list;
	}
	
	private List<DataColumnInfo> getDataList(List<DataColumnInfo> data) {
		List<DataColumnInfo> list = new ArrayList<DataColumnInfo>();
		for(int i=0;i<data.size();i++){
			if(data.get(i).getColumnType() != PivotColumnType.SPARK){
				list.add(data.get(i));
			}
		}
		return list;
	}
	
	private DataColumnInfo[] toDataColumnInfoArray(List<DataColumnInfo> area) {
		return area.toArray(new DataColumnInfo[0]);			
	}
	
	private SparklineDataColumnInfo[] toSparklineDataColumnInfoArray(List<SparklineDataColumnInfo> area) {
		return area.toArray(new SparklineDataColumnInfo[0]);			
	}
	
	
	@Override
	public List<GroupInfo> getColumnChildrenList(String rowName){
		List<GroupInfo> list = new ArrayList<GroupInfo>();
		GroupInfo tmp ;
		for(int i=0;i<columnValues.count();i++){		
			tmp = columnValues.get(i);
			if(tmp.getParentPath()!=null && tmp.getParentPath().equals(rowName)){
				list.add(tmp);
			}
		}
		return list;
	}
	
	@Override
	public List<GroupInfo> getTopColumnList(){
		List<GroupInfo> list = new ArrayList<GroupInfo>();
		GroupInfo tmp;
		for(int i=0;i<columnValues.count();i++){		
			tmp = columnValues.get(i);
			// Level 0 marks the outermost column groups.
			if(tmp.getLevel()==0){
				list.add(tmp);
			}
		}
		return list;
	}
	
	/**
	 * Returns the groups at the deepest level of the chosen axis. An empty axis has a maximum
	 * level of 0 and gives an empty list.
	 */
	public List<GroupInfo> getBottomColumnList(boolean isColumn){
		PivotAreaFieldValues area;
		if(isColumn){
			area = columnValues;
		} else {
			area = rowValues; 
		}
		List<GroupInfo> list = new ArrayList<GroupInfo>();
		GroupInfo tmp;
		int max = getMaxLevel(isColumn);
		for(int i=0;i<area.count();i++){		
			tmp = area.get(i);
			if(tmp.getLevel()==max){
				list.add(tmp);
			}
		}
		
		return list;
	}
	
	public int getMaxLevel(boolean isColumn){
		PivotAreaFieldValues area;
		if(isColumn){
			area = columnValues;
		} else {
			area = rowValues; 
		}
		// Starts at 0, so an empty axis reports level 0.
		int max = 0;
		GroupInfo tmp;
		for(int i =0;i<area.count();i++){
			tmp = area.get(i);
			max = Math.max(tmp.getLevel(), max);
		}		
		return max;		
	}
	
	public GroupInfo getGroupInfoByPath(String path){		
		// Row groups are checked first, so if a path exists on both axes, the row group is
		// returned.
		GroupInfo tmp = rowValues.getFromPath(path);
		if(tmp==null){
			tmp = columnValues.getFromPath(path);
		}
		return tmp;
	}

	@Override
	public void addSparkline(SparklineDataColumnInfo info) {
		sparklines.add(info);
	}
}
