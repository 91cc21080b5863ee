package com.talronor.mobile.bi.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.talronor.mobile.bi.core.database.patches.DatabasePatch;
import com.talronor.mobile.bi.core.database.patches.EmptyDatabasePatch;
import com.talronor.mobile.bi.core.database.patches.From7to8ReportDatabasePatch;
import com.talronor.mobile.bi.service.report.ReportColumn;
import com.talronor.mobile.bi.service.report.ReportColumnList;
import com.talronor.mobile.bi.service.report.ReportData;

import java.util.Iterator;

/**
 * Adapter over one report's database: the rows in [ReportData] (one column per report column), the
 * report columns in [ReportColumns], and the layouts and the StructureChange flag in
 * [ReportDictionary]. Only updateReport creates the database file; every other method fails with a
 * DatabaseException while the report has no database.
 */
public class ReportDatabaseAdapter
{
    /**
     * Current schema version of a report database.
     */
    public static final int DATABASE_VERSION = 8;

    /**
     * PATCHES[v] turns version v into v + 1. No schema older than 7 is known, so those steps do
     * nothing.
     */
    private static final DatabasePatch[] PATCHES = {
        new EmptyDatabasePatch(), new EmptyDatabasePatch(), new EmptyDatabasePatch(), new EmptyDatabasePatch(),
        new EmptyDatabasePatch(), new EmptyDatabasePatch(), new EmptyDatabasePatch(), new From7to8ReportDatabasePatch() };

    /**
     * [ReportDictionary] keys.
     */
    private static final String STRUCTURE_CHANGE = "StructureChange";
    private static final String LAYOUT = "Layout";
    private static final String PIVOT_LAYOUT = "PivotLayout";
    private static final String CHART_LAYOUT = "ChartLayout";

    private final Context context;
    private final String databaseName;
    private final SQLiteOpenHelper helper;

    public ReportDatabaseAdapter(Context context, String databaseName)
    {
        this.context = context;
        this.databaseName = databaseName;
        helper = new SQLiteOpenHelper(context, databaseName, null, DATABASE_VERSION)
        {
            /**
             * Creates the version 7 tables, then patches them up to the current version.
             */
            @Override
            public void onCreate(SQLiteDatabase db)
            {
                db.execSQL("CREATE TABLE [ReportDictionary] (RDI_Key TEXT PRIMARY KEY, RDI_Value TEXT)");
                db.execSQL("CREATE TABLE [ReportColumns] (RCO_Name TEXT, RCO_Caption TEXT, RCO_Type INTEGER)");
                onUpgrade(db, 7, DATABASE_VERSION);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
            {
                for (int version = oldVersion; version < newVersion; version++)
                    PATCHES[version].apply(db);
            }
        };
    }

    /**
     * @return the report columns, in the order of the [ReportData] columns
     */
    public ReportColumnList selectReportColumns() throws DatabaseException
    {
        SQLiteDatabase db = open();
        try
        {
            return readColumns(db);
        }
        catch (SQLException e)
        {
            throw new DatabaseException("Cannot read the columns of " + databaseName + ": " + e.getMessage(), e);
        }
        finally
        {
            helper.close();
        }
    }

    /**
     * @return the layout the report came with, or null
     */
    public String selectReportLayout() throws DatabaseException
    {
        return selectValue(LAYOUT);
    }

    /**
     * @return the pivot layout the user left, or null
     */
    public String selectReportPivotLayout() throws DatabaseException
    {
        return selectValue(PIVOT_LAYOUT);
    }

    /**
     * @return the chart layout the user left, or null
     */
    public String selectReportChartLayout() throws DatabaseException
    {
        return selectValue(CHART_LAYOUT);
    }

    /**
     * @return true when the last sync brought other columns than the one before
     */
    public boolean selectReportStructureChange() throws DatabaseException
    {
        return Boolean.parseBoolean(selectValue(STRUCTURE_CHANGE));
    }

    public void updateReportPivotLayout(String layout) throws DatabaseException
    {
        updateValue(PIVOT_LAYOUT, layout);
    }

    public void updateReportChartLayout(String layout) throws DatabaseException
    {
        updateValue(CHART_LAYOUT, layout);
    }

    public void updateStructureChange(boolean structureChange) throws DatabaseException
    {
        updateValue(STRUCTURE_CHANGE, String.valueOf(structureChange));
    }

    /**
     * Writes the report's data, creating the database when the report has none: [ReportData] is
     * created anew for the columns and filled with the rows (one value per column), and the columns
     * and the layout are stored. StructureChange is set when the columns differ from the stored
     * ones. Everything is written in one transaction.
     */
    public void updateReport(ReportData reportData, Iterator<? extends Object[]> rows) throws DatabaseException
    {
        ReportColumnList columns = reportData.getColumnList();
        try
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try
            {
                ReportColumnList storedColumns = readColumns(db);
                if (!storedColumns.isEmpty() && !storedColumns.equals(columns))
                    putValue(db, STRUCTURE_CHANGE, "true");
                putValue(db, LAYOUT, reportData.getLayout());

                db.delete("ReportColumns", null, null);
                StringBuilder create = new StringBuilder("CREATE TABLE [ReportData] (");
                StringBuilder insert = new StringBuilder("INSERT INTO [ReportData] VALUES (");
                for (int i = 0; i < columns.size(); i++)
                {
                    ReportColumn column = columns.get(i);
                    ContentValues values = new ContentValues();
                    values.put("RCO_Name", column.getName());
                    values.put("RCO_Caption", column.getCaption());
                    values.put("RCO_Type", column.getType());
                    db.insertOrThrow("ReportColumns", null, values);

                    create.append(i == 0 ? "" : ", ").append('"').append(column.getName().replace("\"", "\"\"")).append("\" ")
                        .append(getSqlType(column.getType()));
                    insert.append(i == 0 ? "?" : ", ?");
                }
                db.execSQL("DROP TABLE IF EXISTS [ReportData]");
                db.execSQL(create.append(')').toString());

                SQLiteStatement statement = db.compileStatement(insert.append(')').toString());
                try
                {
                    while (rows.hasNext())
                    {
                        Object[] values = rows.next();
                        statement.clearBindings();
                        for (int i = 0; i < values.length; i++)
                            DatabaseUtils.bindObjectToProgram(statement, i + 1, values[i]);
                        statement.executeInsert();
                    }
                }
                finally
                {
                    statement.close();
                }
                db.setTransactionSuccessful();
            }
            finally
            {
                db.endTransaction();
            }
        }
        catch (SQLException e)
        {
            throw new DatabaseException("Cannot write " + databaseName + ": " + e.getMessage(), e);
        }
        finally
        {
            helper.close();
        }
    }

