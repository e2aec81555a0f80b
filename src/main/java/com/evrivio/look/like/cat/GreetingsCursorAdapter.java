/*
 * Binds each column named in from to the view id at the same index in to. Flags 0 means the
 * adapter neither registers a content observer nor requeries by itself.
 */
package com.evrivio.look.like.cat;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * Shows the greetings cursor in the list of greetings, one row of the given layout per greeting.
 * Keeps the database helper that opened the cursor.
 */
public class GreetingsCursorAdapter extends SimpleCursorAdapter {

	final TalkInPicDatabase dbHelper;

	public GreetingsCursorAdapter(Context context, int layout, Cursor cursor,
			String[] from, int[] to, TalkInPicDatabase dbHelper) {
		super(context, layout, cursor, from, to, 0);
		this.dbHelper = dbHelper;
	}
}
