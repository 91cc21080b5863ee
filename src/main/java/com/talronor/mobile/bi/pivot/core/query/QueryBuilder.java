/*
 * Builds SQLite statement strings for the one table named at construction. It covers table, index,
 * insert, delete and drop statements, plus SELECT queries for grand totals, column members, column
 * intersections and their sparkline variants. Each public query method fills a StringBuilder by
 * calling protected write helpers in SQL clause order: selected columns, aliased aggregates, FROM,
 * WHERE, GROUP BY, then ORDER BY. Identifiers are double-quoted and values single-quoted with
 * apostrophes doubled. Sparkline variants split each SparklineDataColumnInfo into a time
 * dimension, which is selected and grouped, and a measure, which is aggregated.
 */
package com.talronor.mobile.bi.pivot.core.query;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.data.SparklineDataColumnInfo;
import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;
import com.talronor.mobile.bi.pivot.core.enums.PivotFilterType;
import com.talronor.mobile.bi.pivot.core.enums.PivotSortOrder;
import com.talronor.mobile.bi.pivot.core.enums.PivotSummaryType;
import com.talronor.mobile.bi.pivot.core.enums.PivotTopValuesMode;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldFilterValues;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryBuilder implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Table every statement targets; set only in the constructor and written through
	 * quoteIdentifier.
	 */
	private String tableName;				

	
	public QueryBuilder(String tableName) {

		this.tableName = tableName;
	}

	
	/**
	 * Selects the dimension columns and their aggregates, filtered by writeWhere and grouped by
	 * every column, but ordered only by the first column's sort settings, so columns must hold at
	 * least one element. Example, spacing aside: columns {region}, data {SUM amount}, no filters
	 * gives SELECT "region", SUM("amount") AS "amount" FROM "t" WHERE ( "amount" IS NOT NULL )
	 * GROUP BY "region" ORDER BY "region" COLLATE LOCALIZED ASC.
	 */
	public String getColumnGrandTotalQueryString(DataColumnInfo[] columns, DataColumnInfo[] dataColumns, DataColumnInfo[] filterColumns) {
		
		StringBuilder result = new StringBuilder("SELECT ");
		
		writeColumns(result, columns);
		
		result.append(", ");
		
		writeDataColumns(result, dataColumns, true);
		
		writeFrom(result);
		
		writeWhere(result, filterColumns, dataColumns);
		
		writeGroupBy(result, columns);
		
		writeOrderBy(result, columns[0]);
		
		return result.toString();
	}
	
	/**
	 * Selects columns, then each sparkline time dimension, then aggregated measures; grouping by
	 * columns followed by the time dimensions yields one row per column member and time value. The
	 * non-empty check in WHERE uses the measures only, and columns must be non-empty for ORDER BY.
	 */
	public String getColumnSparklineGrandTotalQueryString(DataColumnInfo[] columns, SparklineDataColumnInfo[] dataColumns, DataColumnInfo[] filterColumns) {
		
		StringBuilder result = new StringBuilder("SELECT ");
		
		writeColumns(result, columns);
		
		result.append(", ");
		
		writeColumns(result, getSparklineDim(dataColumns));

		result.append(", ");
		
		writeDataColumns(result, getSparklineMeasure(dataColumns), true);
		
		writeFrom(result);
		
		writeWhere(result, filterColumns, getSparklineMeasure(dataColumns));
		
		writeGroupBy(result, merge(columns,getSparklineDim(dataColumns)));
		
		writeOrderBy(result, columns[0]);
		
		return result.toString();
	}
	
	/**
	 * GROUP BY collapses duplicate values and ORDER BY sorts them ascending; %1$s reuses the
	 * quoted column name in all three places. No WHERE is written, so filters do not narrow the
	 * member list.
	 */
	public String getColumnMembersQueryString(DataColumnInfo column) {
		
		return String.format("SELECT %1$s FROM %2$s GROUP BY %1$s ORDER BY %1$s ASC", quoteIdentifier(column.getColumnName()), quoteIdentifier(getTableName()));
	}
	
	/**
	 * Same SELECT, WHERE and GROUP BY as getColumnGrandTotalQueryString but with no ORDER BY, so
	 * row order is left to SQLite.
	 */
	public String getColumnsIntersectionQueryString(DataColumnInfo[] dataColumns, DataColumnInfo[] columns, DataColumnInfo[] filterColumns) {
		
		StringBuilder result = new StringBuilder("SELECT ");
		
		writeColumns(result, columns);
		
		result.append(", ");
		
		writeDataColumns(result, dataColumns, true);
		
		writeFrom(result);
		
		writeWhere(result, filterColumns, dataColumns);
		
		writeGroupBy(result, columns);
		
		return result.toString();
	}
	
	/**
	 * Sparkline counterpart of getColumnsIntersectionQueryString: same shape as
	 * getColumnSparklineGrandTotalQueryString without the ORDER BY clause.
	 */
	public String getColumnsSparklineIntersectionQueryString(SparklineDataColumnInfo[] dataColumns, DataColumnInfo[] columns, DataColumnInfo[] filterColumns) {
		
		StringBuilder result = new StringBuilder("SELECT ");
		
		writeColumns(result, columns);
		
		result.append(", ");
		
		writeColumns(result, getSparklineDim(dataColumns));
		
		result.append(", ");
		
		writeDataColumns(result, getSparklineMeasure(dataColumns), true);
		
		writeFrom(result);
		
		writeWhere(result, filterColumns, getSparklineMeasure(dataColumns));
		
		writeGroupBy(result, merge(columns,getSparklineDim(dataColumns)));
		
		return result.toString();
	}
	
	/**
	 * Indexes the columns in the order given, under the name from getIndexName; IF NOT EXISTS lets
	 * the statement run again once the index exists without raising an error.
	 */
	public String getCreateIndexQueryString(DataColumnInfo[] columns) {
	
		StringBuilder result = new StringBuilder();
		
		result.append(String.format("CREATE INDEX IF NOT EXISTS %s ON %s (", quoteIdentifier(getIndexName()), quoteIdentifier(getTableName())));

		for (int i = 0; i < columns.length; i++) {
		
			result.append(quoteIdentifier(columns[i].getColumnName()));
		
			if (i < columns.length - 1)
		
				result.append(", ");
		}
		result.append(")");
		
		return result.toString();
	}

	
	/**
	 * Builds an array parallel to dataColumns, same length and order, so index i here and in
	 * getSparklineMeasure's result belong to the same sparkline.
	 */
	private DataColumnInfo[] getSparklineDim(SparklineDataColumnInfo[] dataColumns) {

		DataColumnInfo[] sparklineColumnDataColumnInfo=new DataColumnInfo[dataColumns.length];
		
		for (int i=0;i<dataColumns.length;i++){
			sparklineColumnDataColumnInfo[i]=dataColumns[i].getSparklineTimeDim();
		} 
		
		return sparklineColumnDataColumnInfo;
	}
	
	private DataColumnInfo[] getSparklineMeasure(SparklineDataColumnInfo[] dataColumns) {

		DataColumnInfo[] sparklineColumnDataColumnInfo=new DataColumnInfo[dataColumns.length];
		
		for (int i=0;i<dataColumns.length;i++){
			sparklineColumnDataColumnInfo[i]=dataColumns[i].getSparklineMeasure();
		} 
		
		return sparklineColumnDataColumnInfo;
	}
	
	/**
	 * Each column is declared with the type from getColumnTypeString; for example an INT column id
	 * and a text column name give CREATE TABLE IF NOT EXISTS "t" ("id" INTEGER, "name" TEXT).
	 */
	public String getCreateTableQueryString(DataColumnInfo[] columns) {
	
		StringBuilder result = new StringBuilder();
	
		result.append(String.format("CREATE TABLE IF NOT EXISTS %s (", quoteIdentifier(getTableName())));
	
		for (int i = 0; i < columns.length; i++) {
		
			result.append(String.format("%s %s", quoteIdentifier(columns[i].getColumnName()), getColumnTypeString(columns[i].getColumnType())));
		
			if (i < columns.length - 1)
		
				result.append(", ");
		}
		result.append(")");
		
		return result.toString();
	}

	/**
	 * No WHERE clause, so every row is removed while the table and its index stay.
	 */
	public String getDeleteValuesQueryString() {
		
		return String.format("DELETE FROM %s", quoteIdentifier(getTableName()));
	}
	
	public String getDropTableQueryString() {
	
		return String.format("DROP TABLE IF EXISTS %s", quoteIdentifier(getTableName()));
	}

	/**
	 * Without GROUP BY the aggregates fold every row passing WHERE into a single row.
	 */
	public String getGrandTotalQueryString(DataColumnInfo[] dataColumns, DataColumnInfo[] filterColumns) {
		
		StringBuilder result = new StringBuilder("SELECT ");
		
		writeDataColumns(result, dataColumns, true);
		
		writeFrom(result);
		
		writeWhere(result, filterColumns, dataColumns);
		
		return result.toString();
	}
	
	/**
	 * Groups and orders by the sparkline time dimensions only, giving one row per time value;
	 * ordering reads the first sparkline's time dimension, so dataColumns must be non-empty.
	 */
	public String getSparklineGrandTotalQueryString(SparklineDataColumnInfo[] dataColumns, DataColumnInfo[] filterColumns) {
		
		StringBuilder result = new StringBuilder("SELECT ");
		
		writeColumns(result, getSparklineDim(dataColumns));
		
		result.append(", ");
		
		writeDataColumns(result, getSparklineMeasure(dataColumns), true);
		
		writeFrom(result);
		
		writeWhere(result, filterColumns, getSparklineMeasure(dataColumns));
		
		writeGroupBy(result, getSparklineDim(dataColumns));
		
		writeOrderBy(result, getSparklineDim(dataColumns)[0]);
		
		return result.toString();
	}
	
	/**
	 * String.valueOf turns a null table name into "null"; table sales gives sales_Index, which
	 * callers here then quote.
	 */
	public String getIndexName() {
	
		return new StringBuilder(String.valueOf(tableName)).append("_Index").toString();
	}

	/**
	 * Values are positional, so the array order must match the column order used when the table
	 * was created. Example: {7, "O'Hara", null} gives INSERT INTO "t" VALUES ('7', 'O''Hara',
	 * null).
	 */
	public String getInsertValuesQueryString(Object[] values) {
	
		StringBuilder result = new StringBuilder(String.format("INSERT INTO %s VALUES (", quoteIdentifier(getTableName())));
	
		writeValues(result, values);
	
		result.append(")");
		
		return result.toString();
	}

	public String getTableName() {
	
		return tableName;
	}


	/**
	 * Fills the summary-type template with the quoted column name, e.g. SUM on amount gives
	 * SUM("amount").
	 */
	protected String getColumnAggregationString(DataColumnInfo column) {
	
		return String.format(getColumnAggregationTempleteString(column.getSummaryType()), quoteIdentifier(column.getColumnName()));
	}

	/**
	 * Picks the column's top or bottom members, using only the column's own filter: grouped by the
	 * column, ordered by the aggregate of its top-values-by column, DESC for TOP and ASC
	 * otherwise, then cut by LIMIT. Example: TOP with count 3 by SUM of amount ends with ORDER BY
	 * SUM("amount") COLLATE LOCALIZED DESC LIMIT 3.
	 */
	protected String getTopValuesQueryString(DataColumnInfo column) {

		StringBuilder result = new StringBuilder("SELECT ");

		writeColumn(result, column);
		writeFrom(result);

		if (column.isFiltered()) {

			result.append(" WHERE ");
			writeFilterCondition(result, column);
		}

		writeGroupBy(result, column);

		writeOrderBy(result, column.getTopValuesBy(), column.getTopValuesMode() == PivotTopValuesMode.TOP ? PivotSortOrder.DESCENDING : PivotSortOrder.ASCENDING, true);

		result.append(" LIMIT ").append(column.getTopValuesCount());

		return result.toString();
	}

	/**
	 * Like the single-column overload, but the WHERE clause ANDs the parenthesized filter of every
	 * filtered column in columns, so members are ranked among rows passing all those filters;
	 * writeTopValuesCondition uses this one.
	 */
	protected String getTopValuesQueryString(DataColumnInfo column, DataColumnInfo[] columns) {
		
		StringBuilder result = new StringBuilder("SELECT ");
		
		writeColumn(result, column);
		
		writeFrom(result);
		
		List<DataColumnInfo> tmpList = new ArrayList<>();
		
		// Only columns with an active filter contribute; top-values settings of other columns are
		// not applied inside this subquery.
		for (DataColumnInfo tmp : columns) {
		
			if (tmp.isFiltered()) {
		
				tmpList.add(tmp);
			}
		}
		
		if (tmpList.size() > 0) {
		
			result.append(" WHERE ");
		
			for (int i = 0; i < tmpList.size(); i++) {
		
				result.append("(");
		
				writeFilterCondition(result, tmpList.get(i));
		
				result.append(")");
		
				if (i < tmpList.size() - 1)
		
					result.append(" AND ");
				
			}
		}
		
		writeGroupBy(result, column);
		
		writeOrderBy(result, column.getTopValuesBy(), column.getTopValuesMode() == PivotTopValuesMode.TOP ? PivotSortOrder.DESCENDING : PivotSortOrder.ASCENDING, true);
		
		result.append(" LIMIT ").append(column.getTopValuesCount());
		
		return result.toString();
	}
	
	protected void writeColumn(StringBuilder result, DataColumnInfo column) {
	
		result.append(quoteIdentifier(column.getColumnName()));
	}
	
	protected void writeColumnName(StringBuilder result, String columnName) {
	
		result.append(quoteIdentifier(columnName));
	}
	
	/**
	 * Appends conditionName between single quotes.
	 */
	protected void writeCondition(StringBuilder result, String conditionName) {
	
		result.append(String.format("'%s'", conditionName));
	}

	/**
	 * A separator goes between items and none after the last; an empty array writes nothing.
	 */
	protected void writeColumns(StringBuilder result, DataColumnInfo[] columns) {

		for (int i = 0; i < columns.length; i++) {

			writeColumn(result, columns[i]);

			if (i < columns.length - 1)

				result.append(", ");
		}
	}

	/**
	 * A null value becomes IS NULL or IS NOT NULL, since comparing with = null never matches in
	 * SQL; value x with isEqual false gives "col" != 'x'.
	 */
	protected void writeCondition(StringBuilder result, DataColumnInfo column, Object value, boolean isEqual) {

		writeColumn(result, column);

		if (value == null) {

			result.append(isEqual ? " IS NULL" : " IS NOT NULL");

		} else {

			result.append(isEqual ? " = " : " != ");

			writeValue(result, value);
		}
	}

	/**
	 * With the alias, SUM("amount") AS "amount" keeps the source name on the result column;
	 * without it the bare aggregate expression is written, as ORDER BY needs.
	 */
	protected void writeDataColumn(StringBuilder result, DataColumnInfo dataColumn, boolean useColumnAlias) {

		result.append(getColumnAggregationString(dataColumn));

		if (useColumnAlias) {

			writeColumnAlias(result, dataColumn.getColumnName());
		}
	}

	protected void writeDataColumns(StringBuilder result, DataColumnInfo[] dataColumns, boolean useColumnAlias) {

		for (int i = 0; i < dataColumns.length; i++) {

			writeDataColumn(result, dataColumns[i], useColumnAlias);

			if (i < dataColumns.length - 1)

				result.append(", ");
		}
	}

	protected void writeFrom(StringBuilder result) {

		result.append(String.format(" FROM %s", quoteIdentifier(getTableName())));
	}

	protected void writeGroupBy(StringBuilder result, DataColumnInfo column) {

		writeGroupBy(result, new DataColumnInfo[] { column });
	}

	protected void writeGroupBy(StringBuilder result, DataColumnInfo[] columns) {

		result.append(" GROUP BY ");

		writeColumns(result, columns);
	}

	/**
	 * The sort-by-summary column is passed as a plain column, so its quoted name is written rather
	 * than an aggregate expression.
	 */
	protected void writeOrderBy(StringBuilder result, DataColumnInfo column) {

		// if "sort by summary" is defined then the summary value will be used
		// for sorting
		DataColumnInfo sortBySummaryColumn = column.getSortBySummaryColumn();

		if (sortBySummaryColumn != null) {

			writeOrderBy(result, sortBySummaryColumn, column.getSortBySummaryOrder(), false);

		} else {

			writeOrderBy(result, column, column.getSortOrder(), false);
		}
	}

	protected void writeOrderBy(StringBuilder result, DataColumnInfo column, PivotSortOrder sortOrder, boolean isDataColumn) {

		result.append(" ORDER BY ");

		// a data column is ordered by its aggregation expression
		if (isDataColumn) {

			writeDataColumn(result, column, false);

		} else {

			writeColumn(result, column);
		}

		// LOCALIZED is the locale-aware collation Android registers for its SQLite databases; it
		// is applied to plain columns and aggregate expressions alike.
		result.append(" COLLATE LOCALIZED");
		result.append(sortOrder == PivotSortOrder.DESCENDING ? " DESC" : " ASC");
	}

	/**
	 * Null becomes the bare null literal; any other value is written as quoted text of toString,
	 * so 42 becomes '42'.
	 */
	protected void writeValue(StringBuilder result, Object value) {

		if (value == null) {

			result.append("null");

		} else {

			result.append('\'');
			writeEscapeApostrophString(result, value.toString());
			result.append('\'');
		}
	}

	protected void writeValues(StringBuilder result, Object[] values) {

		for (int i = 0; i < values.length; i++) {

			writeValue(result, values[i]);

			if (i < values.length - 1)

				result.append(", ");
		}
	}

	/**
	 * WHERE is written on every call; filter and top-values conditions come first and are joined
	 * by AND to the non-empty check. Example: region filtered to include East, blanks hidden, data
	 * column amount gives WHERE ("region" IN ('East') AND "region" IS NOT NULL) AND ( "amount" IS
	 * NOT NULL ).
	 */
	protected void writeWhere(StringBuilder result, DataColumnInfo[] filterColumns, DataColumnInfo[] dataColumns) {

		DataColumnInfo[] columns = checkFilterAndTopValuesColumns(filterColumns);

		if (columns.length > 0) {

			result.append(" WHERE ");

			writeWhereConditions(result, columns);
			
			result.append(" AND ");
			
			writeNonEmptyBehaviour(result, dataColumns);

		} else {
			
			result.append(" WHERE ");
			
			writeNonEmptyBehaviour(result, dataColumns);

		}
	}

	/**
	 * Keeps, in their original order, the columns that are filtered or have top values; the rest
	 * add no conditions.
	 */
	private DataColumnInfo[] checkFilterAndTopValuesColumns(DataColumnInfo[] filterColumns) {

		List<DataColumnInfo> result = new ArrayList<>();

		for (int i = 0; i < filterColumns.length; i++) {

			if (filterColumns[i].isFiltered() || filterColumns[i].isTopValues()) {

				result.add(filterColumns[i]);
			}
		}

		return result.toArray(new DataColumnInfo[0]);
	}

	/**
	 * Any summary type not listed falls to TOTAL; a null summaryType throws NullPointerException
	 * at the switch.
	 */
	private String getColumnAggregationTempleteString(PivotSummaryType summaryType) {
	
		switch (summaryType) {
	
		case COUNT:
	
			return "COUNT(%s)";
	
		case DISTINCT_COUNT:
	
			return "COUNT(DISTINCT %s)";
	
		case SUM:
	
			return "SUM(%s)";
	
		case MIN:
	
			return "MIN(%s)";
	
		case MAX:
	
			return "MAX(%s)";
	
		case AVERAGE:
	
			return "AVG(%s)";
	
		default:
	
			return "TOTAL(%s)";
		}
	}
	
	/**
	 * Column types other than INT, REAL and BLOB are declared as TEXT; a null columnType throws
	 * NullPointerException.
	 */
	private String getColumnTypeString(PivotColumnType columnType) {
	
		switch (columnType) {
	
		case INT:
	
			return "INTEGER";
	
		case REAL:
	
			return "REAL";
	
		case BLOB:
	
			return "BLOB";
	
		default:
	
			return "TEXT";
		}
	}

	private void writeColumnAlias(StringBuilder result, String alias) {
	
		result.append(String.format(" AS %s", quoteIdentifier(alias)));
	}

	// wraps a name in double quotes, doubling every double quote inside it
	private static String quoteIdentifier(String name) {
	
		// String.valueOf turns null into "null"; the name a"b becomes "a""b".
		return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
	}

	// doubles every apostrophe in the appended value
	private void writeEscapeApostrophString(StringBuilder result, String value) {
	
		// Scanning starts at the old length, so only the newly appended value is checked and the
		// opening apostrophe is left alone.
		int index = result.length();
	
		result.append(value);
	
		for (int i = index; i < result.length(); i++) {
	
			if (result.charAt(i) == '\'') {
	
				// After inserting, i++ steps past the doubled pair so the same apostrophe is not
				// found again; result.length() is reread each pass to cover the growth. O'Hara
				// becomes O''Hara.
				result.insert(i, '\'');
	
				i++;
			}
		}
	}

	/**
	 * With an active filter: included values and blanks shown give "col" IN ('a', 'b') OR "col" IS
	 * NULL; excluded values and blanks hidden give "col" NOT IN ('a', 'b') AND "col" IS NOT NULL.
	 */
	private void writeFilterCondition(StringBuilder result, DataColumnInfo column) {

		PivotGridFieldFilterValues filter = column.getFilterValues();

		if (filter.isFiltered()) {

			writeColumn(result, column);

			result.append(filter.getFilterType() == PivotFilterType.EXCLUDED ? " NOT IN (" : " IN (");

			writeValues(result, filter.getValues());

			result.append(filter.isShowBlanks() ? ") OR " : ") AND ");
		}

		// Without an active filter only this blanks test is written: IS NULL when blanks are
		// shown, IS NOT NULL otherwise.
		writeCondition(result, column, null, filter.isShowBlanks());
	}

	/**
	 * Produces "col" IN (SELECT "col" FROM ... LIMIT n), keeping only rows whose member made the
	 * ranked subset.
	 */
	private void writeTopValuesCondition(StringBuilder result, DataColumnInfo column, DataColumnInfo[] columns) {

		writeColumn(result, column);

		result.append(" IN (");

		result.append(getTopValuesQueryString(column, columns));

		result.append(")");
	}

	/**
	 * Each column's condition is parenthesized and joined by AND; top-values columns receive the
	 * whole list so their subquery applies the other columns' filters.
	 */
	private void writeWhereConditions(StringBuilder result, DataColumnInfo[] filterColumns) {

		for (int i = 0; i < filterColumns.length; i++) {

			result.append("(");

			if (filterColumns[i].isTopValues()) {

				writeTopValuesCondition(result, filterColumns[i], filterColumns);

			} else {

				writeFilterCondition(result, filterColumns[i]);
			}

			result.append(")");

			if (i < filterColumns.length - 1)
				result.append(" AND ");
		}
	}

	
	/**
	 * Keeps rows where at least one data column is not null; with no data columns nothing is
	 * appended.
	 */
	private void writeNonEmptyBehaviour(StringBuilder result, DataColumnInfo[] dataColumns) {

		if (dataColumns.length==0)
			return;
			
			result.append(" ( ");
			for (int i = 0; i < dataColumns.length; i++) {

				writeColumn(result,dataColumns[i]);
				
				result.append(" IS NOT NULL ");

				if (i < dataColumns.length - 1)
				    result.append(" OR ");

			}
			result.append(" ) ");
 	    }

	
	/**
	 * Concatenates first then sec into a new array; lengths 2 and 1 give three elements in that
	 * order.
	 */
	private DataColumnInfo[] merge(DataColumnInfo[] first, DataColumnInfo[] sec) {
		
		DataColumnInfo[] result=new DataColumnInfo[first.length+sec.length];
		
		int i=0;
		
		for (i=0;i<first.length;i++){
			result[i]=first[i];
		}
		
		for (i=first.length;i<first.length+sec.length;i++){
			result[i]=sec[i-first.length];
		}
		
		
		return result;		
	}
	
}