    /**
     * Opens the existing database; reading never creates the file of a report that has none.
     */
    private SQLiteDatabase open() throws DatabaseException
    {
        if (!context.getDatabasePath(databaseName).exists())
            throw new DatabaseException("Report database " + databaseName + " does not exist.");
        try
        {
            return helper.getWritableDatabase();
        }
        catch (SQLException e)
        {
            throw new DatabaseException("Cannot open " + databaseName + ": " + e.getMessage(), e);
        }
    }

    private String selectValue(String key) throws DatabaseException
    {
        SQLiteDatabase db = open();
        try
        {
            Cursor cursor = db.query("ReportDictionary", new String[] { "RDI_Value" }, "RDI_Key = ?", new String[] { key }, null, null, null);
            try
            {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            }
            finally
            {
                cursor.close();
            }
        }
        catch (SQLException e)
        {
            throw new DatabaseException("Cannot read " + key + " of " + databaseName + ": " + e.getMessage(), e);
        }
        finally
        {
            helper.close();
        }
    }

    private void updateValue(String key, String value) throws DatabaseException
    {
        SQLiteDatabase db = open();
        try
        {
            putValue(db, key, value);
        }
        catch (SQLException e)
        {
            throw new DatabaseException("Cannot write " + key + " of " + databaseName + ": " + e.getMessage(), e);
        }
        finally
        {
            helper.close();
        }
    }

    private void putValue(SQLiteDatabase db, String key, String value)
    {
        ContentValues values = new ContentValues();
        values.put("RDI_Key", key);
        values.put("RDI_Value", value);
        db.replaceOrThrow("ReportDictionary", null, values);
    }

    private ReportColumnList readColumns(SQLiteDatabase db)
    {
        Cursor cursor = db.query("ReportColumns", new String[] { "RCO_Name", "RCO_Caption", "RCO_Type" }, null, null, null, null, "rowid");
        try
        {
            ReportColumnList columns = new ReportColumnList(cursor.getCount());
            while (cursor.moveToNext())
            {
                ReportColumn column = new ReportColumn();
                column.setName(cursor.getString(0));
                column.setCaption(cursor.getString(1));
                column.setType(cursor.getInt(2));
                columns.add(column);
            }
            return columns;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * SQL type of a [ReportData] column: the pivot reads INTEGER, REAL and BLOB columns as such and
     * every other one, SPARK too, as text.
     */
    private String getSqlType(int type)
    {
        switch (type)
        {
            case ReportColumn.INTEGER:
                return "INTEGER";
            case ReportColumn.REAL:
                return "REAL";
            case ReportColumn.BLOB:
                return "BLOB";
            default:
                return "TEXT";
        }
    }
}
