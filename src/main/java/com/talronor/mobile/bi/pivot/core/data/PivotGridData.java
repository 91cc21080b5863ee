/*
 * Holds the pivot field layout and links it to the data source that loads and stores pivot values.
 * Each field lives in one master collection and in the collection of its pivot area; moving a
 * field removes it from its current area collection and inserts it into the target one. A nesting
 * counter gates refresh: beginUpdate and endUpdate come in pairs, and refresh only queries the
 * data source while the counter is zero and at least one data field exists. Cell, value and column
 * lookups pass straight through to the data source.
 */
package com.talronor.mobile.bi.pivot.core.data;

import android.content.Context;

import com.talronor.mobile.bi.pivot.core.PivotGridDataSource;
import com.talronor.mobile.bi.pivot.core.enums.PivotArea;
import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridAreaFieldCollection;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldCollection;
import com.talronor.mobile.bi.pivot.core.options.PivotGridDataOptions;
import com.talronor.mobile.bi.pivot.core.utils.LowMemoryException;

import java.io.Serializable;
import java.util.List;

public class PivotGridData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * One collection per PivotArea value, built in the enum's ordinal order, so area.ordinal()
	 * indexes it directly.
	 */
	private final PivotGridAreaFieldCollection[] fieldCollections; 
	private final PivotGridFieldCollection fields;
	
	/**
	 * Number of open beginUpdate calls; any positive value suppresses refresh.
	 */
	private int updateLockCount;

	/**
	 * Transient, so it is not kept through serialization; clearData also sets it to null.
	 */
	protected transient Context context;
	private final IDataSourceAndStorage pivotDataSource;
	
	private final PivotGridDataOptions dataOptions;
	
	private LayoutChangeListener layoutChangeListener;
	
	/**
	 * The context is stored first because the data source built at the end receives it, and the
	 * area collections exist before the master collection and the data source are created.
	 */
	public PivotGridData(String databaseName, String tableName, Context context) {
		this.context = context;
		this.dataOptions = createDataOptions();
		this.fieldCollections = new PivotGridAreaFieldCollection[PivotArea.values().length]; 
		for (int i = 0; i < fieldCollections.length; ++i) {
			fieldCollections[i] = new PivotGridAreaFieldCollection(PivotArea.values()[i]);
		}
		this.fields = new PivotGridFieldCollection(this);
		this.pivotDataSource = createPivotDataSource(databaseName, tableName);
		this.updateLockCount = 0;
	}
	
	/**
	 * Registers the column in three places: the area collection picked by the new field's area,
	 * the master field list, and the data source's column set.
	 */
	public void addFieldIntoFieldsCollection(DataColumnInfo column) {
		PivotGridFieldBase field = createField(column);
		getFieldCollection(field.getArea()).add(field);
		fields.add(field);
		pivotDataSource.getColumns().add(column);
	}
	
	public void addSparkline(SparklineDataColumnInfo columnInfo) {
		pivotDataSource.addSparkline(columnInfo);
	}

	/**
	 * A begin/end pair with nothing between; the flag returned by endUpdate is discarded.
	 */
	public void emptyUpdate() {
		beginUpdate();
		endUpdate();
	}

	public void beginUpdate() {
		updateLockCount++;
	}

	/**
	 * Lowers the counter the same way endUpdate does but returns nothing.
	 */
	public void cancelUpdate() {
		updateLockCount--;
	}

	public boolean canUpdate() {
		return fieldCollections[PivotArea.DATA.ordinal()].count() > 0; 
	}
	
	/**
	 * The new field takes the old field's area and position, then the old field moves to the first
	 * filter slot; both moves sit inside one outer update, so the counter only returns to its
	 * earlier level at the end.
	 */
	public void changeField(PivotGridFieldBase field, PivotGridFieldBase newField) {
		beginUpdate();
		setFieldAreaPosition(newField, field.getArea(), field.getAreaIndex());
		setFieldAreaPosition(field, PivotArea.FILTER, 0);
		endUpdate();
	}
	
	/**
	 * True only when this call closes the outermost update: after two begins, the first end
	 * returns false and the second true.
	 */
	public boolean endUpdate() {
		updateLockCount -= 1;
		return updateLockCount == 0;
	}

	/**
	 * Only column and row areas have cells; the flag asks the source for column cells when true
	 * and row cells when false, and any other area gives 0.
	 */
	public int getCellCount(PivotArea area) {
		if (PivotArea.isColumnOrRow(area)) {
			return pivotDataSource.getCellCount(area == PivotArea.COLUMN);
		}
		return 0;
	}
	
	public Object getCellValue(int columnIndex, int rowIndex, int dataIndex) {
		return pivotDataSource.getCellValue(columnIndex, rowIndex, dataIndex);
	}
	
	public Object getCellValue(String columnUniqueName, String rowUniqueName, int dataIndex) {
		return pivotDataSource.getCellValue(columnUniqueName, rowUniqueName, dataIndex);
	}
	
	public List<Object> getSparklineValueList(String rowName, String columnName, int dataIndex) {
		return pivotDataSource.getSparklineValueList(rowName, columnName, dataIndex);
	}
	
	public int getColumnFieldCount() {
		return getFieldCountByArea(PivotArea.COLUMN);
	}
	
	public List<Object> getColumnValues(String columnUniqueName) {
		return pivotDataSource.getColumnValues(columnUniqueName);
	}
	
	public int getDataFieldCount() {
		return getFieldCountByArea(PivotArea.DATA);
	}
	
	public PivotGridFieldBase getFieldByArea(PivotArea area, int areaIndex) {
		// An index below 0 or at or above the area's count gives null instead of throwing.
		return areaIndex < 0 || areaIndex > getFieldCollection(area).count() - 1 ? null : getFieldCollection(area).get(areaIndex);
	}
	
	public PivotGridFieldBase getFieldByName(String name) {
		return fields.getFieldByName(name);
	}
	
	public PivotGridFieldCollection getFieldCollection() {
		return fields;
	}

	protected PivotGridFieldBase createField(DataColumnInfo column) {
		return new PivotGridFieldBase(this, column);
	}
	
	public PivotColumnType getFieldType(PivotGridFieldBase field) {
		return pivotDataSource.getColumnType(field.getName());
	}
	
	public DataColumnInfo getColumnByName(String columnName) {
		return pivotDataSource.getColumnByName(columnName);
	}
	
	public int getFilterFieldCount() {
		return getFieldCountByArea(PivotArea.FILTER);
	}

	public int getNoneFieldCount() {
		return getFieldCountByArea(PivotArea.NONE);
	}
	
	public Object getObjectValue(boolean isColumn, int visibleIndex, int areaIndex) {
		return pivotDataSource.getObjectValue(isColumn, visibleIndex, areaIndex);
	}
	
	public int getRowFieldCount() {
		return getFieldCountByArea(PivotArea.ROW);
	}
	
	public List<PivotGridFieldBase> getSortedByCaptionFields() {
		return fields.getSortedByCaptionFields();
	}

	public boolean isUpdateLock() {
		return updateLockCount > 0;
	}

	public void layoutChanged() {
		onLayoutChanged();
	}
	
	public void refresh() throws LowMemoryException {
		refreshCore();
	}
	
	/**
	 * Fields reach the data source in area-index order.
	 */
	private void refreshCore() throws LowMemoryException {
		if (!isUpdateLock() && canUpdate()) {
			pivotDataSource.refresh(fields.getSortedByAreaIndexFields());
		}
	}
	
	/**
	 * Releases the context and listener, then empties the data source and the master field list;
	 * the per-area collections keep their fields here, unlike in retrieveFields.
	 */
	public void clearData() {
		context = null;
		layoutChangeListener = null;
		pivotDataSource.clearData();
		fields.clear();
	}
	
	public void reloadData(List<DataColumnInfo> columns) {
		pivotDataSource.reloadData(columns);
	}
	
	/**
	 * Empties every area collection and the master list before the data source reads its fields
	 * again.
	 */
	public void retrieveFields() {
		clearFields();
		pivotDataSource.retrieveFields();
	}
	
	/**
	 * Removal looks up the collection of the field's current area; try/finally keeps the counter
	 * balanced if either step throws.
	 */
	public void setFieldAreaPosition(PivotGridFieldBase field, PivotArea area, int index) {
		beginUpdate();
		try {
			getFieldCollection(field.getArea()).remove(field);
			getFieldCollection(area).insert(index, field);
		}finally {
			endUpdate();
		}
	}
	
	public void setLayoutChangeListener(LayoutChangeListener layoutChangeListener) {
		this.layoutChangeListener = layoutChangeListener;
	}

	protected Context getApplicationContext() {
		return context;
	}

	protected PivotGridDataOptions getDataOptions() {
		return dataOptions;
	}

	protected PivotGridAreaFieldCollection getFieldCollection(PivotArea area) {
		return fieldCollections[area.ordinal()];
	}
	
	public int getFieldCountByArea(PivotArea area) {
		return fieldCollections[area.ordinal()].count();
	}
	
	protected IDataSourceAndStorage getDataSourceAndStorage() {
		return pivotDataSource;
	}

	/**
	 * With no listener set, layout changes are ignored.
	 */
	protected void onLayoutChanged() {
		if (layoutChangeListener != null) {
			layoutChangeListener.layoutChanged();
		}
	}
	
	private void clearFields() {
		for (int i = 0; i < fieldCollections.length; ++i) {
			fieldCollections[i].clear();
		}
		fields.clear();
	}
	
	private PivotGridDataOptions createDataOptions() {
		return new PivotGridDataOptions();
	}

	private PivotGridDataSource createPivotDataSource(String databaseName,
			String tableName) {
		return new PivotGridDataSource(this, databaseName, tableName, context);
	}
}
