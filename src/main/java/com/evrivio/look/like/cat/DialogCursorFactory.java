/*
 * Makes raw queries run with this factory return DialogCursor instances, so callers can cast the
 * result and use its named column getters.
 */
package com.evrivio.look.like.cat;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

class DialogCursorFactory implements SQLiteDatabase.CursorFactory {

	@Override
	public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver,
			String editTable, SQLiteQuery query) {

		
		return new DialogCursor(db, driver, editTable, query);
	}

}
