/*
 * Wraps a SQLite query result so that each speaker's phrase and type columns can be read by name
 * from the current row. It also ties the database's lifetime to the cursor: closing the cursor
 * closes the database it was opened on.
 */
package com.evrivio.look.like.cat;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class DialogCursor extends SQLiteCursor {
		 /**
		  * Database this cursor was created from. It is closed right after the cursor.
		  */
		 final SQLiteDatabase database;

			DialogCursor(SQLiteDatabase db, SQLiteCursorDriver driver,
					String editTable, SQLiteQuery query) {				
				super(db, driver, editTable, query);
				
				database = db;
				
			}
			/**
			 * Each getter looks its column up by name on every call and throws
			 * IllegalArgumentException if the query did not select that column. The cursor must
			 * sit on a valid row.
			 */
			public String getPerson1Phrase(){
				return getString(getColumnIndexOrThrow("person_1_phrase"));
			}
			public String getPerson2Phrase(){
				return getString(getColumnIndexOrThrow("person_2_phrase"));
			}
			public String getPerson3Phrase(){
				return getString(getColumnIndexOrThrow("person_3_phrase"));
			}
			public String getPerson4Phrase(){
				return getString(getColumnIndexOrThrow("person_4_phrase"));
			}		
			public String getPerson1Type(){
				return getString(getColumnIndexOrThrow("person_1_type"));
			}
			public String getPerson2Type(){
				return getString(getColumnIndexOrThrow("person_2_type"));
			}
			public String getPerson3Type(){
				return getString(getColumnIndexOrThrow("person_3_type"));
			}
			public String getPerson4Type(){
				return getString(getColumnIndexOrThrow("person_4_type"));
			}
		    @Override
		    public void close() {
		        super.close();

		        // The cursor's own resources are released first, then the database. Once this
		        // cursor is closed, no other cursor should rely on the same database object.
		        if (database!= null) {
		            database.close();
		        }
		    }
	}
