/*
 * Contract for one schema patch step run against an SQLiteDatabase, with apply and revert
 * operations.
 */
package com.talronor.mobile.bi.core.database.patches;

import android.database.sqlite.SQLiteDatabase;

public interface DatabasePatch
{
    public void apply(SQLiteDatabase db);

    public void revert(SQLiteDatabase db);
}
