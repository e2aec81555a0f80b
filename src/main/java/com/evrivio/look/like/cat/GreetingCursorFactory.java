/*
 * Makes raw queries run with this factory return GreetingCursor instances, which lets the database
 * helper cast their results.
 */
package com.evrivio.look.like.cat;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

class GreetingCursorFactory implements SQLiteDatabase.CursorFactory {

	@Override
	public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver,
			String editTable, SQLiteQuery query) {
		return new GreetingCursor(db, driver, editTable, query);
	}

}
