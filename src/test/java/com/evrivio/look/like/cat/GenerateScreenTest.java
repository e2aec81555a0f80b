/*
 * Drives the generate screen under Robolectric the way a user would, then reads the outcome back
 * from its item layer, frame and banner fields. Each screen is launched with an intent shaped like
 * the add-info screen's. Touches are given in picture pixels and scaled to the drawing view, and
 * taps return the titles of the context menu they open. Items are split into masks (shape type
 * above 100) and bubbles, and the layer can be drawn alone on a transparent bitmap so that the
 * alpha inside a region shows whether a caption or banner was painted. Several tests set
 * preferences or add database rows first, because the screen reads them while it is being set up.
 */
package com.evrivio.look.like.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The generate screen as a user drives it: photo, another talk, dragging, share, save, back. */
@RunWith(RobolectricTestRunner.class)
public class GenerateScreenTest {

	/** Closes what the screen's onStop closes, since a test ends without stopping the screen. */
	@After
	public void closeDialogs() {
		// All three dismiss calls are static, so a dialog left showing by one test could otherwise
		// be what the next test's ShadowDialog.getLatestDialog returns.
		BubbleDialogs.dismissTalkDialog();
		BubbleDialogs.dismissFrameDialog();
		BubbleDialogs.dismissGenerateMenu();
	}

	/** The intent the add-info screen sends, with mask type "C" and the given mode (choice2). */
	static Intent intent(Uri photo, String mode) {
		// A later putExtra with the same key replaces an earlier one, which is how the ZZ tests
		// switch language on top of this EN intent.
		return new Intent(RuntimeEnvironment.getApplication(), TalkInPicGenerateDialog.class)
				.setData(photo).putExtra("language", "EN").putExtra("choice1", "C")
				.putExtra("choice2", mode).putExtra("typeTalk", 0).putExtra("picOrientation", 0f);
	}

	/** Starts the screen on a photo with the given number of faces. */
	static ActivityController<TalkInPicGenerateDialog> launch(int faces, String mode) throws Exception {
		// setup runs the whole create-to-resume sequence, so by the time the controller is
		// returned the screen has already placed its masks and bubbles in cloudManager.
		return Robolectric.buildActivity(TalkInPicGenerateDialog.class, intent(TestPhotos.withFaces(faces), mode)).setup();
	}

	static TalkInPicGenerateDialog start(int faces, String mode) throws Exception {
		// Returns only the activity; tests that need recreate or destroy call launch instead and
		// keep the controller.
		return launch(faces, mode).get();
	}

	/** Touches the drawing view at a point given in picture pixels. */
	static void touch(TalkInPicGenerateDialog a, int action, float x, float y) {
		View v = a.cloudView;
		// ratio is the larger of the picture-to-view factors on the two axes. For example, a
		// 1024x768 picture in a 512x512 view gives max(1.5, 2) = 2, so picture point (200, 100) is
		// sent as view point (100, 50).
		float ratio = Math.max((float) a.cloudManager.getHeight() / v.getMeasuredHeight(),
				(float) a.cloudManager.getWidth() / v.getMeasuredWidth());
		// Down time, event time and meta state are all 0; the event goes straight to the view, so
		// the screen's touch handling has run by the time this returns.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x / ratio, y / ratio, 0));
	}

