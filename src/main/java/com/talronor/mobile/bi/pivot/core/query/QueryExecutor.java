/*
 * Runs SQL strings against an Android SQLite database named at construction, opening it in private
 * mode for each call and closing it in a finally block. executeNonQuery runs statements without
 * results; executeQuery wraps a cursor in a QueryResult. Context is transient, so serialization
 * keeps only databaseName.
 */
package com.talronor.mobile.bi.pivot.core.query;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talronor.mobile.bi.pivot.core.data.DataColumnCollection;

import java.io.Serializable;

public class QueryExecutor implements Serializable {

	private static final long serialVersionUID = 1L;

	
	private transient Context context;
	private String databaseName;
	
	
	public QueryExecutor(Context context, String databaseName) {

		this.context = context;
		this.databaseName = databaseName;
	}

	
	public void executeNonQuery(String query) {
		
		SQLiteDatabase db = null;

		try{
			db = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
		
			db.execSQL(query);
		}finally{
			if (db!=null){
				db.close();
			}
		}
	}
	
	public QueryResult executeQuery(String query, DataColumnCollection columns) {

		SQLiteDatabase db = null;
		Cursor cursor = null;
		QueryResult result;
		
		try{
			db = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
		
			cursor = db.rawQuery(query, null);
			// QueryResult is built while the cursor is open; the finally block then closes the
			// cursor, then the database.
			result = new QueryResult(cursor, columns); 
		}finally{
			if (cursor!=null){
				cursor.close();
			}
			if (db!=null){
				db.close();
			}

		}
		
		return result;
	}

	public String getDatabaseName() {
	
		return databaseName;
	}
}
