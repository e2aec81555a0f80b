/*
 * Robolectric tests that open TalkInPicDatabase on the bundled data and check the size and mask
 * type behind what its queries return. loadData first reads every person slot of every dialog row
 * into rowOf, so rowsOf can trace each returned phrase back to its row. The tests compare those
 * rows with the number of people and the mask type each helper was built with.
 */
package com.evrivio.look.like.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Rules of TalkInPicDatabase that the phrase, cloud and greeting jobs rest on, over the data in data.xml. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private Context context;
	/** "type-phrase" entry -> number of people of its dialog row and its mask type, e.g. "3W". */
	private final Map<String, String> rowOf = new HashMap<>();

	@Before
	public void loadData() {
		context = RuntimeEnvironment.getApplication();
		// Count, language and mask type play no part in opening; only the created tables are read
		// here.
		SQLiteDatabase db = new TalkInPicDatabase(context, 0, "EN", "ALL").getReadableDatabase();
		// Slot k exists only in rows with at least k people, so k = 3 reads the third speaker of
		// 3- and 4-person rows. SQLite's || joins strings: type "S3" with phrase "Hi" gives
		// "S3-Hi", and 3 people of mask W give "3W".
		for (int k = 1; k <= 4; k++) {
			Cursor c = db.rawQuery("SELECT person_" + k + "_type || '-' || person_" + k + "_phrase, number_of_person || type_of_mask FROM dialog WHERE number_of_person >= ?",
					new String[] { String.valueOf(k) });
			while (c.moveToNext()) {
				// A phrase found in two rows keeps whichever row was read last.
				rowOf.put(c.getString(0), c.getString(1));
			}
			c.close();
		}
		db.close();
	}

	/**
	 * A phrase absent from every row maps to null; the regex rejects mask numbers above 14, a
	 * missing type letter and a missing dash.
	 */
	private List<String> rowsOf(List phrases) {
		List<String> rows = new ArrayList<>();
		for (Object phrase : phrases) {
			assertTrue("type letter, mask 1..14, '-' and text: " + phrase, ((String) phrase).matches("[ST]([1-9]|1[0-4])-.+"));
			rows.add(rowOf.get(phrase));
		}
		return rows;
	}

	@Test
	public void scriptLoadsDialogsForOneToFourPeopleOfEachMaskType() {
		// onCreate swallows SQL errors, so a broken line would show up as missing rows
		for (String mask : new String[] { "C", "W" }) {
			for (int n = 1; n <= 4; n++) {
				assertTrue(mask + n, rowOf.containsValue(n + mask));
			}
		}
	}

	@Test
	public void getPhrasesTakesOneDialogUpToFourPeopleAndSplitsLargerGroups() {
		for (int n = 1; n <= 4; n++) {
			// Up to four people, one row size covers everyone: n people give n phrases, all from
			// n-person rows of mask W.
			List<String> rows = rowsOf(new TalkInPicDatabase(context, n, "EN", "W").getPhrases());
			assertEquals(n, rows.size());
			for (String row : rows) {
				assertEquals(n + "W", row);
			}
		}
		// greedy split: no speaker is left alone
		assertEquals(List.of("3C", "3C", "3C", "2C", "2C"), rowsOf(new TalkInPicDatabase(context, 5, "EN", "C").getPhrases()));
		assertEquals(List.of("4C", "4C", "4C", "4C", "2C", "2C"), rowsOf(new TalkInPicDatabase(context, 6, "EN", "C").getPhrases()));
		assertEquals(List.of("4C", "4C", "4C", "4C", "3C", "3C", "3C"), rowsOf(new TalkInPicDatabase(context, 7, "EN", "C").getPhrases()));
		// nobody, or a language without dialogs, gives no phrases
		assertTrue(new TalkInPicDatabase(context, 0, "EN", "C").getPhrases().isEmpty());
		// FR has no dialog rows in this data, so even two people get no phrases.
		assertTrue(new TalkInPicDatabase(context, 2, "FR", "C").getPhrases().isEmpty());
	}

	@Test
	public void greetingsAreFilteredByMaskTypeUnlessAll() {
		GreetingCursor all = new TalkInPicDatabase(context, 0, "EN", "ALL").loadGreetings();
		// The unfiltered ALL count is kept to compare with the sum of the two filtered counts.
		int total = all.getCount();
		all.close();
		int sum = 0;
		for (String mask : new String[] { "C", "W" }) {
			GreetingCursor c = new TalkInPicDatabase(context, 0, "EN", mask).loadGreetings();
			assertTrue(c.getCount() > 0);
			String previous = "";
			// The do-while reads the first row without calling moveToFirst, so loadGreetings must
			// return the cursor already on its first row; count > 0 is asserted first.
			do {
				assertEquals(mask, c.getString(c.getColumnIndexOrThrow("type_of_mask")));
				// Each greeting must not sort before the previous one, so the rows come in
				// ascending String.compareTo order.
				assertTrue("sorted", previous.compareTo(c.getGreetings()) <= 0);
				previous = c.getGreetings();
			} while (c.moveToNext());
			sum += c.getCount();
			c.close();
			GreetingCursor random = new TalkInPicDatabase(context, 0, "EN", mask).loadRandomGreeting();
			assertEquals(mask, random.getString(random.getColumnIndexOrThrow("type_of_mask")));
			random.close();
		}
		// The C and W counts add up to the ALL count, so no greeting has another mask type and
		// none is counted twice.
		assertEquals(total, sum);
	}

	@Test
	public void randomDialogsGiveOneEntryPerPersonFromAnyMaskOfTheLanguage() {
		// Ten people get ten entries, each found in rowOf and so a real person slot; the mask type
		// of those rows is not checked.
		List<String> rows = rowsOf(new TalkInPicDatabase(context, 10, "EN", "C").getRandomDialogs());
		assertEquals(10, rows.size());
		assertTrue(rows.toString(), !rows.contains(null));
		assertTrue(new TalkInPicDatabase(context, 3, "FR", "C").getRandomDialogs().isEmpty());
	}
}
