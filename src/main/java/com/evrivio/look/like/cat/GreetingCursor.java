/*
 * Wraps a greetings query result so that the greetings column of the current row can be read by
 * name. Closing the cursor also closes the database it came from.
 */
package com.evrivio.look.like.cat;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class GreetingCursor extends SQLiteCursor {

	 final SQLiteDatabase database;
		GreetingCursor(SQLiteDatabase db, SQLiteCursorDriver driver,
				String editTable, SQLiteQuery query) {				
			super(db, driver, editTable, query);
			
			database = db;
			
		}
		/**
		 * Throws IllegalArgumentException when the query did not select a greetings column.
		 */
		public String getGreetings(){
			return getString(getColumnIndexOrThrow("greetings"));
		}
	    @Override
	    public void close() {
	        super.close();

	        if (database!= null) {
	            database.close();
	        }
	    }
}