	static void drag(TalkInPicGenerateDialog a, float x, float y, float dx, float dy) {
		// The move and the up both end at (x+dx, y+dy), so a dragged item should end up shifted by
		// exactly (dx, dy) picture pixels, up to the rounding that the tests allow for with a
		// delta of 1 or 2.
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		touch(a, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(a, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	/** Taps the picture and returns the titles of the context menu that opens. */
	static List<String> tap(TalkInPicGenerateDialog a, float x, float y) {
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		touch(a, MotionEvent.ACTION_UP, x, y);
		// Runs the work queued on the main looper, so the menu opened by the tap is showing before
		// the latest dialog is read.
		ShadowLooper.idleMainLooper();
		// The cast needs the tap to have opened a list AlertDialog; if the tap opened nothing, the
		// latest dialog is whatever was shown before it.
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			titles.add(list.getItemAtPosition(i).toString());
		}
		return titles;
	}

	/** Taps the picture and picks the context menu item with the given title. */
	static void menu(TalkInPicGenerateDialog a, float x, float y, int title) {
		// The title is resolved on the activity itself, so it is compared against the menu in the
		// same locale the menu was built with.
		int index = tap(a, x, y).indexOf(a.getString(title));
		// The shadow's performItemClick fires the list's item-click listener, which is what turns
		// the row into the menu action.
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(index);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Type 0 items are never returned. masks=true keeps types above 100, and masks=false keeps
	 * every other nonzero type, such as bubble types 1 and 2. Items keep the layer's own order,
	 * which the reorder test depends on.
	 */
	static List<BubbleShape> items(TalkInPicGenerateDialog a, boolean masks) {
		List<BubbleShape> found = new ArrayList<>();
		for (int i = 0; i < a.cloudManager.getItemCount(); i++) {
			BubbleShape item = a.cloudManager.getItem(i);
			if (item.getShapeType() != 0 && masks == item.getShapeType() > 100) {
				found.add(item);
			}
		}
		return found;
	}

	/** Draws the clouds, masks, caption and banner alone on a transparent picture. */
	static Bitmap layer(TalkInPicGenerateDialog a) {
		// A new ARGB_8888 bitmap starts fully transparent, and only the items are drawn onto it,
		// never the photo, so any alpha found later came from drawItems.
		Bitmap bmp = Bitmap.createBitmap(a.cloudManager.getWidth(), a.cloudManager.getHeight(), Bitmap.Config.ARGB_8888);
		a.cloudManager.drawItems(new Canvas(bmp), a.memoryClass, a.getResources(), a.presets);
		return bmp;
	}

	/**
	 * Scans the half-open rectangle [left, right) x [top, bottom). Using >>> 24 takes the alpha
	 * byte without sign extension, so the result lies in 0..255, and an empty rectangle gives 0.
	 */
	static int maxAlpha(Bitmap bmp, int left, int top, int right, int bottom) {
		int max = 0;
		for (int x = left; x < right; x++)
			for (int y = top; y < bottom; y++)
				max = Math.max(max, bmp.getPixel(x, y) >>> 24);
		return max;
	}

	private static BitmapFactory.Options decode(File file) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeStream only fills outWidth, outHeight and outMimeType
		// and returns null, so the options object itself is the result.
		options.inJustDecodeBounds = true;
		try (FileInputStream in = new FileInputStream(file)) {
			BitmapFactory.decodeStream(in, null, options);
		}
		return options;
	}

	@Test
	public void photoGetsNumberedMaskAndBubblePerFaceWithFrameAndCaption() throws Exception {
		// commit writes synchronously, so the frame effect is already stored when the screen reads
		// it during setup; the value is stored as a string.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("APP_PREFERENCES_EFFECT_FRAME", "4").commit();
		// Mode "0" is the mode in which both masks and bubbles are expected.
		TalkInPicGenerateDialog a = start(2, "0");

		assertEquals(2, items(a, true).size());
		assertEquals(2, items(a, false).size());
		// The first face's phrase, e.g. "S2-Did you hear...", names mask 102 and a type 1 bubble.
		String phrase = a.phrasesText, text = phrase.substring(phrase.indexOf('-') + 1);
		int number = Integer.parseInt(phrase.substring(1, phrase.indexOf('-')));
		// Only a leading T gives bubble type 2; any other first letter gives type 1.
		int type = phrase.startsWith("T") ? 2 : 1;
		assertTrue(phrase, items(a, true).stream().anyMatch(m -> m.getShapeType() == 100 + number));
		assertTrue(phrase, items(a, false).stream().anyMatch(b -> b.getText().equals(text) && b.getShapeType() == type));
		assertEquals(4, a.frameLayer.getEffect());

		Bitmap bmp = layer(a);
		int w = bmp.getWidth(), h = bmp.getHeight();
		// A 185x20 strip inset from the bottom-right corner must contain some drawn pixel, which
		// is the caption.
		assertTrue("caption", maxAlpha(bmp, w - 200, h - 25, w - 15, h - 5) > 0);
		// The banner area, 120x40 centred just above the bottom, must stay fully transparent
		// because this test does not turn the title preference on.
		assertEquals("no banner", 0, maxAlpha(bmp, w / 2 - 60, h - 60, w / 2 + 60, h - 20));
	}

	@Test
	public void modeOneGivesMasksOnlyAndOtherModesBubblesOnly() throws Exception {
		// Mode "1" gives masks only; the second screen below, in mode "2", gives bubbles only.
		TalkInPicGenerateDialog masks = start(2, "1");
		assertEquals(2, items(masks, true).size());
		assertEquals(0, items(masks, false).size());

		TalkInPicGenerateDialog bubbles = start(2, "2");
		assertEquals(0, items(bubbles, true).size());
		assertEquals(2, items(bubbles, false).size());
	}

	@Test
	public void photoWithoutFacesToastsAndShowsGreetingBanner() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("APP_PREFERENCES_SHOW_TITLE", true).commit();
		TalkInPicGenerateDialog a = start(0, "0");

		assertEquals(a.getString(R.string.failed_to_find_faces), ShadowToast.getTextOfLatestToast());
		assertEquals(0, a.cloudManager.getItemCount());
		assertFalse(a.bannerText.isEmpty());
		Bitmap bmp = layer(a);
		// Full alpha 255 in the centred banner area shows the banner is drawn opaque there while
		// the layer holds no items.
		assertEquals(255, maxAlpha(bmp, bmp.getWidth() / 2 - 60, bmp.getHeight() - 60, bmp.getWidth() / 2 + 60, bmp.getHeight() - 20));
	}

	@Test
	public void anotherTalkGivesNewPhrasesOrNewMasks() throws Exception {
		TalkInPicGenerateDialog a = start(1, "0");
		String before = a.phrasesText;
		// performClick runs the handler synchronously, so phrasesText and the items are already
		// updated when they are read.
		a.findViewById(R.id.btnAnotherTalk).performClick();
		String phrase = a.phrasesText;
		assertNotEquals(before, phrase);
		// The single bubble must carry the new phrase text after the '-', and the mask number must
		// come from the digits before it.
		assertEquals(phrase.substring(phrase.indexOf('-') + 1), items(a, false).get(0).getText());
		assertEquals(100 + Integer.parseInt(phrase.substring(1, phrase.indexOf('-'))), items(a, true).get(0).getShapeType());

		TalkInPicGenerateDialog b = start(1, "1");
		int mask = items(b, true).get(0).getShapeType();
		// The mask is drawn at random from 12, so a few presses are allowed to change it.
		for (int i = 0; i < 10 && items(b, true).get(0).getShapeType() == mask; i++) {
			b.findViewById(R.id.btnAnotherTalk).performClick();
		}
		assertNotEquals(mask, items(b, true).get(0).getShapeType());
		assertEquals(0, items(b, false).size());

		// Faces of other heights and sizes: each face's mask keeps its own bubble's number.
		ContentValues row = new ContentValues();
		row.put("number_of_person", 3);
		row.put("language", "ZZ");
		row.put("type_of_mask", "C");
		for (int i = 1; i <= 3; i++) {
			row.put("person_" + i + "_phrase", "Cat " + i);
			// Phrase i is tied to type "S" + i, so "Cat 2" must go with mask 102.
			row.put("person_" + i + "_type", "S" + i);
		}
		// The row is written with language ZZ and mask type C, the same values the screen below is
		// launched with, so its phrases come from this row.
		TalkInPicDatabase db = new TalkInPicDatabase(RuntimeEnvironment.getApplication(), 0, "ZZ", "C");
		db.getWritableDatabase().insert("dialog", null, row);
		db.close();
		Uri photo = TestPhotos.withDiscs(1024, 768, new int[] {168, 431, 160}, new int[] {488, 339, 240}, new int[] {817, 282, 320});
		TalkInPicGenerateDialog c = Robolectric.buildActivity(TalkInPicGenerateDialog.class,
				intent(photo, "0").putExtra("language", "ZZ")).setup().get();
		List<BubbleShape> masks = items(c, true), bubbles = new ArrayList<>();
		// Pairs each mask with the bubble whose text carries its number; for example, mask 103 is
		// paired with the bubble reading "Cat 3".
		for (BubbleShape m : masks) {
			bubbles.add(items(c, false).stream().filter(t -> t.getText().equals("Cat " + (m.getShapeType() - 100))).findFirst().get());
		}
		c.findViewById(R.id.btnAnotherTalk).performClick();
		for (int i = 0; i < 3; i++) {
			// bubbles holds the objects found before the click, so this passes only if those same
			// BubbleShape instances now carry the text matching their masks' new numbers.
			assertEquals("Cat " + (masks.get(i).getShapeType() - 100), bubbles.get(i).getText());
		}
	}

	@Test
	public void draggingMovesBubbleItsTipAndMask() throws Exception {
		TalkInPicGenerateDialog a = start(1, "2");
		BubbleShape bubble = items(a, false).get(0);
		// The centre is read in picture pixels, which is what touch expects.
		int cx = bubble.getCenterX(), cy = bubble.getCenterY();
		drag(a, cx, cy, -60, -40);
		assertEquals(cx - 60, bubble.getCenterX(), 2);
		assertEquals(cy - 40, bubble.getCenterY(), 2);

		// Starting the drag on the tip moves only the tip, which is why the centre is checked
		// again afterwards.
		int tx = bubble.tipX, ty = bubble.tipY;
		drag(a, tx, ty, 50, 30);
		assertEquals(tx + 50, bubble.tipX, 1);
		assertEquals(ty + 30, bubble.tipY, 1);
		assertEquals(cx - 60, bubble.getCenterX(), 2);

		TalkInPicGenerateDialog b = start(1, "1");
		BubbleShape mask = items(b, true).get(0);
		int left = mask.getLeft(), top = mask.getTop();
		// Starting at the middle of the mask's scaled size puts the touch inside the mask wherever
		// its scale leaves its edges.
		drag(b, left + mask.getScaledWidth() / 2, top + mask.getScaledHeight() / 2, 80, -40);
		assertEquals(left + 80, mask.getLeft(), 2);
		assertEquals(top - 40, mask.getTop(), 2);
	}

	@Test
	public void reorderItemPutsTheTopLeftBubbleFirst() throws Exception {
		TalkInPicGenerateDialog a = start(2, "2");
		List<BubbleShape> bubbles = items(a, false);
		// Sorting by boundsLeft tells the left bubble from the right one regardless of their order
		// in the layer.
		bubbles.sort((p, q) -> Float.compare(p.boundsLeft, q.boundsLeft));
		BubbleShape left = bubbles.get(0), right = bubbles.get(1);
		// Dragging the left bubble above the right one also brings it to the end of the list.
		drag(a, left.getCenterX(), left.getCenterY(), 0, right.boundsTop - left.boundsTop - 40);
		assertTrue(items(a, false).indexOf(left) > items(a, false).indexOf(right));
		// A tap at picture point (5, 5) opens the context menu from which reorder is picked.
		menu(a, 5, 5, R.string.reorder);
		// After the reorder the left bubble, now also the higher one, comes before the right one
		// again.
		assertTrue(items(a, false).indexOf(left) < items(a, false).indexOf(right));
	}

	@Test
	public void overlapsLeaveALoneBubbleHangingOverTheEdgeWhereItIs() {
		// The layer is built directly at 640x480, with no screen behind it.
		ItemLayer layer = new ItemLayer(640, 480, RuntimeEnvironment.getApplication().getResources());
		BubbleShape bubble = new BubbleShape(1, 1f, 20, 1f, 255, Color.WHITE, Color.BLACK, 1);
		bubble.setText("Hello there, cat");
		layer.addItem(bubble);
		// The bubble's top bound keeps a fixed offset k from posY, so setting posY to posY -
		// boundsTop - 5 gives -k - 5 and moves the top bound to exactly -5. For example, posY 100
		// and boundsTop 120 (k = 20) give posY -25 and boundsTop -5.
		bubble.setPosition(200, bubble.posY - (int) bubble.boundsTop - 5);
		layer.resolveAllOverlaps();
		// A lone bubble has nothing to overlap, so resolveAllOverlaps must leave it 5 pixels above
		// the top edge rather than pull it back in.
		assertEquals(-5, bubble.boundsTop, 1);
	}

	@Test
	public void newTextColourShowsWithoutAMove() {
		BubbleShape bubble = new BubbleShape(1, 1f, 20, 1f, 255, Color.WHITE, Color.BLACK, 1);
		bubble.setText("Hello there, cat");
		bubble.setPosition(100, 100);
		bubble.setTipPosition(400, 350);
		// The colour is set after the text and position, and nothing moves the bubble afterwards,
		// so drawShape must use the new colour on its own.
		bubble.setStrokeColor(Color.RED);
		Bitmap bmp = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		bubble.drawShape(new Canvas(bmp), null);
		int red = 0;
		// Samples the middle half of the bubble on each axis and counts clearly red pixels (red
		// above 150, green below 100); more than 10 of them means the text was drawn in the new
		// colour.
		for (int x = bubble.posX + (int) bubble.width / 4; x < bubble.posX + bubble.width * 3 / 4; x++)
			for (int y = bubble.posY + (int) bubble.height / 4; y < bubble.posY + bubble.height * 3 / 4; y++)
				if (Color.red(bmp.getPixel(x, y)) > 150 && Color.green(bmp.getPixel(x, y)) < 100) red++;
		assertTrue("red text", red > 10);
	}

	@Test
	public void numberedModeTakesTheFirstMaskForAPhraseWithoutNumber() throws Exception {
		ContentValues row = new ContentValues();
		row.put("number_of_person", 1);
		row.put("language", "ZZ");
		row.put("person_1_phrase", "Meow");
		// The phrase type "S" has no digit after it, so it names no mask number.
		row.put("person_1_type", "S");
		row.put("type_of_mask", "C");
		TalkInPicDatabase db = new TalkInPicDatabase(RuntimeEnvironment.getApplication(), 0, "ZZ", "C");
		db.getWritableDatabase().insert("dialog", null, row);
		db.close();
		TalkInPicGenerateDialog a = Robolectric.buildActivity(TalkInPicGenerateDialog.class,
				intent(TestPhotos.withFaces(1), "0").putExtra("language", "ZZ")).setup().get();
		assertEquals("Meow", items(a, false).get(0).getText());
		// A phrase without a number takes mask 101, the first mask.
		assertEquals(101, items(a, true).get(0).getShapeType());
		a.findViewById(R.id.btnAnotherTalk).performClick();
		// Another talk can only draw the same single ZZ row again, so the mask stays 101.
		assertEquals(101, items(a, true).get(0).getShapeType());
	}

	@Test
	public void unreadablePhotoToastsAndClosesTheScreen() throws Exception {
		File junk = File.createTempFile("junk", ".png");
		Files.write(junk.toPath(), "not a photo".getBytes());
		// Each case pairs a file with the toast it should cause: a name that does not exist next
		// to the temp file, and a file that exists but holds text rather than an image.
		Object[][] cases = {{new File(junk.getParentFile(), "gone.png"), R.string.file_containing_photo_not_found},
				{junk, R.string.failed_to_open_file_no_mem}};
		for (Object[] c : cases) {
			ActivityController<TalkInPicGenerateDialog> controller = Robolectric.buildActivity(
					TalkInPicGenerateDialog.class, intent(Uri.fromFile((File) c[0]), "0")).setup();
			assertEquals(controller.get().getString((Integer) c[1]), ShadowToast.getTextOfLatestToast());
			assertTrue(controller.get().isFinishing());
			// Destroying the finished screen before the next case keeps the two launches apart.
			controller.destroy();
		}
		// A photo that can no longer be read when the screen turns
		ActivityController<TalkInPicGenerateDialog> controller = launch(1, "0");
		// Overwrites the very file the running screen read, through the path of its inputUri, so
		// the screen recreated next finds it unreadable.
		Files.write(new File(controller.get().inputUri.getPath()).toPath(), "not a photo".getBytes());
		// recreate builds a new instance that reads the photo again, and that instance must finish
		// and show the failed-to-open toast.
		assertTrue(controller.recreate().get().isFinishing());
		assertEquals(controller.get().getString(R.string.failed_to_open_file_no_mem), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareWritesPictureAndOffersItToSend() throws Exception {
		TalkInPicGenerateDialog a = start(1, "0");
		a.findViewById(R.id.btnShare).performClick();

		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared picture is written to a fixed name under the Look like/.temp folder on
		// external storage.
		File file = new File(Environment.getExternalStorageDirectory(), "Look like/.temp/LL_CatSend.jpg");
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// The written picture must be as wide as the loaded photo, so sharing writes it at the
		// photo's size.
		assertEquals(a.photo.getWidth(), decode(file).outWidth);
		// A .nomedia file must sit beside the shared picture in the same folder.
		assertTrue(new File(file.getParentFile(), ".nomedia").exists());
	}

	@Test
	public void moreMenuSavesJpegAndOpensHelp() throws Exception {
		// Runs AsyncTask work inline, so the save has finished by the time the click returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TalkInPicGenerateDialog a = start(1, "0");
		a.findViewById(R.id.btnMore).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.menu_save).performClick();
		// Runs the main-looper work queued after the save, so the toast and the dismissal can be
		// checked.
		ShadowLooper.idleMainLooper();

		File folder = new File(Environment.getExternalStorageDirectory(), "Look like");
		// The saved name is matched only by its LL_Cat prefix and .jpg suffix, since the part
		// between them is not fixed.
		File[] saved = folder.listFiles((dir, name) -> name.startsWith("LL_Cat") && name.endsWith(".jpg"));
		assertEquals(1, saved.length);
		assertEquals("image/jpeg", decode(saved[0]).outMimeType);
		// The toast is the resource string followed directly by the saved file's path.
		assertEquals(a.getString(R.string.successful_store_to_sd) + saved[0], ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		a.findViewById(R.id.btnMore).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.menu_generate_help).performClick();
		assertEquals(TalkInPicHelpOnGenerateDialog.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backWarnsOnceLeavesTwiceAndMenuKeyOpensGenerateMenu() throws Exception {
		TalkInPicGenerateDialog a = start(1, "0");
		// The first back press only warns and leaves the screen open.
		a.onBackPressed();
		assertEquals(a.getString(R.string.press_back_again_to_exit_all_changes_lost), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// The menu key opens the generate menu and starts the count again.
		a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		assertNotNull(menu.findViewById(R.id.menu_save));
		menu.cancel();
		// The menu key restarted the count, so this press warns again instead of leaving.
		a.onBackPressed();
		assertFalse(a.isFinishing());
		// A second press in a row finishes the screen.
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void rotationKeepsCloudsAndFrame() throws Exception {
		ActivityController<TalkInPicGenerateDialog> controller = launch(2, "2");
		TalkInPicGenerateDialog a = controller.get();
		BubbleShape gone = items(a, false).get(0);
		// Deletes one bubble through the context menu opened at its centre, leaving one to follow
		// through the recreate.
		menu(a, gone.getCenterX(), gone.getCenterY(), R.string.delete);
		String kept = items(a, false).get(0).getText();
		ParticleBrush frame = a.frameLayer;

		// recreate destroys this instance and builds a new one from the saved state.
		TalkInPicGenerateDialog turned = controller.recreate().get();
		assertEquals(1, items(turned, false).size());
		assertEquals(kept, items(turned, false).get(0).getText());
		// assertSame requires the very same ParticleBrush object to reach the new instance, not an
		// equal one.
		assertSame(frame, turned.frameLayer);
	}
}
