/*
 * Builds its whole screen from R.xml.preferences; the values land in the default shared
 * preferences, where AddInfoScreenTest sets APP_PREFERENCES_CHOICE_2 directly.
 */
package com.evrivio.look.like.cat;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: edits the preferences that the home, add-info and generate screens read.
 */
public class PreferencesApp extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
