/*
 * Rebuilds [Reports] to add REP_LastSynchroTimestamp while keeping existing rows. In one
 * transaction, apply copies the 11 current columns into a temporary [Reports_backup] and drops
 * [Reports]. It then recreates the table, copies the rows back with '0' appended, drops the backup
 * and sets version 9. revert does nothing.
 */
package com.talronor.mobile.bi.core.database.patches;

import android.database.sqlite.SQLiteDatabase;

import com.talronor.mobile.bi.core.util.Logger;

/**
 *  8 -> 9
 *  
 */
public class From8to9ReportListDatabasePatch implements DatabasePatch
{
    private final String TAG = "From8to9ReportListDatabasePatch";
    
    // New version after apply.
    private final int PATCH_VERSION = 9;
    
    @Override
    public void apply(SQLiteDatabase db) 
    {
        Logger.info(TAG, TAG + ": START "+db.getPath());
        
        db.beginTransaction(); 
        // REP_META comes last here and is also the 11th column of the new table, because the
        // INSERT matches values to columns by position, not by name.
        String columns = "REP_Id, REP_Name, REP_Path, REP_CreatedTimestamp, REP_Description, REP_Owner, REP_Image, REP_ImageChecksum, REP_Demo, REP_Language, REP_META";
        db.execSQL("CREATE TEMPORARY TABLE [Reports_backup]("+columns+")");
        db.execSQL("INSERT INTO [Reports_backup] SELECT "+columns+" FROM [Reports]");
        db.execSQL("DROP TABLE [Reports]");
        recreateVersion9ReportsTable(db);        
        // '0' fills the 12th column, REP_LastSynchroTimestamp, for every copied row.
        db.execSQL("INSERT INTO [Reports] SELECT "+columns+", '0' FROM [Reports_backup]");
        db.execSQL("DROP TABLE [Reports_backup]");
        db.setVersion(PATCH_VERSION);
        db.setTransactionSuccessful(); 
        db.endTransaction();
        
        Logger.info(TAG, TAG + ": SUCCES");
    }

    @Override
    public void revert(SQLiteDatabase db) {}
    
    /**
     * Recreates table [Reports] (report list cache storage) for 9th schema version.
     */
    private void recreateVersion9ReportsTable(SQLiteDatabase database)
    {
        Logger.info(TAG, "Recreating table [Reports].");
        String createQuery = "CREATE TABLE [Reports] " +
            "(REP_Id INTEGER, REP_Name TEXT NOT NULL, REP_Path TEXT NOT NULL, REP_CreatedTimestamp INTEGER NOT NULL, " +
            "REP_Description TEXT, REP_Owner TEXT, REP_Image BLOB, REP_ImageChecksum INTEGER, REP_Demo INTEGER, " +
            "REP_Language TEXT, REP_META TEXT, REP_LastSynchroTimestamp INTEGER, " +
            "PRIMARY KEY (REP_Id, REP_META))";
        database.execSQL(createQuery);
    }    
}
