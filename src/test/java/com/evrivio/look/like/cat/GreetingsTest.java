/*
 * Follows the greeting path between two screens: the generate screen starts the greetings list for
 * a result, the test runs the list as its own activity, and then it hands the list's result code
 * and intent back through receiveResult. Three rounds reuse the one request intent: picking the
 * first row, typing a greeting, and adding an empty one.
 */
package com.evrivio.look.like.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Job (h): the greetings button opens the list; a picked or typed greeting becomes the banner. */
@RunWith(RobolectricTestRunner.class)
public class GreetingsTest {

	@Test
	public void pickedOrTypedGreetingBecomesTheBanner() throws Exception {
		// The intent names no component; buildActivity supplies the class.
		Intent start = new Intent().setData(TestPhotos.withFaces(1)).putExtra("language", "EN")
				.putExtra("choice1", "C").putExtra("choice2", "0").putExtra("typeTalk", 0).putExtra("picOrientation", 0f);
		// The title preference is on, which is what makes the recreated screen at the end pick a
		// new banner.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("APP_PREFERENCES_SHOW_TITLE", true).commit();
		ActivityController<TalkInPicGenerateDialog> controller = Robolectric.buildActivity(TalkInPicGenerateDialog.class, start).setup();
		TalkInPicGenerateDialog generate = controller.get();
		generate.findViewById(R.id.btnGreetings).performClick();
		ShadowActivity.IntentForResult opened = shadowOf(generate).getNextStartedActivityForResult();

		// pick the first row: greetings of the cat masks, sorted
		TalkListOfGreetings list = Robolectric.buildActivity(TalkListOfGreetings.class, opened.intent).setup().get();
		ListView rows = list.getListView();
		// Passes the row's own view, position and id, as a real tap on row 0 would.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, rows.getItemIdAtPosition(0));
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		shadowOf(generate).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		assertEquals("Happy cat day!", generate.bannerText);

		// type one's own greeting and add it
		list = Robolectric.buildActivity(TalkListOfGreetings.class, opened.intent).setup().get();
		list.greetingsInput.setText("Hello from my cat");
		list.findViewById(R.id.btnAddGreetings).performClick();
		// Adding a typed greeting finishes the list with its result set.
		assertEquals(true, list.isFinishing());
		shadowOf(generate).receiveResult(opened.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("Hello from my cat", generate.bannerText);

		// an empty typed greeting clears the banner; with the banner on, the turned screen takes a new one
		list = Robolectric.buildActivity(TalkListOfGreetings.class, opened.intent).setup().get();
		list.findViewById(R.id.btnAddGreetings).performClick();
		shadowOf(generate).receiveResult(opened.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("", generate.bannerText);
		// After an empty greeting cleared it, the recreated screen must fill the banner again
		// because the title preference is still on.
		assertFalse(controller.recreate().get().bannerText.isEmpty());
	}
}
