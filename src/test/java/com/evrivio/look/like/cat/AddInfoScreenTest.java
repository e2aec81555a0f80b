/*
 * Robolectric tests of the add-info screen. Each test builds TalkInPicPictureAddInfo through
 * setup, with a photo URI either as intent data or as a share, then clicks its buttons and checks
 * the preview bitmap and the intent started for the generate screen. The picked mask type, talk
 * mode, typeTalk and picOrientation are all asserted on that started intent, which
 * clickAndGetStarted reads from the activity's shadow.
 */
package com.evrivio.look.like.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AddInfoScreenTest {

	private static TalkInPicPictureAddInfo open(Uri photo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkInPicPictureAddInfo.class);
		intent.setData(photo);
		// setup runs create, start, postCreate, resume and visible, so the views and the preview
		// exist once it returns.
		return Robolectric.buildActivity(TalkInPicPictureAddInfo.class, intent).setup().get();
	}

	/**
	 * A share intent aimed at the screen by class name; with a null stream no EXTRA_STREAM is
	 * added at all.
	 */
	private static Intent share(Uri stream) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setClassName(RuntimeEnvironment.getApplication(), TalkInPicPictureAddInfo.class.getName());
		intent.setType("image/png");
		if (stream != null) {
			intent.putExtra(Intent.EXTRA_STREAM, stream);
		}
		return intent;
	}

	private static Bitmap preview(TalkInPicPictureAddInfo activity) {
		ImageView image = activity.findViewById(R.id.imgPicture);
		// The preview is read back from imgPicture's BitmapDrawable, the same kind of drawable the
		// rotate listeners set.
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	/** Clicks a view and returns the intent of the activity it started. */
	private static Intent clickAndGetStarted(TalkInPicPictureAddInfo activity, int viewId) {
		activity.findViewById(viewId).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only what the
		// latest click started, or null when nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void sharedImageIsShownAndShareWithoutStreamCloses() throws Exception {
		TalkInPicPictureAddInfo activity = Robolectric.buildActivity(TalkInPicPictureAddInfo.class,
				share(TestPhotos.withFaces(1))).setup().get();
		// 640x480 is decoded at a sample size of 2.
		assertEquals(320, preview(activity).getWidth());
		assertEquals(240, preview(activity).getHeight());

		TalkInPicPictureAddInfo empty = Robolectric.buildActivity(TalkInPicPictureAddInfo.class,
				share(null)).setup().get();
		// Without a stream the screen finishes itself during creation; setup still completes, but
		// the activity is finishing.
		assertTrue(empty.isFinishing());
	}

	@Test
	public void turnRightTurnsPreviewAndPhotoSent() throws Exception {
		TalkInPicPictureAddInfo activity = open(TestPhotos.withFaces(1));
		// Turning right swaps the preview from 320x240 to 240x320, and the offset sent with the
		// photo goes from 0 to 90.
		activity.findViewById(R.id.btnTurnRight).performClick();
		assertEquals(240, preview(activity).getWidth());
		assertEquals(320, preview(activity).getHeight());
		Intent started = clickAndGetStarted(activity, R.id.btnTalkPhoto);
		assertEquals(90f, started.getFloatExtra("picOrientation", -1), 0f);
	}

	@Test
	public void spinnersChooseMaskTypeAndTalkMode() throws Exception {
		TalkInPicPictureAddInfo activity = open(TestPhotos.withFaces(1));
		((Spinner) activity.findViewById(R.id.spnChoice1)).setSelection(1);
		((Spinner) activity.findViewById(R.id.spnChoice2)).setSelection(2);
		// Idling the main looper lets the spinners' pending layout and selection callbacks run, so
		// the listeners have written choice1 and choice2 before the intent is read.
		ShadowLooper.idleMainLooper();
		Intent started = clickAndGetStarted(activity, R.id.btnTalkPhoto);
		assertEquals("W", started.getStringExtra("choice1"));
		assertEquals("2", started.getStringExtra("choice2"));
	}

	@Test
	public void talkButtonsOpenGenerateScreenWithTypeTalk() throws Exception {
		Uri photo = TestPhotos.withFaces(1);
		TalkInPicPictureAddInfo activity = open(photo);
		Intent photoTalk = clickAndGetStarted(activity, R.id.btnTalkPhoto);
		// Both talk buttons open TalkInPicGenerateDialog with the photo URI unchanged as data;
		// only typeTalk differs, 0 for the photo button and 1 for the cartoon button.
		assertEquals(TalkInPicGenerateDialog.class.getName(), photoTalk.getComponent().getClassName());
		assertEquals(photo, photoTalk.getData());
		assertEquals(0, photoTalk.getIntExtra("typeTalk", -1));
		assertEquals(1, clickAndGetStarted(activity, R.id.btnTalkCartoons).getIntExtra("typeTalk", -1));
	}

	@Test
	public void moreAndMenuKeyOpenSettingsAndHelp() throws Exception {
		TalkInPicPictureAddInfo activity = open(TestPhotos.withFaces(1));
		activity.findViewById(R.id.btnMore).performClick();
		// getLatestDialog returns the newest dialog, so the later lookup sees the menu the key
		// opened rather than the one btnMore opened.
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		menu.findViewById(R.id.menu_settings).performClick();
		assertEquals(PreferencesApp.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// onKeyDown must return true, marking the menu key as handled, and show the same menu.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		ShadowDialog.getLatestDialog().findViewById(R.id.menu_help).performClick();
		assertEquals(TalkInPicHelpOnAdditionalInfo.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void talkModeStartsAtSavedPreference() throws Exception {
		// commit writes the stored talk mode before the activity starts; the spinner must then
		// open at position 1 and the intent carry "1" rather than "0".
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("APP_PREFERENCES_CHOICE_2", "1").commit();
		TalkInPicPictureAddInfo activity = open(TestPhotos.withFaces(1));
		assertEquals(1, ((Spinner) activity.findViewById(R.id.spnChoice2)).getSelectedItemPosition());
		assertEquals("1", clickAndGetStarted(activity, R.id.btnTalkPhoto).getStringExtra("choice2"));
	}

	@Test
	public void turnsAddToExifAngleAndLeftUndoesRight() throws Exception {
		// A 64x48 JPEG tagged as turned a quarter right is shown upright, 48x64.
		File file = File.createTempFile("exif", ".jpg");
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(64, 48, Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(file.getPath());
		// Only the EXIF tag says the photo is turned; the pixels stay 64x48.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		TalkInPicPictureAddInfo activity = open(Uri.fromFile(file));
		// Opened from a file URI, the screen applies the tag and shows the photo upright, 48
		// pixels wide.
		assertEquals(48, preview(activity).getWidth());
		// Before any turn the sent orientation equals the EXIF angle, 90; offsets then add to it:
		// 90 - 90 = 0 after the left turn and 0 + 90 = 90 after the right turn.
		assertEquals(90f, clickAndGetStarted(activity, R.id.btnTalkPhoto).getFloatExtra("picOrientation", -1), 0f);
		activity.findViewById(R.id.btnTurnLeft).performClick();
		// The left turn brings back the stored 64x48 layout, and the right turn afterwards
		// restores the upright 48-wide view.
		assertEquals(64, preview(activity).getWidth());
		assertEquals(0f, clickAndGetStarted(activity, R.id.btnTalkPhoto).getFloatExtra("picOrientation", -1), 0f);
		activity.findViewById(R.id.btnTurnRight).performClick();
		assertEquals(48, preview(activity).getWidth());
		assertEquals(90f, clickAndGetStarted(activity, R.id.btnTalkPhoto).getFloatExtra("picOrientation", -1), 0f);
	}
}
