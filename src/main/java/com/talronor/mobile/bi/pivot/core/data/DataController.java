/*
 * Turns pivot requests into SQL against one table and feeds the results into a shared data
 * storage. Each aggregate query method asks the QueryBuilder for a statement, runs it through the
 * QueryExecutor with the storage's column list, then passes the result to a processor matched to
 * the request, which writes into the storage. The processors cover grand totals, column totals and
 * intersections, each in a plain and a sparkline form. The table-maintenance methods for create,
 * index, delete and drop run statements without reading a result.
 */
package com.talronor.mobile.bi.pivot.core.data;

import android.content.Context;
import android.util.Log;

import com.talronor.mobile.bi.pivot.core.query.QueryBuilder;
import com.talronor.mobile.bi.pivot.core.query.QueryExecutor;
import com.talronor.mobile.bi.pivot.core.query.QueryExecutorException;
import com.talronor.mobile.bi.pivot.core.query.QueryResult;
import com.talronor.mobile.bi.pivot.core.query.processor.ColumnGrandTotalProcessor;
import com.talronor.mobile.bi.pivot.core.query.processor.ColumnIntersectionProcessor;
import com.talronor.mobile.bi.pivot.core.query.processor.ColumnSparklineGrandTotalProcessor;
import com.talronor.mobile.bi.pivot.core.query.processor.ColumnSparklineIntersectionProcessor;
import com.talronor.mobile.bi.pivot.core.query.processor.GrandTotalProcessor;
import com.talronor.mobile.bi.pivot.core.query.processor.QueryResultProcessor;
import com.talronor.mobile.bi.pivot.core.query.processor.SparklineGrandTotalProcessor;
import com.talronor.mobile.bi.pivot.core.storage.IDataStorage;
import com.talronor.mobile.bi.pivot.core.utils.LowMemoryException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataController implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared with every processor built here and read for its column list on each query, so
	 * results are written into the same storage that describes their columns.
	 */
	private final IDataStorage dataStorage;
	private final QueryBuilder queryBuilder;
	private final QueryExecutor queryExecutor;
	
	/**
	 * Running total of column-by-row counts over all processed results, used only in the debug log
	 * line.
	 */
	private int cnt = 0;
	
	public DataController(IDataStorage dataStorage, Context context,
			String databaseName, String tableName) {
		this.dataStorage = dataStorage;
		this.queryBuilder = new QueryBuilder(tableName);
		this.queryExecutor = new QueryExecutor(context, databaseName);
	}

	public void createIndex(DataColumnInfo[] indexColumns) throws QueryExecutorException {
		String query = queryBuilder.getCreateIndexQueryString(indexColumns);
		executeNonQuery(query);
	}
	
	public void createTable(DataColumnInfo[] columns) throws QueryExecutorException {
		String query = queryBuilder.getCreateTableQueryString(columns);
		executeNonQuery(query);
	}
	
	public void deleteValues() throws QueryExecutorException {
		String query = queryBuilder.getDeleteValuesQueryString();
		executeNonQuery(query);
	}

	public void dropTable() throws QueryExecutorException {
		String query = queryBuilder.getDropTableQueryString();
		executeNonQuery(query);
	}
	
	/**
	 * Does nothing when there are no data columns, so no query runs and the storage is left as it
	 * was; the builder gets the column fields as an array while the processor gets the original
	 * list.
	 */
	public void queryColumnGrandTotal(List<DataColumnInfo> column, DataColumnInfo[] dataColumns,
			DataColumnInfo[] filterColumns) throws QueryExecutorException, LowMemoryException {
		if (dataColumns.length != 0) {
			String query = queryBuilder.getColumnGrandTotalQueryString(column.toArray(new DataColumnInfo[column.size()]),
					dataColumns, filterColumns);
			QueryResult result = executeQuery(query);
			processQueryResult(result, new ColumnGrandTotalProcessor(dataStorage, column, dataColumns));
		}
	}
	
	public void queryColumnSparklineGrandTotal(List<DataColumnInfo> column, SparklineDataColumnInfo[] dataColumns,
			DataColumnInfo[] filterColumns) throws QueryExecutorException, LowMemoryException {
		if (dataColumns.length != 0) {
			String query = queryBuilder.getColumnSparklineGrandTotalQueryString(column.toArray(new DataColumnInfo[column.size()]),
					dataColumns, filterColumns);
			QueryResult result = executeQuery(query);
			processQueryResult(result, new ColumnSparklineGrandTotalProcessor(dataStorage, column, dataColumns));
		}		
	}
	
	/**
	 * Column fields come before row fields in the grouping array sent to the builder, while the
	 * processor receives the row and column lists separately; with no data columns nothing runs.
	 */
	public void queryColumnIntersection(List<DataColumnInfo> column, List<DataColumnInfo> row, DataColumnInfo[] dataColumns,
			DataColumnInfo[] filterColumns) throws QueryExecutorException, LowMemoryException {
		if (dataColumns.length != 0) {
			List<DataColumnInfo> all = new ArrayList<DataColumnInfo>();
			all.addAll(column);
			all.addAll(row);
			String query = queryBuilder.getColumnsIntersectionQueryString(dataColumns,
					all.toArray(new DataColumnInfo[column.size()]), filterColumns);
			QueryResult result = executeQuery(query);
			processQueryResult(result, new ColumnIntersectionProcessor(dataStorage, row, column, dataColumns));
		}
	}

	/**
	 * Sparkline form of the intersection query, with the same column-then-row order and the same
	 * early exit when there are no data columns.
	 */
	public void queryColumnSparklineIntersection(List<DataColumnInfo> column, List<DataColumnInfo> row, SparklineDataColumnInfo[] dataColumns,
			DataColumnInfo[] filterColumns) throws QueryExecutorException, LowMemoryException {
		if (dataColumns.length != 0) {
			List<DataColumnInfo> all = new ArrayList<DataColumnInfo>();
			all.addAll(column);
			all.addAll(row);
			String query = queryBuilder.getColumnsSparklineIntersectionQueryString(dataColumns,
					all.toArray(new DataColumnInfo[column.size()]), filterColumns);
			QueryResult result = executeQuery(query);
			processQueryResult(result, new ColumnSparklineIntersectionProcessor(dataStorage, row, column, dataColumns));
		}
	}
	
	/**
	 * Returns the values directly instead of writing to storage: the column's position in the
	 * result is found once, then that cell is taken from every row in result order. An empty
	 * result gives an empty list.
	 */
	public List<Object> queryColumnValues(DataColumnInfo column) throws QueryExecutorException {
		List<Object> values = new ArrayList<Object>();
		String query = queryBuilder.getColumnMembersQueryString(column);
		QueryResult result = executeQuery(query);
		int columnIndex = result.getOrdinal(column);
		for (int rowIndex = 0; rowIndex < result.getRowCount(); ++rowIndex) {
			values.add(result.get(rowIndex)[columnIndex]);
		}
		return values;
	}
	
	/**
	 * Totals over the whole filtered table with no grouping fields.
	 */
	public void queryGrandTotal(DataColumnInfo[] dataColumns, DataColumnInfo[] filterColumns)
			throws QueryExecutorException, LowMemoryException {
		if (dataColumns.length != 0) {
			String query = queryBuilder.getGrandTotalQueryString(dataColumns, filterColumns);
			QueryResult result = executeQuery(query);
			processQueryResult(result, new GrandTotalProcessor(dataStorage, dataColumns));
		}
	}
	
	public void querySparklineGrandTotal(SparklineDataColumnInfo[] dataColumns, DataColumnInfo[] filterColumns)
			throws QueryExecutorException, LowMemoryException {
		if (dataColumns.length != 0) {
			String query = queryBuilder.getSparklineGrandTotalQueryString(dataColumns, filterColumns);
			QueryResult result = executeQuery(query);
			processQueryResult(result, new SparklineGrandTotalProcessor(dataStorage, dataColumns));
		}	
	}
	
	protected void executeNonQuery(String query) throws QueryExecutorException {
		queryExecutor.executeNonQuery(query);
	}
	
	/**
	 * Every query runs with the storage's current column set, so columns must be registered there
	 * before they are queried.
	 */
	protected QueryResult executeQuery(String query) throws QueryExecutorException {
		return queryExecutor.executeQuery(query, dataStorage.getColumns());
	}
	
	/**
	 * Adds columns times rows to the running count, so a 3-column, 40-row result adds 120; the
	 * processor runs only if one was given.
	 */
	protected void processQueryResult(QueryResult result, QueryResultProcessor processor) throws LowMemoryException {
		cnt += result.getColumnCount()*result.getRowCount();
		Log.d("TEST", cnt + " " + result.getColumnCount()*result.getRowCount() + " " + result.getColumnCount() + " " + result.getRowCount());
		
		if (processor != null) {
			processor.process(result);
		}
	}
}
