/*
 * No-op patch: apply and revert leave the database, its tables and its version untouched.
 */
package com.talronor.mobile.bi.core.database.patches;

import android.database.sqlite.SQLiteDatabase;

public class EmptyDatabasePatch implements DatabasePatch
{
    public EmptyDatabasePatch()
    {
    }

    public void apply(SQLiteDatabase db)
    {

    }

    public void revert(SQLiteDatabase db)
    {

    }
}
