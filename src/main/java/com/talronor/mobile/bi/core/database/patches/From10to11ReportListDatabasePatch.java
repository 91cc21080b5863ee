/*
 * Rebuilds the [Reports] table to add an REP_IsHidden column while keeping the existing rows. In
 * one transaction, apply copies the 13 current columns into a temporary [Reports_backup] and drops
 * [Reports]. It then recreates [Reports] with the new column last, copies the rows back with '0'
 * appended, drops the backup and sets version 11. revert is empty, so the change cannot be undone
 * through this class.
 */
package com.talronor.mobile.bi.core.database.patches;

import android.database.sqlite.SQLiteDatabase;

import com.talronor.mobile.bi.core.util.Logger;

/**
 *  10 -> 11
 *  
 *  Added to report list info : IsHidden
 */
public class From10to11ReportListDatabasePatch implements DatabasePatch
{
    private final String TAG = "From10to11ReportListDatabasePatch";
    
    private final int PATCH_VERSION = 11;
    
    @Override
    public void apply(SQLiteDatabase db) 
    {
        Logger.info(TAG, "From9to10ReportListDatabasePatch: START "+db.getPath());
        
        db.beginTransaction(); 
        // One list serves the backup, the copy out and the copy back. INSERT ... SELECT places
        // values by position, so this order must match the first 13 columns of the new table.
        String columns = "REP_Id, REP_META, REP_Name, REP_Path, REP_CreatedTimestamp, REP_LastSynchroTimestamp, REP_Description, REP_Owner, REP_Image, REP_ImageChecksum, REP_Demo, REP_Language, REP_DownloadStatus";
        db.execSQL("CREATE TEMPORARY TABLE [Reports_backup]("+columns+")");
        db.execSQL("INSERT INTO [Reports_backup] SELECT "+columns+" FROM [Reports]");
        db.execSQL("DROP TABLE [Reports]");
        recreateVersion9ReportsTable(db);        
        // The literal '0' fills the 14th column, REP_IsHidden, so every copied row of 13 values
        // lands with REP_IsHidden = '0'.
        db.execSQL("INSERT INTO [Reports] SELECT "+columns+", '0' FROM [Reports_backup]");
        db.execSQL("DROP TABLE [Reports_backup]");
        // Setting the version before setTransactionSuccessful puts the new table and the version
        // number in the same commit.
        db.setVersion(PATCH_VERSION);
        db.setTransactionSuccessful(); 
        db.endTransaction();
        
        Logger.info(TAG, TAG + ": SUCCES");
    }

    @Override
    public void revert(SQLiteDatabase db) {}
    
    /**
     * Recreates table [Reports] (report list cache storage) for 11th schema version.
     */
    private void recreateVersion9ReportsTable(SQLiteDatabase database)
    {
        Logger.info(TAG, "Recreating table [Reports].");
        String createQuery = "CREATE TABLE [Reports] " +
            "(REP_Id INTEGER, REP_META TEXT, REP_Name TEXT NOT NULL, REP_Path TEXT NOT NULL, REP_CreatedTimestamp INTEGER NOT NULL, " +
            "REP_LastSynchroTimestamp INTEGER NOT NULL, REP_Description TEXT, REP_Owner TEXT, REP_Image BLOB, REP_ImageChecksum INTEGER, REP_Demo INTEGER, REP_Language TEXT, REP_DownloadStatus INTEGER, REP_IsHidden INTEGER, " +
            "PRIMARY KEY (REP_Id, REP_META))";
        database.execSQL(createQuery);
    }    
}
