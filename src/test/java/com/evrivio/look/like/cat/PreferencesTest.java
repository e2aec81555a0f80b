/*
 * Robolectric tests of the settings screen, in which tap and pick drive its preference list and
 * dialogs as a user would. One test checks that choices saved there come back as the numbers and
 * flags TalkInPicGenerateDialog reads. The other checks each preference's starting value and
 * offered values against what the reading code expects.
 */
package com.evrivio.look.like.cat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	/** Taps the preference in the settings list, as a user does. */
	static void tap(PreferencesApp settings, String key) {
		// The row is found by comparing the adapter's items with the preference by reference, so
		// its position comes from the list as shown; an unknown key matches no row, and the
		// AssertionError carries the key.
		Preference preference = settings.findPreference(key);
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == preference) {
				list.performItemClick(null, i, adapter.getItemId(i));
				// Runs what the click posted, such as a list preference's dialog, before pick
				// looks for that dialog.
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError(key);
	}

	/** Taps a list preference and picks the entry at the position in its dialog. */
	static void pick(PreferencesApp settings, String key, int position) {
		tap(settings, key);
		// Takes the most recently shown dialog, which must be the one tap just opened; positions
		// in it count from zero.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(position);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void settingsChosenThereAreFollowedByTheGenerateScreen() throws Exception {
		PreferencesApp settings = Robolectric.buildActivity(PreferencesApp.class).setup().get();
		// Positions count from zero: font size position 0 is saved as "1" and read as font size
		// 10, colour position 5 is saved as "6" and read as Color.BLUE, and cloud effect position
		// 3 is saved as "4" and read as 4.
		pick(settings, "APP_PREFERENCES_FONT_SIZE", 0);
		pick(settings, "APP_PREFERENCES_COLOR_FRAME", 5);
		pick(settings, "APP_PREFERENCES_CLOUD_EFFECT", 3);
		// The title checkbox starts unchecked, so this one tap turns it on.
		tap(settings, "APP_PREFERENCES_SHOW_TITLE");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		assertEquals("1", prefs.getString("APP_PREFERENCES_FONT_SIZE", null));
		assertTrue(prefs.getBoolean("APP_PREFERENCES_SHOW_TITLE", false));

		Intent intent = new Intent(settings, TalkInPicGenerateDialog.class).setData(TestPhotos.withFaces(1))
				.putExtra("language", "EN").putExtra("choice1", "C").putExtra("choice2", "0").putExtra("typeTalk", 0);
		// Built after the picks in the same test, so it reads the default shared preferences that
		// were just written.
		TalkInPicGenerateDialog talk = Robolectric.buildActivity(TalkInPicGenerateDialog.class, intent).setup().get();
		assertEquals(10, talk.fontSize);
		assertEquals(Color.BLUE, talk.frameColor);
		assertEquals(4, talk.cloudEffect);
		assertTrue(talk.showBanner);
	}

	@Test
	public void everyKeyReadIsEditableWithTheReadersDefaults() {
		PreferencesApp settings = Robolectric.buildActivity(PreferencesApp.class).setup().get();
		// A fresh Robolectric test has nothing saved, so each preference shows its declared
		// default, which must match what the reading code falls back to.
		assertFalse(((CheckBoxPreference) settings.findPreference("APP_PREFERENCES_DIRECTLY_TO_TALK")).isChecked());
		assertFalse(((CheckBoxPreference) settings.findPreference("APP_PREFERENCES_SHOW_TITLE")).isChecked());
		assertEquals(settings.getString(R.string.preferences_subject_default_value),
				((EditTextPreference) settings.findPreference("APP_PREFERENCES_SUBJECT")).getText());
		assertEquals(settings.getString(R.string.preferences_signature_default_value),
				((EditTextPreference) settings.findPreference("APP_PREFERENCES_SIGNATURE")).getText());

		// Key, the reading code's default, then every value it maps.
		String[][] lists = {
				{"APP_PREFERENCES_TYPE_TALK", "0", "0", "1"},
				{"APP_PREFERENCES_CHOICE_2", "0", "0", "1", "2"},
				{"APP_PREFERENCES_FACE_DETECTING_SENSIBILITY", "3", "1", "2", "3", "4"},
				{"APP_PREFERENCES_FONT_SIZE", "3", "1", "2", "3", "4"},
				{"APP_PREFERENCES_PICTURE_SIZE", "3", "1", "2", "3"},
				{"APP_PREFERENCES_THICKNESS_CLOUD_LINE", "3", "0", "1", "2", "3", "4"},
				{"APP_PREFERENCES_TRANSPARENCY_CLOUD", "1", "1", "2", "3", "4"},
				{"APP_PREFERENCES_COLOR_COMBINATION", "1", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"},
				{"APP_PREFERENCES_CLOUD_EFFECT", "2", "1", "2", "3", "4"},
				{"APP_PREFERENCES_CLOUD_TYPEFACE", "0", "0", "1", "2", "3", "4", "5", "6"},
				{"APP_PREFERENCES_THICKNESS_FRAME", "2", "0", "1", "2", "3", "4"},
				{"APP_PREFERENCES_TRANSPARENCY_FRAME", "1", "1", "2", "3", "4"},
				{"APP_PREFERENCES_COLOR_FRAME", "2", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13",
						"14", "15", "16"},
				{"APP_PREFERENCES_EFFECT_FRAME", "1", "1", "2", "3", "4", "5", "6", "7"},
		};
		// For FONT_SIZE the default is "3" and the values are "1" to "4", copied from the cells
		// after the first two; the shown entries must be as many as the values, and the key is
		// every assertion's message.
		for (String[] list : lists) {
			ListPreference preference = (ListPreference) settings.findPreference(list[0]);
			assertNotNull(list[0], preference);
			assertEquals(list[0], list[1], preference.getValue());
			String[] values = new String[list.length - 2];
			System.arraycopy(list, 2, values, 0, values.length);
			assertArrayEquals(list[0], values, preference.getEntryValues());
			assertEquals(list[0], values.length, preference.getEntries().length);
		}
	}
}
