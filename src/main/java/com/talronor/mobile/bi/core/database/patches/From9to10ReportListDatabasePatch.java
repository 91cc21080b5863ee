/*
 * Rebuilds [Reports] to add REP_DownloadStatus and to reorder columns, moving REP_META next to
 * REP_Id and REP_LastSynchroTimestamp after REP_CreatedTimestamp. In one transaction, apply copies
 * the 12 columns to a temporary backup, drops and recreates [Reports], copies them back with '0'
 * appended, drops the backup and sets version 10. revert does nothing.
 */
package com.talronor.mobile.bi.core.database.patches;

import android.database.sqlite.SQLiteDatabase;

import com.talronor.mobile.bi.core.util.Logger;

/**
 *  9 -> 10
 *  
 *  Added to report list info : Download status
 */
public class From9to10ReportListDatabasePatch implements DatabasePatch
{
    private final String TAG = "From9to10ReportListDatabasePatch";
    
    private final int PATCH_VERSION = 10;
    
    @Override
    public void apply(SQLiteDatabase db) 
    {
        Logger.info(TAG, TAG + ": START "+db.getPath());
        
        db.beginTransaction(); 
        // This order follows the new table, not the old one: SELECT picks the old columns by name,
        // and INSERT places them by position.
        String columns = "REP_Id, REP_META, REP_Name, REP_Path, REP_CreatedTimestamp, REP_LastSynchroTimestamp, REP_Description, REP_Owner, REP_Image, REP_ImageChecksum, REP_Demo, REP_Language";
        db.execSQL("CREATE TEMPORARY TABLE [Reports_backup]("+columns+")");
        db.execSQL("INSERT INTO [Reports_backup] SELECT "+columns+" FROM [Reports]");
        db.execSQL("DROP TABLE [Reports]");
        recreateVersion9ReportsTable(db);        
        // '0' fills the 13th column, REP_DownloadStatus, for every copied row.
        db.execSQL("INSERT INTO [Reports] SELECT "+columns+", '0' FROM [Reports_backup]");
        db.execSQL("DROP TABLE [Reports_backup]");
        db.setVersion(PATCH_VERSION);
        db.setTransactionSuccessful(); 
        db.endTransaction();
        
        Logger.info(TAG, "From8to9ReportListDatabasePatch: SUCCES");
    }

    @Override
    public void revert(SQLiteDatabase db) {}
    
    /**
     * Recreates table [Reports] (report list cache storage) for 10th schema version.
     */
    private void recreateVersion9ReportsTable(SQLiteDatabase database)
    {
        Logger.info(TAG, "Recreating table [Reports].");
        String createQuery = "CREATE TABLE [Reports] " +
            "(REP_Id INTEGER, REP_META TEXT, REP_Name TEXT NOT NULL, REP_Path TEXT NOT NULL, REP_CreatedTimestamp INTEGER NOT NULL, " +
            "REP_LastSynchroTimestamp INTEGER NOT NULL, REP_Description TEXT, REP_Owner TEXT, REP_Image BLOB, REP_ImageChecksum INTEGER, REP_Demo INTEGER, REP_Language TEXT, REP_DownloadStatus INTEGER, " +
            "PRIMARY KEY (REP_Id, REP_META))";
        database.execSQL(createQuery);
    }    
}
