/*
 * Builds and queries a bundled SQLite database of dialog phrases and greetings, filtered by the
 * language and mask type given at construction. onCreate creates both tables and fills them from
 * statements held in string resources; onUpgrade drops and recreates them. getPhrases picks one
 * random dialog row per group of speakers and turns each speaker into a type-phrase string, while
 * getRandomDialogs samples single phrases per speaker column. The dialog and greeting cursors
 * close the helper's database when they are closed.
 */
package com.evrivio.look.like.cat;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class TalkInPicDatabase extends SQLiteOpenHelper {
	private final Context context;
	/**
	 * personCount is the number of speakers to build phrases for. language filters every query,
	 * and typeOfMask filters them too unless it equals ALL.
	 */
	private int personCount;
	private String language, typeOfMask;
	private String whereClause;

	public TalkInPicDatabase(Context context, int personCount,
			String language, String typeOfMask) {
		// Database name and schema version 2. A higher version runs onUpgrade, which rebuilds both
		// tables from the resources.
		super(context, "LookLikeCat", null, 2);
		this.context = context;
		this.personCount = personCount;
		this.language = language;
		this.typeOfMask = typeOfMask;
	}

	/**
	 * execSQL takes one statement per call, so the text arrives pre-split. Blank pieces, such as
	 * empty lines between statements, are skipped.
	 */
	private void executeStatements(SQLiteDatabase ldb, String[] statements) {
		
		for (String statement : statements) {
			if (statement.trim().length() > 0) {
				ldb.execSQL(statement);
			}
		}
	}

	/**
	 * The cursor argument is overwritten, not reused. The result is a new cursor holding at most
	 * one random matching row. With no match its count is 0, which buildPhrases checks before
	 * reading.
	 */
	public DialogCursor loadDialog(int numberOfPeople, DialogCursor cursor) {
		DialogCursor ldbCursor = cursor;
		whereClause = buildWhereClause(numberOfPeople);
		String stm = "SELECT _id, number_of_person, language, person_1_phrase, person_1_type, person_2_phrase, person_2_type, person_3_phrase, person_3_type, person_4_phrase, person_4_type, type_of_mask FROM dialog "
				+ whereClause + " ORDER BY RANDOM() LIMIT 1";

		ldbCursor = (DialogCursor) this.getReadableDatabase()
				.rawQueryWithFactory(new DialogCursorFactory(), stm, null, null);
		ldbCursor.moveToFirst();
		return ldbCursor;
	}

	/**
	 * Returns every greeting for the language, plus the mask type unless it is ALL, sorted by
	 * greeting text, with the cursor moved to the first row.
	 */
	public GreetingCursor loadGreetings() {
		GreetingCursor ldbCursor;
		String stm;
		if (typeOfMask.equals("ALL")) {
			stm = "SELECT _id, language, greetings, type_of_mask  FROM greetings  where language= '"
					+ language
					+ "' ORDER BY greetings";
		} else {
			stm = "SELECT _id, language, greetings, type_of_mask  FROM greetings  where language= '"
					+ language
					+ "' and type_of_mask = '"
					+ typeOfMask
					+ "' ORDER BY greetings";
		}
		ldbCursor = (GreetingCursor) this.getReadableDatabase()
				.rawQueryWithFactory(new GreetingCursorFactory(), stm, null,
						null);

		ldbCursor.moveToFirst();
		return ldbCursor;
	}

	/**
	 * For example, language de, mask M and 3 people give: where language ='de' and type_of_mask =
	 * 'M' and number_of_person =  3.
	 */
	String buildWhereClause(int numberOfPeople) {
		String where = " where language ='" + language + "'";
		if (!typeOfMask.equals("ALL")) {
			where += " and type_of_mask = '" + typeOfMask + "'";
		}
		where += " and number_of_person =  " + numberOfPeople;
		return where;
	}

	/**
	 * Uses the same filter as loadGreetings but returns one random row.
	 */
	public GreetingCursor loadRandomGreeting() {
		GreetingCursor ldbCursor;
		String stm;

		if (typeOfMask.equals("ALL")) {
			stm = "SELECT _id, language, greetings, type_of_mask  FROM greetings  where language= '"
					+ language
					+ "' ORDER BY RANDOM() LIMIT 1";
		} else {
			stm = "SELECT _id, language, greetings, type_of_mask  FROM greetings  where language= '"
					+ language
					+ "' and type_of_mask = '"
					+ typeOfMask
					+ "' ORDER BY RANDOM() LIMIT 1";
		}
		ldbCursor = (GreetingCursor) this.getReadableDatabase()
				.rawQueryWithFactory(new GreetingCursorFactory(), stm, null,
						null);

		ldbCursor.moveToFirst();
		return ldbCursor;
	}

	/**
	 * Adds one type-phrase entry for each speaker from 1 up to personCount, read from the current
	 * row. An empty cursor gives an empty list, a failing column read keeps only the entries
	 * already added, and a null column becomes the text null.
	 */
	private ArrayList buildPhrases(int personCount, DialogCursor cursor) {
		ArrayList phrases = new ArrayList();
		if (cursor.getCount() > 0) {
			try {
				if (personCount >= 1) {
					phrases.add(cursor.getPerson1Type() + "-"
							+ cursor.getPerson1Phrase());
				}
				if (personCount >= 2) {
					phrases.add(cursor.getPerson2Type() + "-"
							+ cursor.getPerson2Phrase());
				}
				if (personCount >= 3) {
					phrases.add(cursor.getPerson3Type() + "-"
							+ cursor.getPerson3Phrase());
				}
				if (personCount >= 4) {
					phrases.add(cursor.getPerson4Type() + "-"
							+ cursor.getPerson4Phrase());
				}
			} catch (Exception ignored) {
			}
		}
		return phrases;

	}

	public ArrayList getPhrases() {

		ArrayList phrases = null;
		DialogCursor cursor = null;
		// Counts 1 to 4 use a single dialog row with that many speakers.
		switch (personCount) {
		case 1:
		case 2:
		case 3:
		case 4:
			cursor = loadDialog(personCount, cursor);
			phrases = buildPhrases(personCount, cursor);
			break;

		// Larger counts are split greedily into groups of 4, 3 or 2 that never leave a remainder
		// of 1. For example, 5 becomes 3 then 2, and 7 becomes 4 then 3. Each group's cursor is
		// closed inside the loop. Counts of 0 or below skip the loop and return an empty list.
		default:
			phrases = new ArrayList();
			int n = personCount;
			while (n >= 2) {
				for (int i = 4; i >= 2; i--) {

					if (n - i >= 2 || (n - i) == 0) {
						cursor = loadDialog(i, cursor);
						phrases.addAll(buildPhrases(i, cursor));
						cursor.close();
						n -= i;
						break;
					}
				}
			}
		}
		
		// Closes the cursor from the latest loadDialog call, if any. Closing a DialogCursor also
		// closes its database.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return phrases;
	}

	/**
	 * Builds a pool of up to 3 phrases from speaker column 1, 2 from column 2, 2 from column 3 and
	 * 1 from column 4, each as type-phrase and filtered by language only. It then draws
	 * personCount entries from the pool at random, with repeats allowed. An empty pool gives an
	 * empty list.
	 */
	private ArrayList queryDialogs() {
		ArrayList raw = new ArrayList();
		ArrayList results = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor;

		final String TABLE_NAME = "DIALOG";

		String columns1p[] = { "PERSON_1_PHRASE", "PERSON_1_TYPE" };
		String where1p = "LENGTH(PERSON_1_PHRASE) > 0 and language = '"
				+ language + "'";
		String limit1p = "3";
		String order1p = "RANDOM()";

		// The limit travels inside the orderBy text, producing ORDER BY RANDOM() LIMIT 3.
		cursor = db.query(TABLE_NAME, columns1p, where1p, null, null, null,
				order1p + " LIMIT " + limit1p);
		cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			do {
				// Index 1 is the type and index 0 the phrase, matching the order of the columns
				// array.
				raw.add(cursor.getString(1) + "-" + cursor.getString(0));
			} while (cursor.moveToNext());
		}

		String columns2p[] = { "PERSON_2_PHRASE", "PERSON_2_TYPE" };
		String where2p = "LENGTH(PERSON_2_PHRASE) > 0 and language = '"
				+ language + "'";
		String limit2p = "2";
		String order2p = "RANDOM()";

		cursor.close();
		cursor = db.query(TABLE_NAME, columns2p, where2p, null, null, null,
				order2p + " LIMIT " + limit2p);
		cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			do {
				raw.add(cursor.getString(1) + "-" + cursor.getString(0));
			} while (cursor.moveToNext());
		}

		String columns3p[] = { "PERSON_3_PHRASE", "PERSON_3_TYPE" };
		String where3p = "LENGTH(PERSON_3_PHRASE) > 0 and language = '"
				+ language + "'";
		String limit3p = "2";
		String order3p = "RANDOM()";

		cursor.close();
		cursor = db.query(TABLE_NAME, columns3p, where3p, null, null, null,
				order3p + " LIMIT " + limit3p);
		cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			do {
				raw.add(cursor.getString(1) + "-" + cursor.getString(0));
			} while (cursor.moveToNext());
		}

		String columns4p[] = { "PERSON_4_PHRASE", "PERSON_4_TYPE" };
		String where4p = "LENGTH(PERSON_4_PHRASE) > 0 and language = '"
				+ language + "'";
		String limit4p = "1";
		String order4p = "RANDOM()";

		cursor.close();
		cursor = db.query(TABLE_NAME, columns4p, where4p, null, null, null,
				order4p + " LIMIT " + limit4p);
		cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			do {
				raw.add(cursor.getString(1) + "-" + cursor.getString(0));
			} while (cursor.moveToNext());
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		// For example, a pool of 8 with personCount 3 draws three indexes in 0..7, possibly the
		// same index twice.
		Random rand = new Random();
		int n = 1;

		int max = raw.size();
		if (max > 0) {
			while (n <= personCount) {
				results.add(raw.get(rand.nextInt(max)));
				n++;
			}
		}

		return results;
	}

	/**
	 * The first line of each text is its CREATE TABLE statement. Each resource line starting with
	 * (NULL is one row's value tuple and gets the matching INSERT prefix; the leading NULL fills
	 * _ID, which SQLite then assigns itself. On an SQLException, the error is logged and not
	 * rethrown, and the transaction ends without being marked successful.
	 */
	@Override
	public void onCreate(SQLiteDatabase ldb) {

		String stm = " CREATE TABLE dialog (_id INTEGER PRIMARY KEY AUTOINCREMENT, number_of_person INTEGER, language TEXT, person_1_phrase TEXT, person_1_type TEXT, person_2_phrase TEXT, person_2_type TEXT, person_3_phrase TEXT, person_3_type TEXT, person_4_phrase TEXT, person_4_type TEXT, type_of_mask); \n"
				+ context.getString(R.string.TalkInPicDatabaseDialog_onCreate);

		String[] statements = stm.split("\n");

		for (int i = 0; i < statements.length; i++) {
			if (statements[i].startsWith("(NULL")) {
				statements[i] = "insert into DIALOG (_ID, number_of_person, language, person_1_phrase, person_1_type, person_2_phrase, person_2_type, person_3_phrase,person_3_type,  person_4_phrase, person_4_Type, type_of_mask) values "
						+ statements[i];
			}
		}

		String stm2 = " CREATE TABLE greetings (_id INTEGER PRIMARY KEY AUTOINCREMENT, language TEXT, greetings TEXT, type_of_mask); \n"
				+ context.getString(R.string.TalkInPicDatabaseTitle_onCreate).trim();
		String[] statements2 = stm2.split("\n");

		for (int i = 0; i < statements2.length; i++) {
			if (statements2[i].startsWith("(NULL")) {
				statements2[i] = "insert into GREETINGS (_ID, language, greetings, type_of_mask) values "
						+ statements2[i];
			}
		}

		// try to execute both statements in a single transaction
		ldb.beginTransaction();
		try {
			// execute dialogs
			executeStatements(ldb, statements);
			// execute greetings
			executeStatements(ldb, statements2);
			// the transaction was successful
			ldb.setTransactionSuccessful();
		} catch (SQLException sqle) {
			// error creating tables and data
			Log.e("Error creating tables and data!", sqle.toString());
		} finally {
			// end the transaction
			ldb.endTransaction();
		}

	}

	/**
	 * Drops both tables whatever the old and new versions are, then rebuilds them through
	 * onCreate, so the stored rows are replaced by the resource data. onCreate still runs if a
	 * drop fails.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase ldb, int oldv, int newv) {

		ldb.beginTransaction();
		try {
			ldb.execSQL("DROP TABLE if exists dialog");
			ldb.execSQL("DROP TABLE if exists greetings");
			ldb.setTransactionSuccessful();
		} catch (SQLException sqle) {
			Log.e("Error deleting tables", sqle.toString());

		} finally {

			ldb.endTransaction();
		}
		onCreate(ldb);
	}

	/**
	 * Get a list with as many entries as people selected, each picked at
	 * random from a random sample of the dialog phrases.
	 * 
	 * @return list
	 */

	public ArrayList getRandomDialogs() {
		return queryDialogs();
	}


}
