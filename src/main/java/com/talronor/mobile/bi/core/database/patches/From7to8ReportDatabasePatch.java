/*
 * Adds one [ReportDictionary] row with key StructureChange and value 'false'. It does not change
 * the database version, and revert does nothing.
 */
package com.talronor.mobile.bi.core.database.patches;

import android.database.sqlite.SQLiteDatabase;

public class From7to8ReportDatabasePatch implements DatabasePatch
{
    public void apply(SQLiteDatabase db)
    {
        db.execSQL(String.format("INSERT "
        +"INTO [ReportDictionary] "
        +"(RDI_Key, RDI_Value) "
        +"VALUES ('%s', 'false')", "StructureChange"));
    }

    public void revert(SQLiteDatabase db)
    {

    }
}
