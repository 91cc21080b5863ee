/*
 * Holds a pivot grid's field layout in serializable form: five ordered lists of field entries
 * (filter, row, column, data and none areas) plus two drill-stack flags. getFromData snapshots a
 * PivotGridViewInfoData, and the add overloads append entries built from drag items, so a state
 * can be filled from the grid or from edits made by dragging. reset empties the lists for
 * refilling. compare tells whether two states place the same field names, with the same filtered
 * flags, in the same order.
 */
package com.talronor.mobile.bi.change.layout;

import com.talronor.mobile.bi.pivot.PivotGridField;
import com.talronor.mobile.bi.pivot.PivotGridViewInfoData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SerializableLayoutState implements Serializable
{
    /**
     * Public string constants whose values spell out class-style paths; nothing in this class
     * reads them.
     */
    public static final String STATE = "com.talronor.mobile.bi.change.layout.SerializableLayoutState";
    public static final String NEED_UPDATE = "com.talronor.mobile.bi.change.layout.NeedUpdate";
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 5389002912622156722L;
	
	/**
	 * One list per pivot area. Position in a list is the field's order within that area, and
	 * compare depends on that order.
	 */
	private List<LayoutStateFieldInfo> filtersTab;
	private List<LayoutStateFieldInfo> rowsTab;
	private List<LayoutStateFieldInfo> columnsTab;
	private List<LayoutStateFieldInfo> dataTab;
	private List<LayoutStateFieldInfo> noneTab;
	
	/**
	 * Both flags start false, change only through their setters, and are ignored by compare and
	 * reset.
	 */
	private boolean clearRowDrillStack = false;
	private boolean clearColumnDrillStack = false;

	/**
	 * Walks the five areas of data by index and copies each field's name, caption, type and
	 * filtered flag into the matching list. The element count is always 1 here, unlike the add
	 * methods, which take it from the drag item. Each list ends up as long as its area's count, so
	 * an empty area gives an empty list.
	 */
	public static SerializableLayoutState getFromData(PivotGridViewInfoData data){
		SerializableLayoutState state = new SerializableLayoutState();
		
		PivotGridField currentField; //polaodniesienie do aktualnie przetwarzanego field'a
	    for (int i = 0; i < data.getFilterFieldCount(); ++i)
	    {
	    	currentField = data.getFilterField(i);
	    	state.filtersTab.add(new LayoutStateFieldInfo(currentField.getName(), currentField.getCaption(), 1, currentField.getType(),currentField.isFiltered()));
	    }
	    for (int i = 0; i < data.getRowFieldCount(); ++i)
	    {
	    	currentField = data.getRowField(i);
	    	state.rowsTab.add(new LayoutStateFieldInfo(currentField.getName(), currentField.getCaption(), 1, currentField.getType(),currentField.isFiltered()));
	    }
	    for (int i = 0; i < data.getColumnFieldCount(); ++i)
	    {
	    	currentField = data.getColumnField(i);
	    	state.columnsTab.add(new LayoutStateFieldInfo(currentField.getName(), currentField.getCaption(), 1, currentField.getType(),currentField.isFiltered()));
	    }
	    for (int i = 0; i < data.getDataFieldCount(); ++i)
	    {
	    	currentField = data.getDataField(i);
	    	state.dataTab.add(new LayoutStateFieldInfo(currentField.getName(), currentField.getCaption(), 1, currentField.getType(),currentField.isFiltered()));
	    }
	    for (int i = 0; i < data.getNoneFieldCount(); ++i)
	    {
	    	currentField = data.getNoneField(i);
	    	state.noneTab.add(new LayoutStateFieldInfo(currentField.getName(), currentField.getCaption(), 1, currentField.getType(),currentField.isFiltered()));
	    }

		return state;
	}
	
	/**
	 * Allocating all five lists here lets getFromData and the add methods append at once; reset
	 * clears these same list objects rather than replacing them.
	 */
	public SerializableLayoutState(){
		filtersTab = new ArrayList<LayoutStateFieldInfo>();
		rowsTab = new ArrayList<LayoutStateFieldInfo>();
		columnsTab = new ArrayList<LayoutStateFieldInfo>();
		dataTab = new ArrayList<LayoutStateFieldInfo>();
		noneTab = new ArrayList<LayoutStateFieldInfo>();
	}
	
	/**
	 * Each getter returns the live list rather than a copy, so a caller that edits it changes this
	 * state.
	 */
	public List<LayoutStateFieldInfo> getFilters(){
		return filtersTab;
	}
	public List<LayoutStateFieldInfo> getRows(){
		return rowsTab;
	}
	public List<LayoutStateFieldInfo> getColumns(){
		return columnsTab;
	}
	public List<LayoutStateFieldInfo> getData(){
		return dataTab;
	}
	public List<LayoutStateFieldInfo> getNone(){
		return noneTab;
	}
	/**
	 * Name and caption go through toString(), so a null name or caption from the drag item throws
	 * NullPointerException. The element count is taken from the item.
	 */
	public void addFilters(DragField element){
		filtersTab.add(new LayoutStateFieldInfo(element.getFieldName().toString(), element.getFieldCaption().toString(), element.getElementCnt(), element.getType(),element.isFiltered()));
	}
	public void addRows(DragField element){
		rowsTab.add(new LayoutStateFieldInfo(element.getFieldName().toString(), element.getFieldCaption().toString(), element.getElementCnt(), element.getType(),element.isFiltered()));
	}
	public void addColumns(DragField element){
		columnsTab.add(new LayoutStateFieldInfo(element.getFieldName().toString(), element.getFieldCaption().toString(), element.getElementCnt(), element.getType(),element.isFiltered()));
	}
	public void addData(DragField element){
		dataTab.add(new LayoutStateFieldInfo(element.getFieldName().toString(), element.getFieldCaption().toString(), element.getElementCnt(), element.getType(),element.isFiltered()));
	}
	public void addNone(DragField element){
		noneTab.add(new LayoutStateFieldInfo(element.getFieldName().toString(), element.getFieldCaption().toString(), element.getElementCnt(), element.getType(),element.isFiltered()));
	}
	
	/**
	 * The same mapping for DragFieldNew items; the overload is chosen by the argument's static
	 * type at compile time.
	 */
	public void addFilters(DragFieldNew element){
		filtersTab.add(new LayoutStateFieldInfo(element.getFieldName().toString(), element.getFieldCaption().toString(), element.getElementCnt(), element.getType(),element.isFiltered()));
	}
	public void addRows(DragFieldNew element){
		rowsTab.add(new LayoutStateFieldInfo(element.getFieldName().toString(), element.getFieldCaption().toString(), element.getElementCnt(), element.getType(),element.isFiltered()));
	}
	public void addColumns(DragFieldNew element){
		columnsTab.add(new LayoutStateFieldInfo(element.getFieldName().toString(), element.getFieldCaption().toString(), element.getElementCnt(), element.getType(),element.isFiltered()));
	}
	public void addData(DragFieldNew element){
		dataTab.add(new LayoutStateFieldInfo(element.getFieldName().toString(), element.getFieldCaption().toString(), element.getElementCnt(), element.getType(),element.isFiltered()));
	}
	public void addNone(DragFieldNew element){
		noneTab.add(new LayoutStateFieldInfo(element.getFieldName().toString(), element.getFieldCaption().toString(), element.getElementCnt(), element.getType(),element.isFiltered()));
	}
	/**
	 * Empties the field lists only; both drill-stack flags keep their values.
	 */
	public void reset(){
		filtersTab.clear();
		rowsTab.clear();
		columnsTab.clear();
		dataTab.clear();
		noneTab.clear();
	}

	public boolean isClearRowDrillStack() {
		return clearRowDrillStack;
	}

	public void setClearRowDrillStack(boolean clearRowDrillStack) {
		this.clearRowDrillStack = clearRowDrillStack;
	}

	public boolean isClearColumnDrillStack() {
		return clearColumnDrillStack;
	}

	public void setClearColumnDrillStack(boolean clearColumnDrillStack) {
		this.clearColumnDrillStack = clearColumnDrillStack;
	}

	/**
	 * Checking all five sizes first guarantees that the index loops below never read past the end
	 * of the other state's lists. After that, entries are matched position by position on name
	 * (via equals) and filtered flag; caption, type, element count and the drill flags are
	 * ignored. Example: rows [A, B] against [B, A] have equal sizes, but index 0 compares A with
	 * B, so the result is false. A null name in this state throws NullPointerException.
	 */
	public boolean compare(SerializableLayoutState state){
		if(filtersTab.size() != state.getFilters().size())
			return false;
		if(rowsTab.size() != state.getRows().size())
			return false;
		if(columnsTab.size() != state.getColumns().size())
			return false;
		if(dataTab.size() != state.getData().size())
			return false;
		if(noneTab.size() != state.getNone().size())
			return false;
		
		// The order of the five loops only decides which mismatch is found first; the boolean
		// result is the same.
		for(int i = 0; i < noneTab.size(); i++){
			if(!noneTab.get(i).getName().equals(state.getNone().get(i).getName()) || (noneTab.get(i).isFiltred() != state.getNone().get(i).isFiltred())){
				return false;
			}
		}
		
		for(int i = 0; i < filtersTab.size(); i++){
			if(!filtersTab.get(i).getName().equals(state.getFilters().get(i).getName()) || (filtersTab.get(i).isFiltred() != state.getFilters().get(i).isFiltred())){
				return false;
			}
		}
		
		for(int i = 0; i < rowsTab.size(); i++){
			if(!rowsTab.get(i).getName().equals(state.getRows().get(i).getName()) || (rowsTab.get(i).isFiltred() != state.getRows().get(i).isFiltred())){
				return false;
			}
		}
		
		for(int i = 0; i < columnsTab.size(); i++){
			if(!columnsTab.get(i).getName().equals(state.getColumns().get(i).getName()) || (columnsTab.get(i).isFiltred() != state.getColumns().get(i).isFiltred())){
				return false;
			}
		}
		
		for(int i = 0; i < dataTab.size(); i++){
			if(!dataTab.get(i).getName().equals(state.getData().get(i).getName()) || (dataTab.get(i).isFiltred() != state.getData().get(i).isFiltred())){
				return false;
			}
		}
		return true;
	}
}
