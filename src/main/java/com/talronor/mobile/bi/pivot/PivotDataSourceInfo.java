/*
 * Serializable description of where a report's pivot data comes from and how it is laid out: the
 * database names, the table, the grid and chart layout strings, the data columns and the linked
 * ReportInfo. Columns are added one at a time through addDataColumn. An empty column list is what
 * isReportBroken reports.
 */
package com.talronor.mobile.bi.pivot;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PivotDataSourceInfo implements Serializable {

	private static final long serialVersionUID = -2327452962032492503L;

	private String database;
	private String databaseEnty;
	private String table;
	private String layout;

	private String chartLayout;

	/**
	 * getColumns hands out this same list, so changes made by callers show up here directly.
	 */
	private ArrayList<DataColumnInfo> columns = new ArrayList<DataColumnInfo>();

	private boolean isReportStructureChange;

	private ReportInfo reportInfo;

	public void addDataColumn(DataColumnInfo column) {
		columns.add(column);
	}

	public List<DataColumnInfo> getColumns() {
		return columns;
	}

	public String getDatabaseName() {
		return this.database;
	}

	public String getLayout() {
		return this.layout;
	}

	public String getChartLayout() {
		return this.chartLayout;
	}

	/**
	 * Reads through reportInfo, so setReportInfo must be called first; otherwise this and
	 * getReportId throw NullPointerException.
	 */
	public String getReportName() {
		return this.reportInfo.getReportName();
	}

	public String getTableName() {
		return this.table;
	}

	public void setDatabaseName(String database) {
		this.database = database;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public void setChartLayout(String chartLayout) {
		this.chartLayout = chartLayout;
	}

	public void setTableName(String table) {
		this.table = table;
	}

	public int getReportId() {
		return this.reportInfo.getReportId();
	}

	public void setReportInfo(ReportInfo reportInfo) {
		this.reportInfo = reportInfo;
	}

	public ReportInfo getReportInfo() {
		return this.reportInfo;
	}

	public String getDatabaseEnty() {
		return databaseEnty;
	}

	public void setDatabaseEnty(String databaseEnty) {
		this.databaseEnty = databaseEnty;
	}

	/**
	 * A report counts as broken whenever no data column has been added.
	 */
	public boolean isReportBroken() {
		return columns.isEmpty();
	}

	public boolean isReportStructureChange() {
		return isReportStructureChange;
	}

	public void setReportStructureChange(boolean isReportStructureChange) {
		this.isReportStructureChange = isReportStructureChange;
	}

}
