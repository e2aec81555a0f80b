/*
 * Robolectric tests of four information screens: each is built through its whole lifecycle, its
 * text views must open with a given first line, and each of its three social buttons must start a
 * view intent whose host is that site's.
 */
package com.evrivio.look.like.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	/**
	 * The first line must be followed by a line break, so a text that is only that line fails; on
	 * failure the assertion message is the whole text.
	 */
	static void assertText(Activity screen, int view, String firstLine) {
		String text = ((TextView) screen.findViewById(view)).getText().toString();
		assertTrue(text, text.startsWith(firstLine + "\n"));
	}

	@Test
	public void infoScreensShowTheirTexts() {
		Activity about = Robolectric.buildActivity(TalkInPicAbout.class).setup().get();
		assertText(about, R.id.txtAboutApp, "Look like a cat");
		assertText(about, R.id.txtFaceDetectSensibility, "Face detection sensitivity");
		assertText(Robolectric.buildActivity(TalkInPicCopyRight.class).setup().get(), R.id.txtCopyRight, "Copyright");
		assertText(Robolectric.buildActivity(TalkInPicHelpOnAdditionalInfo.class).setup().get(), R.id.txtHelpOnAdditionalInfo,
				"Help: before the talk");
		assertText(Robolectric.buildActivity(TalkInPicHelpOnGenerateDialog.class).setup().get(), R.id.txtHelpOnGenerateTalk,
				"Help: the talk");
	}

	@Test
	public void socialButtonsOpenTheirPages() {
		Class<?>[] screens = {TalkInPicAbout.class, TalkInPicCopyRight.class, TalkInPicHelpOnAdditionalInfo.class,
				TalkInPicHelpOnGenerateDialog.class};
		int[] buttons = {R.id.btnFacebook, R.id.btnTwitter, R.id.btnInstagram};
		String[] hosts = {"www.facebook.com", "twitter.com", "www.instagram.com"};
		for (Class<?> screen : screens) {
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			for (int i = 0; i < buttons.length; i++) {
				activity.findViewById(buttons[i]).performClick();
				// Each call takes the intent it returns off the queue, so every click is checked
				// against its own intent; a click that starts nothing gives null and fails on the
				// next line with NullPointerException.
				Intent page = shadowOf(activity).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, page.getAction());
				assertEquals(hosts[i], page.getData().getHost());
			}
		}
	}
}
