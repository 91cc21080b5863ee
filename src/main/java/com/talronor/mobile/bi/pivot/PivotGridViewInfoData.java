/*
 * Extends the pivot data model for an Android scrolled grid. It builds fields (sparkline or
 * plain), loads and saves the layout as XML, and starts an async refresh after a batch update
 * ends. It also keeps a flattened, filtered view of the row groups. Expansion state is held in the
 * show and showChild flags of the storage's GroupInfo rows. onClickPosition and showAll change
 * those flags, and updateFilteredList or updateFilteredListOnClick rebuild filteredRowsValues
 * together with the parallel filteredDataValues. getRowsCount, getColumnsCount and
 * getFilteredDataValues then read from those rebuilt lists.
 */
package com.talronor.mobile.bi.pivot;

import android.app.Activity;

import com.talronor.mobile.bi.pivot.async.tasks.RefreshPivotGridAsyncTask;
import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.data.PivotGridData;
import com.talronor.mobile.bi.pivot.core.enums.PivotArea;
import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldCollection;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;
import com.talronor.mobile.bi.pivot.core.storage.PivotAreaFieldValues;
import com.talronor.mobile.bi.pivot.layout.ExpandedClass;
import com.talronor.mobile.bi.pivot.layout.PivotGridLayoutDeserializer;
import com.talronor.mobile.bi.pivot.layout.PivotGridLayoutException;
import com.talronor.mobile.bi.pivot.layout.PivotGridLayoutSerializer;
import com.talronor.mobile.bi.pivot.scrolledgridview.CellType;
import com.talronor.mobile.bi.pivot.scrolledgridview.IScrolledGridViewDataSet;
import com.talronor.mobile.bi.pivot.sparkline.SparklinePivotGridField;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class PivotGridViewInfoData extends PivotGridData implements IScrolledGridViewDataSet {

    private static final long serialVersionUID = 6265463409278138967L;
    /**
     * Optional callbacks invoked from onStartAsyncOperation and onEndAsyncOperation; when one is
     * null, the matching call does nothing.
     */
    private EndAsyncOperationListener endAsyncOperationListener;
    private StartAsyncOperationListener startAsyncOperationListener;
    private boolean isShowChart = false;
    private List<String> filteredDimsOnReport = new ArrayList<String>();
    private List<ChangeDataSourceObserver> observerList = new ArrayList<ChangeDataSourceObserver>();
    /**
     * Copies of the visible rows, in display order; these are separate from the storage rows that
     * hold the real expansion flags.
     */
    private PivotAreaFieldValues filteredRowsValues = new PivotAreaFieldValues();
    /**
     * One value list per entry added to filteredRowsValues, built at the same index;
     * putTOPOthersValueOnLast moves both lists together.
     */
    private List<List<Object>> filteredDataValues = new ArrayList<List<Object>>();
    /**
     * Cell count per row (leaf columns times data fields); it is cached by the two filter rebuilds
     * and returned as the grid's column count.
     */
    private int valueInRowCnt = 0;
    /**
     * Saved expansion flags keyed by path; updateFilteredList applies them once to the matching
     * storage rows and then empties the list.
     */
    private final List<ExpandedClass> expandedInfoList = new ArrayList<ExpandedClass>();

    /**
     * Only the database and table names are taken from dataSourceInfo.
     */
    public PivotGridViewInfoData(Activity context, PivotDataSourceInfo dataSourceInfo) {
        super(dataSourceInfo.getDatabaseName(), dataSourceInfo.getTableName(), context);
    }
    public PivotGridField getFilterField(int areaIndex) {
        return (PivotGridField) getFieldByArea(PivotArea.FILTER, areaIndex);
    }
    public PivotGridField getRowField(int areaIndex) {
        return (PivotGridField) getFieldByArea(PivotArea.ROW, areaIndex);
    }
    public PivotGridField getColumnField(int areaIndex) {
        return (PivotGridField) getFieldByArea(PivotArea.COLUMN, areaIndex);
    }
    public PivotGridField getDataField(int areaIndex) {
        return (PivotGridField) getFieldByArea(PivotArea.DATA, areaIndex);
    }
    public PivotGridField getNoneField(int areaIndex) {
        return (PivotGridField) getFieldByArea(PivotArea.NONE, areaIndex);
    }

    /**
     * Reads a string resource through the application context, so the text follows the device
     * locale.
     */
    public String getDefaultEmptyValueText() {
        return getApplicationContext().getString(R.string.empty_value);
    }

    /**
     * Scans the whole field collection and keeps its order; each match is cast to PivotGridField,
     * which holds because createField only makes PivotGridField instances.
     */
    public List<PivotGridField> getFields(PivotArea area) {
        PivotGridFieldCollection fields = getFieldCollection();
        List<PivotGridField> res = new ArrayList<PivotGridField>();
        for (int i = 0; i < fields.count(); i++) {
            if (fields.get(i).getArea() == area)
                res.add((PivotGridField)fields.get(i));
        }

        return res;
    }

    /**
     * Returns false only when the deserializer throws PivotGridLayoutException; any other
     * exception is passed on to the caller.
     */
    public boolean loadLayoutFromXml(String xmlLayout, boolean safeMode) {
        boolean result = true;
        PivotGridLayoutDeserializer deserializer = new PivotGridLayoutDeserializer(this);

        try {
            deserializer.loadLayout(xmlLayout, safeMode);
        } catch (PivotGridLayoutException e) {
            result = false;
        }

        return result;
    }


    @Override
    public boolean endUpdate() {

        boolean result = false;
        // The refresh runs only when the base class reports that the batch update really ended;
        // otherwise this returns false and nothing starts.
        if (super.endUpdate()) {

            // Locks the screen orientation before the async task starts, but only when the context
            // is a PivotGridActivity.
            if (this.context instanceof PivotGridActivity) {
                ((PivotGridActivity)context).lockOrientation();
            }
            new RefreshPivotGridAsyncTask(this.context, this).execute();
            result = true;
        }

        return result;
    }

    @Override
    protected PivotGridField createField(DataColumnInfo column) {
        PivotGridField field;

        // SPARK columns get a SparklinePivotGridField, and every other column type gets a plain
        // PivotGridField.
        if (column.getColumnType() == PivotColumnType.SPARK) {
            field = new SparklinePivotGridField(this, column);

        } else {
            field = new PivotGridField(this, column);
        }

        return field;
    }

    @Override
    public void changeField(PivotGridFieldBase field, PivotGridFieldBase newField) {
        super.changeField(field, newField);
    }

    public void saveLayoutToXml(StringWriter result) throws PivotGridLayoutException {
        PivotGridLayoutSerializer serializer = new PivotGridLayoutSerializer(this);
        serializer.saveLayout(result);
    }

    public void setEndAsyncOperationListener(EndAsyncOperationListener listener) {
        this.endAsyncOperationListener = listener;
    }

    public void setStartAsyncOperationListener(StartAsyncOperationListener listener) {
        this.startAsyncOperationListener = listener;
    }

    /**
     * Each listener holds a single slot, so a second set call replaces the earlier listener.
     */
    public void onEndAsyncOperation() {
        if (this.endAsyncOperationListener != null)
            this.endAsyncOperationListener.endAsyncOperation();
    }

    public void onStartAsyncOperation() {
        if (this.startAsyncOperationListener != null)
            this.startAsyncOperationListener.startAsyncOperation();
    }

    public void registerObserver(ChangeDataSourceObserver o) {
        this.observerList.add(o);
    }

    public void unregisterObserver(ChangeDataSourceObserver o) {
        this.observerList.remove(o);
    }

    public void unregisterAllObservers() {
        this.observerList.clear();
    }

    /**
     * Observers are called in the order they registered; this runs only when a caller invokes it.
     */
    public void notifyDataSetChanged() {
        for (ChangeDataSourceObserver obs : observerList) {
            obs.onChangeDataSourceListner();
        }
    }

    /**
     * Rebuilds the view from the current storage flags, without restoring saved or earlier state.
     * Level-0 rows are always kept, and deeper rows are kept only while their show flag is set.
     */
    public void updateFilteredListOnClick() {
        this.filteredRowsValues.clear();
        this.filteredDataValues.clear();
        this.valueInRowCnt = getValuesInRowCnt();
        for(int i=0; i<getRowValues().count(); i++) {
            GroupInfo row = getRowValues().get(i);
            if (row.getLevel() == 0 || row.isShow()) {
                // The stored copy is forced to show=true, so flag changes must be made on the
                // storage rows and not on these copies.
                GroupInfo copy = row.copy();
                copy.setShow(true);
                this.filteredRowsValues.add(copy);
                this.filteredDataValues.add(getCellValues(i, this.valueInRowCnt));
            }
        }
        // The rows are sorted after the data lists are built, and the sort touches only
        // filteredRowsValues.
        putTOPOthersValueOnLast();
        GroupViewTimeSorter.sort(this.filteredRowsValues.getList(), this);
    }

    public void updateFilteredList() {
        // The copy of the previous view is kept so that rows rebuilt by a refresh can get their
        // flags back by matching equal entries.
        PivotAreaFieldValues oldList = this.filteredRowsValues.copy();

        this.filteredRowsValues.clear();
        this.filteredDataValues.clear();
        this.valueInRowCnt = getValuesInRowCnt();
        if(this.expandedInfoList.size() > 0) // restore saved expansion state
        {
            for(int i = 0; i < this.expandedInfoList.size(); i++)
            {
                ExpandedClass tmp = this.expandedInfoList.get(i);
                GroupInfo info = getRowValues().getGroupByPath(tmp.getPath());
                if(tmp != null && info != null )
                {
                    info.setShow(tmp.isShow());
                    info.setShowChild(tmp.isShowChild());
                }
            }
            this.expandedInfoList.clear();
        }

        for(int i=0; i<getRowValues().count(); i++) {
            GroupInfo row = getRowValues().get(i);

            // If a matching row existed before, its flags are copied over. If not, the row is
            // shown collapsed under a parent whose previous entry had showChild set. Example: a
            // parent that was expanded gains a new child X, so X becomes show=true and
            // showChild=false.
            GroupInfo oldRow = oldList.containsEquals(row);
            if (oldRow != null) {
                row.setShow(oldRow.isShow());
                row.setShowChild(oldRow.isShowChild());

            } else {
                GroupInfo parent = oldList.containsEquals(row.getParentPath());

                if (parent != null) {
                    if (parent.isShowChild()) {
                        row.setShow(true);
                        row.setShowChild(false);
                    }
                }
            }

            if (row.getLevel() == 0 || row.isShow()) {
                GroupInfo copy = row.copy();
                copy.setShow(true);
                this.filteredRowsValues.add(copy);
                this.filteredDataValues.add(getCellValues(i, this.valueInRowCnt));
            }
        }
        putTOPOthersValueOnLast();
        GroupViewTimeSorter.sort(this.filteredRowsValues.getList(), this);
    }

    /**
     * Moves only the first row whose path contains the TOPOthersValue marker, and moves its data
     * list from the same index. After removal it is reinserted at count-1. Example: rows [A,M,B,C]
     * become [A,B,C] after removal, and M is inserted at index 2, giving [A,B,M,C].
     */
    public void putTOPOthersValueOnLast(){
        for(int i=0; i<this.filteredRowsValues.count(); i++) {
            GroupInfo tmp = this.filteredRowsValues.get(i);
            if (tmp.getPath().contains("TOPOthersValue")){
                this.filteredRowsValues.remove(i);
                int pos;
                if(this.filteredRowsValues.count() < 1 ){
                    pos = 0;
                }else{
                    pos = this.filteredRowsValues.count() - 1;
                }
                this.filteredRowsValues.add(pos, tmp);

                List<Object> tmpList = this.filteredDataValues.remove(i);

                if(this.filteredDataValues.size() < 1 ){
                    pos = 0;
                }else{
                    pos = this.filteredDataValues.size() - 1;
                }
                this.filteredDataValues.add(pos, tmpList);
                break;
            }
        }
    }

    /**
     * Cell i maps to column i/dataFiledCount and measure i%dataFiledCount. With 2 measures, i=3
     * gives column 1 and measure 1. If there are no data fields, valueInRowCnt is 0, the loop does
     * not run and no division happens.
     */
    private List<Object> getCellValues(int rowIndex, int valueInRowCnt) {
        int dataFiledCount = getDataFieldCount();
        List<Object> list = new ArrayList<Object>();

        for(int i=0; i<valueInRowCnt; i++) {
            list.add(getCellValue(i/dataFiledCount, rowIndex, i%dataFiledCount));
        }
        return list;
    }

    /**
     * Expands every row. showChild is set everywhere except the deepest level, and that level is
     * recomputed for each row.
     */
    public void showAll() {
        for(int i=0; i<getRowValues().count(); i++) {
            GroupInfo tmp = getRowValues().get(i);
            tmp.setShow(true);
            if(getMaxLevel(false) != tmp.getLevel()) {
                tmp.setShowChild(true);
            }
        }
    }

    /**
     * The argument is usually a filtered copy, so the matching storage row is looked up by path
     * and toggled there. If no path matches, nothing changes.
     */
    public void onClickPosition(GroupInfo row_) {
        GroupInfo row = null;
        for(int i=0; i<getRowValues().count(); i++) {
            GroupInfo tmp = getRowValues().get(i);
            if(tmp.getPath().equals(row_.getPath())) {
                row = tmp;
                break;
            }
        }

        if (row != null) {
            if(row.isShowChild()) {
                row.setShowChild(false);
                hideChildren(row.getPath());
            }
            else {
                row.setShowChild(true);
                showChildren(row.getPath());
            }

        }
    }

    public boolean isMaxLevel(GroupInfo info){
        return (info.getLevel() == getMaxLevel(false));
    }

    /**
     * Hides the direct children and then recurses into those that were expanded, leaving their
     * showChild flag set. Collapsing and then expanding again therefore restores the inner
     * expansions through showChildren.
     */
    private void hideChildren(String rowName) {
        ArrayList<GroupInfo> hideList = new ArrayList<GroupInfo>();
        for(int i=0; i<getRowValues().count(); i++) {
            GroupInfo tmp = getRowValues().get(i);
            if(tmp.getParentPath() != null && tmp.getParentPath().equals(rowName)) {
                tmp.setShow(false);

                if (tmp.isShowChild())  {
                    hideList.add(tmp);
                }
            }
        }

        for(GroupInfo tmp : hideList) {
            hideChildren(tmp.getPath());
        }
    }

    /**
     * Shows the direct children and descends only into those whose showChild is still set, so
     * collapsed branches stay hidden.
     */
    private void showChildren(String rowName) {
        ArrayList<GroupInfo> showList = new ArrayList<GroupInfo>();
        for(int i=0; i<getRowValues().count(); i++) {
            GroupInfo tmp = getRowValues().get(i);
            if(tmp.getParentPath() != null && tmp.getParentPath().equals(rowName)) {
                tmp.setShow(true);

                if (tmp.isShowChild())  {
                    showList.add(tmp);
                }
            }
        }

        for(GroupInfo tmp : showList) {
            showChildren(tmp.getPath());
        }
    }

    public PivotAreaFieldValues getRowValues() {
        return getDataSourceAndStorage().getRowValues();
    }

    public PivotAreaFieldValues getColumnValues() {
        return getDataSourceAndStorage().getColumnValues();

    }

    public PivotAreaFieldValues getFilteredRowValues() {
        return this.filteredRowsValues;
    }

    /**
     * Returns null when either index is past the end; a negative index is not checked and makes
     * the list access throw.
     */
    public Object getFilteredDataValues(int rowIndex, int valueIndex) {
        Object o = null;
        if(rowIndex < this.filteredDataValues.size()) {
            List<Object> list = this.filteredDataValues.get(rowIndex);
            if(valueIndex < list.size()) {
                o = list.get(valueIndex);
            }
        }
        return o;
    }

    public List<DataColumnInfo> getDataArea() {
        return getDataSourceAndStorage().getDataArea();
    }

    /**
     * Keeps the level-0 column groups in storage order.
     */
    public List<GroupInfo> getTopColumnList() {
        List<GroupInfo> list = new ArrayList<GroupInfo>();
        for(int i=0; i<getColumnValues().count(); i++) {
            GroupInfo tmp = getColumnValues().get(i);
            if(tmp.getLevel() < 1) {
                list.add(tmp);
            }
        }
        return list;
    }

    public List<GroupInfo> getBottomColumnList() {
        return getColumnListOnLevel(getMaxLevel(true));
    }

    public List<GroupInfo> getColumnListOnLevel(int level) {
        List<GroupInfo> list = new ArrayList<GroupInfo>();
        for(int i=0; i<getColumnValues().count(); i++) {
            GroupInfo tmp = getColumnValues().get(i);
            if(tmp.getLevel() == level) {
                list.add(tmp);
            }
        }
        return list;
    }

    public List<GroupInfo> getColumnChildrenList(String rowName) {
        List<GroupInfo> list = new ArrayList<GroupInfo>();
        for(int i=0; i<getColumnValues().count(); i++) {
            GroupInfo tmp = getColumnValues().get(i);
            if(tmp.getParentPath() != null && tmp.getParentPath().equals(rowName)) {
                list.add(tmp);
            }
        }
        return list;
    }

    /**
     * Returns 0 when the area is empty, and also when it holds only level-0 groups.
     */
    public int getMaxLevel(boolean isColumn) {
        int max_level = 0;

        PivotAreaFieldValues areaValues = isColumn ? getColumnValues() : getRowValues();

        for(int i=0; i<areaValues.count(); i++) {
            GroupInfo tmp = areaValues.get(i);
            max_level = Math.max(max_level, tmp.getLevel());
        }
        return max_level;
    }

    /**
     * Always one more than getMaxLevel for the same area, so an empty area still counts as one
     * level.
     */
    public int getLevelCount(boolean isColumn) {
        int max_level = 0;

        PivotAreaFieldValues areaValues = isColumn ? getColumnValues() : getRowValues();

        for(int i=0; i<areaValues.count(); i++) {
            GroupInfo tmp = areaValues.get(i);
            max_level = Math.max(max_level, tmp.getLevel());
        }
        return (max_level + 1);
    }

    /**
     * Counts column groups that no other group names as its parent. Each group scans the whole
     * list, so the cost grows with the square of the column count.
     */
    public int getLeafCount() {
        int leaf_cnt = 0;
        boolean isBreak = false;

        for(int i=0; i<getColumnValues().count(); i++) {
            GroupInfo tmp1 = getColumnValues().get(i);

            for(int j=0; j<getColumnValues().count(); j++) {
                GroupInfo tmp2 = getColumnValues().get(j);

                if(tmp1 != tmp2 && tmp2.getParentPath() != null &&
                        tmp2.getParentPath().equals(tmp1.getPath())) {

                    isBreak = true;
                    break;
                }
            }

            if(isBreak) {
                isBreak = false;
                continue;
            }
            leaf_cnt++;
        }
        return leaf_cnt;
    }

    /**
     * Example: 3 leaf columns and 2 data fields give 6 cells per row.
     */
    public int getValuesInRowCnt() {
        return getLeafCount()*getDataFieldCount();
    }

    /**
     * Only the observer list is emptied; the filtered rows, the data values and the listeners are
     * kept.
     */
    public void clear() {
        unregisterAllObservers();
    }

    @Override
    public void addFieldIntoFieldsCollection(DataColumnInfo columnInfo) {
    	super.addFieldIntoFieldsCollection(columnInfo);
    }

    /**
     * @return the isShowChart
     */
    public boolean isShowChart() {
        return isShowChart;
    }

    /**
     * @param isShowChart the isShowChart to set
     */
    public void setShowChart(boolean isShowChart) {
        this.isShowChart = isShowChart;
    }


    /**
     * @return the filteredDimsOnReport
     */
    public List<String> getFilteredDimsOnReport() {
        return filteredDimsOnReport;
    }

    /**
     * Only the column values are sorted in place here; row order comes from the sort done inside
     * the filter rebuilds.
     */
    public void sortColumnAndRowsElements()
    {
        GroupViewTimeSorter.sort(getColumnValues().getList(), this, false);

    }

    @Override
    public int getRowsCount() {
        // Both counts come from the last filter rebuild, not from live storage.
        return this.filteredRowsValues.count();
    }

    @Override
    public int getColumnsCount() {
        return this.valueInRowCnt;
    }

    /**
     * Example with valueInRowCnt 6 and 2 measures: column 3 is below 4, so it uses bottom-level
     * leaf 3/2=1 and measure 1. Column 5 falls in the grand-total range and uses measure 5%2=1.
     */
    @Override
    public Object getObject(int rowIndex, int columnIndex) {
        List<GroupInfo> list = getColumnListOnLevel(getMaxLevel(true));
        return getCellValue(columnIndex<(this.valueInRowCnt - getDataFieldCount()) ? list.get(columnIndex/getDataFieldCount()).getPath() : GroupInfo.GrandTotal.toString() , getFilteredRowValues().get(rowIndex).getPath(), columnIndex%getDataFieldCount() );
    }



    /**
     * Uses the same column mapping as getObject. For rows, index refers to the filtered row list.
     */
    public GroupInfo getElementPath(int index, boolean isColumn) {
        List<GroupInfo> list = getColumnListOnLevel(getMaxLevel(true));
        return isColumn ? (index<(this.valueInRowCnt - getDataFieldCount()) ? list.get(index/getDataFieldCount()) : GroupInfo.GrandTotal ) : getFilteredRowValues().get(index);
    }

    /**
     * The measure is chosen by index modulo the data field count, so index 5 with 2 fields gives
     * data field 1.
     */
    public String getMeasureName(int index) {
        return getDataField(index%getDataFieldCount()).getCaption();
    }

    @Override
    public CellType getCellType(int rowIndex, int columnIndex) {
        // The cell type depends only on the measure in that column; rowIndex is not used.
        int dataIndex = columnIndex % getDataFieldCount();
        PivotColumnType type = getDataField(dataIndex).getColumnType();
        return type == PivotColumnType.SPARK ? CellType.SPARK : CellType.TEXT;
    }

    /**
     * Only the rows are cleared, so getRowsCount becomes 0 while the old data value lists stay
     * until the next rebuild.
     */
    public void resetFilteredValue() {
        this.filteredRowsValues.clear();
    }

    /**
     * Returns the live list; entries added here are applied and then cleared by the next
     * updateFilteredList.
     */
    public List<ExpandedClass> getExpandedInfoList() {
        return expandedInfoList;
    }

}
