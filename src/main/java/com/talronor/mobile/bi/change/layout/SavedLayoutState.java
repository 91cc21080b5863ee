/*
 * Sorts drag fields into five lists for the filter, row, column, data and unassigned areas. Each
 * add method appends to the end, so list order is insertion order and duplicates are kept.
 */
package com.talronor.mobile.bi.change.layout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves all data about views in pivot change layout.
 */
public class SavedLayoutState implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private List<DragField> filtersTab;
	private List<DragField> rowsTab;	
	private List<DragField> columnsTab; 
	private List<DragField> dataTab;	
	private List<DragField> noneTab; 
	
	/**
	 * The constructor creates every list, so the getters never return null.
	 */
	public SavedLayoutState() {
		filtersTab = new ArrayList<DragField>();
		rowsTab    = new ArrayList<DragField>();
		columnsTab = new ArrayList<DragField>();
		dataTab    = new ArrayList<DragField>();
		noneTab    = new ArrayList<DragField>();	
	}

	/**
	 * Returns the live list; changes the caller makes alter this state.
	 */
	public List<DragField> getFilters() {
		return filtersTab;
	}

	public List<DragField> getRows() {
		return rowsTab;
	}

	public List<DragField> getColumns() {
		return columnsTab;
	}

	public List<DragField> getData() {
		return dataTab;
	}

	public List<DragField> getNone() {
		return noneTab;
	}
	
	public void addFilters(DragField element) {
		filtersTab.add(element);
	}
	
	public void addRows(DragField element) {
		rowsTab.add(element);
	}
	
	public void addColumns(DragField element) {
		columnsTab.add(element);
	}
	
	public void addData(DragField element) {
		dataTab.add(element);
	}
	
	public void addNone(DragField element) {
		noneTab.add(element);
	}
	
	/**
	 * Empties the lists but keeps the same list objects, so lists returned earlier become empty
	 * too.
	 */
	public void reset() {
		filtersTab.clear();
		rowsTab.clear();
		columnsTab.clear();
		dataTab.clear();
		noneTab.clear();
	}
}
