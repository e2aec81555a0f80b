/*
 * Drives the home screen: start-up tracking, the database filled in the background, the cookie
 * notice, and every way a photo reaches the add-info or generate screens. Photos arrive from the
 * gallery, from the camera or from the ten sample images. setPrefs stores whether to go straight
 * to the talk and which talk type to use, before the home screen reads them. For the camera path,
 * MediaStoreStandIn is registered under MediaStore.AUTHORITY and serves every inserted entry from
 * a file in the cache directory, so the camera's output address can be written and read back.
 */
package com.evrivio.look.like.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.evrivio.resource.ViewResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	/** Stand-in for the host's media store: each insert is a new entry served from a file. */
	public static class MediaStoreStandIn extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Every insert returns id 1 under the given uri, so all entries share the one backing
			// file.
			return ContentUris.withAppendedId(uri, 1);
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// The file is named from the id in the cache directory; a write mode such as "w" makes
			// ParcelFileDescriptor.open create and truncate it.
			File file = new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri));
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// query returns null, so any lookup through this provider gets no cursor.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			// Every uri reports image/png, whatever bytes the file holds.
			return "image/png";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static TalkInPicMain home() {
		return Robolectric.buildActivity(TalkInPicMain.class).setup().get();
	}

	/**
	 * The talk type is stored as a string, which lets a test store a value that is not a number.
	 */
	static void setPrefs(boolean directly, String typeTalk) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("APP_PREFERENCES_DIRECTLY_TO_TALK", directly)
				.putString("APP_PREFERENCES_TYPE_TALK", typeTalk).commit();
	}

	static Intent nextStarted(Activity activity) {
		// Each call takes the next started intent off the queue, and returns null once none are
		// left.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startShowsHomeFillsDatabaseInBackgroundAndCookieNotice() {
		List<Runnable> background = new ArrayList<>();
		// Collects AsyncTask work instead of running it, so the test can check that the database
		// is absent before the fill runs.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		TalkInPicMain main = home();

		assertNotNull(MyApplication.getTracker());
		assertTrue(main.findViewById(R.id.btnLoadFromGallery).isShown());
		File db = main.getDatabasePath("LookLikeCat");
		assertFalse(db.exists());
		assertEquals(1, background.size());
		// Runs the collected fill and then the main-looper work it posts, such as the cookie
		// notice.
		background.get(0).run();
		ShadowLooper.idleMainLooper();
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertTrue(DatabaseUtils.queryNumEntries(sql, "dialog") > 0);
		assertTrue(DatabaseUtils.queryNumEntries(sql, "greetings") > 0);
		sql.close();

		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		notice.findViewById(ViewResources.eucookiebutton).performClick();
		assertFalse(notice.isShowing());
	}

	@Test
	public void galleryPhotoOpensAddInfo() throws Exception {
		TalkInPicMain main = home();
		main.findViewById(R.id.btnLoadFromGallery).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());

		Uri photo = TestPhotos.withFaces(1);
		// The gallery result's data uri must be passed on unchanged to add-info.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(photo));
		Intent next = nextStarted(main);
		assertEquals(TalkInPicPictureAddInfo.class.getName(), next.getComponent().getClassName());
		assertEquals(photo, next.getData());
	}

	@Test
	public void cameraPhotoOpensAddInfo() throws Exception {
		// The provider must be registered before the screen starts, so that the capture request
		// can get an output uri from it.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		TalkInPicMain main = home();
		main.findViewById(R.id.btnTakePictureFromCamera).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());

		// The camera writes its photo where EXTRA_OUTPUT points and returns no data.
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Decodes a sample photo and writes it as JPEG to the output uri, as the camera would.
		Bitmap shot = BitmapFactory.decodeStream(main.getContentResolver().openInputStream(TestPhotos.withFaces(1)));
		try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result carries no data, so the screen must use the output uri it asked for.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);

		Intent next = nextStarted(main);
		assertEquals(TalkInPicPictureAddInfo.class.getName(), next.getComponent().getClassName());
		assertEquals(output, next.getData());
		try (InputStream in = main.getContentResolver().openInputStream(next.getData())) {
			// The shot written above must read back with width 640 from the uri add-info receives.
			assertEquals(640, BitmapFactory.decodeStream(in).getWidth());
		}
	}

	@Test
	public void eachSamplePhotoOpensItsOwnPhotoWithOneFace() throws Exception {
		TalkInPicMain main = home();
		int[] views = {R.id.imgTestPhoto1, R.id.imgTestPhoto2, R.id.imgTestPhoto3, R.id.imgTestPhoto4, R.id.imgTestPhoto5,
				R.id.imgTestPhoto6, R.id.imgTestPhoto7, R.id.imgTestPhoto8, R.id.imgTestPhoto9, R.id.imgTestPhoto10};
		Set<Uri> photos = new HashSet<>();
		for (int view : views) {
			main.findViewById(view).performClick();
			Intent next = nextStarted(main);
			assertEquals(TalkInPicPictureAddInfo.class.getName(), next.getComponent().getClassName());
			photos.add(next.getData());
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 is the pixel format that FaceDetector accepts.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap photo;
			try (InputStream in = main.getContentResolver().openInputStream(next.getData())) {
				photo = BitmapFactory.decodeStream(in, null, options);
			}
			// Allows up to five faces and requires exactly one.
			assertEquals(1, new FaceDetector(photo.getWidth(), photo.getHeight(), 5).findFaces(photo, new FaceDetector.Face[5]));
		}
		// Ten distinct uris mean each sample view opens a different photo.
		assertEquals(10, photos.size());
	}

	@Test
	public void directlyToTalkOpensGenerateWithTypeTalkFromPreferences() throws Exception {
		setPrefs(true, "1");
		TalkInPicMain main = home();
		main.findViewById(R.id.imgTestPhoto2).performClick();
		Intent next = nextStarted(main);
		assertEquals(TalkInPicGenerateDialog.class.getName(), next.getComponent().getClassName());
		Bundle extras = next.getExtras();
		// The stored talk type "1" arrives as the int extra typeTalk.
		assertEquals(1, extras.getInt("typeTalk"));
		assertEquals("C", extras.getString("choice1"));
		assertEquals("0", extras.getString("choice2"));
		assertEquals("EN", extras.getString("language"));
		assertEquals(0f, extras.getFloat("picOrientation"), 0f);

		// A gallery photo goes the same way; a type that is no number shows the gallery toast.
		setPrefs(true, "x");
		main.findViewById(R.id.btnLoadFromGallery).performClick();
		// The gallery request is read back with nextStarted and answered with a one-face photo.
		shadowOf(main).receiveResult(nextStarted(main), Activity.RESULT_OK, new Intent().setData(TestPhotos.withFaces(1)));
		assertNull(nextStarted(main));
		// With talk type "x", no screen starts and the gallery-failure toast shows instead.
		assertEquals(main.getString(R.string.gallery_request_not_succesful), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreMenuOpensSettingsHelpAndAbout() {
		ActivityController<TalkInPicMain> controller = Robolectric.buildActivity(TalkInPicMain.class).setup();
		TalkInPicMain main = controller.get();
		int[] buttons = {R.id.menu_settings, R.id.menu_help, R.id.menu_about};
		// Buttons and screens pair by index: settings opens PreferencesApp, help opens
		// TalkInPicAbout, and about opens TalkInPicCopyRight.
		Class<?>[] screens = {PreferencesApp.class, TalkInPicAbout.class, TalkInPicCopyRight.class};
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(R.id.btnMore).performClick();
			Dialog menu = ShadowDialog.getLatestDialog();
			assertTrue(menu.isShowing());
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
			// The opened screen covers the home screen, which stops and dismisses its menu.
			controller.pause().stop();
			assertFalse(menu.isShowing());
			// Restarting and resuming brings the screen back, so the next loop can open the menu
			// again.
			controller.restart().resume();
		}
	}

	@Test
	public void otherAppsOpensMarketOrElseHomePage() {
		TalkInPicMain main = home();
		main.findViewById(R.id.btnLoadFromMarketOtherApp).performClick();
		Intent market = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market", market.getData().getScheme());

		// No market app: only a browser resolves, so the home page opens.
		shadowOf(main.getApplication()).checkActivities(true);
		Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(main.getString(R.string.url_home_page)))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Registers a browser only for the exact home-page intent with the browsable category.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(browse, browser);
		main.findViewById(R.id.btnLoadFromMarketOtherApp).performClick();
		Intent home = nextStarted(main);
		assertEquals(Uri.parse(main.getString(R.string.url_home_page)), home.getData());
		assertTrue(home.hasCategory(Intent.CATEGORY_BROWSABLE));
	}

	@Test
	public void cookieNoticeShowsOnceAtATimeUntilPressed() {
		ActivityController<TalkInPicMain> controller = Robolectric.buildActivity(TalkInPicMain.class).setup();
		// Stopping and restarting the same screen does not show the notice a second time.
		controller.pause().stop().restart().resume();
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		// Not pressed: the next start of the app shows it again.
		Robolectric.buildActivity(TalkInPicMain.class).setup();
		assertEquals(2, ShadowDialog.getShownDialogs().size());

		// Pressing the notice button records it, so neither a restart nor a new launch below shows
		// it again.
		ShadowDialog.getLatestDialog().findViewById(ViewResources.eucookiebutton).performClick();
		controller.pause().stop().restart().resume();
		Robolectric.buildActivity(TalkInPicMain.class).setup();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
