/*
 * Robolectric tests that open the generate screen through GenerateScreenTest.start, reach its
 * dialogs through the long-press menu helpers, work their controls and check the resulting bubble,
 * mask and frame objects and their pixels. The private helpers walk an AlertDialog's decor view to
 * find its EditText, its SeekBars and the option rows inside HorizontalScrollViews by position, so
 * the tests depend on the order of those controls in the dialog layouts. press idles the looper so
 * button handlers have run before the asserts.
 */
package com.evrivio.look.like.cat;

import static com.evrivio.look.like.cat.GenerateScreenTest.items;
import static com.evrivio.look.like.cat.GenerateScreenTest.layer;
import static com.evrivio.look.like.cat.GenerateScreenTest.maxAlpha;
import static com.evrivio.look.like.cat.GenerateScreenTest.menu;
import static com.evrivio.look.like.cat.GenerateScreenTest.start;
import static com.evrivio.look.like.cat.GenerateScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The context menu and the text, mask and frame dialogs of the generate screen. */
@RunWith(RobolectricTestRunner.class)
public class GenerateDialogsTest {

	@After
	public void closeDialogs() {
		// A new instance is made only to run GenerateScreenTest's cleanup, so no dialog stays open
		// into the next test.
		new GenerateScreenTest().closeDialogs();
	}

	/** The views of a type inside a view, in layout order. */
	private static <T extends View> List<T> views(View root, Class<T> type) {
		// Depth-first with each parent before its children, so the indexes passed to get follow
		// the layout's top-down order.
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	private static View root(AlertDialog dialog) {
		// The decor view holds the dialog's custom views together with its title and buttons.
		return dialog.getWindow().getDecorView();
	}

	/** The options (swatches or names) of the given horizontal row of a dialog. */
	private static ViewGroup row(AlertDialog dialog, int index) {
		// A HorizontalScrollView has a single child, the container of the options; index 0 is the
		// topmost row.
		return (ViewGroup) views(root(dialog), HorizontalScrollView.class).get(index).getChildAt(0);
	}

	private static void clickSwatch(ViewGroup row, int color) {
		for (int i = 0; i < row.getChildCount(); i++) {
			// Every option of a swatch row needs a ColorDrawable background, or the cast throws
			// ClassCastException.
			if (((ColorDrawable) row.getChildAt(i).getBackground()).getColor() == color) {
				row.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no swatch " + Integer.toHexString(color));
	}

	private static List<String> titles(TalkInPicGenerateDialog a, int... ids) {
		List<String> titles = new ArrayList<>();
		for (int id : ids) {
			titles.add(a.getString(id));
		}
		return titles;
	}

	private static void press(AlertDialog dialog, int button) {
		// AlertDialog buttons post their dismiss to the main handler, so the looper is idled
		// before anything about the dialog or the shapes is asserted.
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void contextMenuOffersActionsDeletesAndToastsWithoutSelection() throws Exception {
		TalkInPicGenerateDialog a = start(1, "2");
		// An empty spot offers add cloud, add mask, set frame and reorder, in that order; tap's
		// result is compared with these titles as a list.
		assertEquals(titles(a, R.string.add_cloud, R.string.add_mask, R.string.contextmenu_setframe, R.string.reorder),
				tap(a, 5, 5));
		ShadowDialog.getLatestDialog().cancel();

		BubbleShape bubble = items(a, false).get(0);
		// On a bubble, set frame gives way to edit and delete, so positions 2 and 3 of this menu
		// are Edit and Delete.
		assertEquals(titles(a, R.string.add_cloud, R.string.add_mask, R.string.edit, R.string.delete, R.string.reorder),
				tap(a, bubble.getCenterX(), bubble.getCenterY()));
		// Closing the menu drops the selection; Edit and Delete then only ask for one.
		AlertDialog stale = (AlertDialog) ShadowDialog.getLatestDialog();
		stale.cancel();
		ShadowLooper.idleMainLooper();
		assertNull(a.selectedCloud);
		// The cancelled menu's list still takes clicks; with no selection, Edit and Delete only
		// show their toasts and the bubble count stays 1.
		shadowOf(stale.getListView()).performItemClick(2);
		assertEquals(a.getString(R.string.select_a_cloud_to_edit_first), ShadowToast.getTextOfLatestToast());
		shadowOf(stale.getListView()).performItemClick(3);
		assertEquals(a.getString(R.string.select_a_cloud_to_delete_first), ShadowToast.getTextOfLatestToast());
		assertEquals(1, items(a, false).size());

		// Opened on the bubble again with a fresh selection, Delete does remove it.
		menu(a, bubble.getCenterX(), bubble.getCenterY(), R.string.delete);
		assertEquals(0, items(a, false).size());
	}

	@Test
	public void textDialogSetsBubbleAndItsTypeOrRemovesIt() throws Exception {
		TalkInPicGenerateDialog a = start(1, "2");
		menu(a, 60, 700, R.string.add_cloud);
		// The added cloud is appended, so it is the last item of cloudManager.
		BubbleShape bubble = a.cloudManager.getItem(a.cloudManager.getItemCount() - 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText text = views(root(dialog), EditText.class).get(0);
		// The new bubble carries a random phrase of the database.
		assertEquals(bubble.getText(), text.getText().toString());
		assertTrue(text.getText().length() > 0);
		// The phrase must be part of the database script resource's text, so it is one of the
		// stored dialog lines.
		assertTrue(a.getString(R.string.TalkInPicDatabaseDialog_onCreate).contains(text.getText()));

		text.setText("Hello cat");
		int pink = a.getResources().getColor(R.color.colorc_pink);
		int blue = a.getResources().getColor(R.color.colorc_blue);
		// Row 0 first sets the fill; the toggle labelled editcloud_dialog_f switches that row to
		// the outline, so the second swatch click sets the stroke.
		clickSwatch(row(dialog, 0), pink);
		for (TextView toggle : views(root(dialog), TextView.class)) {
			if (toggle.getText().toString().equals(a.getString(R.string.editcloud_dialog_f))) {
				toggle.performClick();
			}
		}
		clickSwatch(row(dialog, 0), blue);
		row(dialog, 1).getChildAt(2).performClick();
		row(dialog, 2).getChildAt(1).performClick();
		List<SeekBar> bars = views(root(dialog), SeekBar.class);
		// The asserts below fix what the bars mean: progress 100 gives fill alpha 180, 2500 a
		// stroke width of 2.5 and 8000 a text size of 18.
		bars.get(0).setProgress(100);
		bars.get(1).setProgress(2500);
		bars.get(2).setProgress(8000);
		// The neutral button saves the edits with shape type 2.
		press(dialog, DialogInterface.BUTTON_NEUTRAL);

		assertEquals(2, bubble.getShapeType());
		assertEquals("Hello cat", bubble.getText());
		assertEquals(pink, bubble.getFillColor());
		assertEquals(blue, bubble.getStrokeColor());
		assertEquals(3, bubble.getEffect());
		// assertSame holds only because TypefaceLoader returns its cached instance for index 1.
		assertSame(TypefaceLoader.loadTypeface(a, 1, ""), bubble.getTypeface());
		assertEquals(180, bubble.getFillAlpha());
		assertEquals(2.5f, bubble.getStrokeWidth(), 0.001f);
		assertEquals(18f, bubble.getTextSize(), 0.001f);

		// Each pair is a button and the shape type it saves, 3 for negative and 1 for positive;
		// the text stays "Hello cat" through every edit.
		int[][] presses = {{DialogInterface.BUTTON_NEGATIVE, 3}, {DialogInterface.BUTTON_POSITIVE, 1}};
		for (int[] p : presses) {
			menu(a, bubble.getCenterX(), bubble.getCenterY(), R.string.edit);
			assertEquals("Hello cat", views(root(ShadowAlertDialog.getLatestAlertDialog()), EditText.class).get(0).getText().toString());
			press(ShadowAlertDialog.getLatestAlertDialog(), p[0]);
			assertEquals(p[1], bubble.getShapeType());
		}

		menu(a, bubble.getCenterX(), bubble.getCenterY(), R.string.edit);
		// Saving an empty text removes the bubble from cloudManager instead of keeping an empty
		// one.
		views(root(ShadowAlertDialog.getLatestAlertDialog()), EditText.class).get(0).setText("");
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(a.cloudManager.containsItem(bubble));
	}

	@Test
	public void maskDialogPutsPickedPresetWithSizeAndRotationOnPhoto() throws Exception {
		TalkInPicGenerateDialog a = start(1, "2");
		menu(a, 60, 60, R.string.add_mask);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		List<ImageView> masks = views(row(dialog, 0), ImageView.class);
		// The mask row holds one ImageView per preset, 14 in all.
		assertEquals(14, masks.size());
		List<SeekBar> bars = views(root(dialog), SeekBar.class);
		// The bars are set before the pick, because the click places the mask at once and closes
		// the dialog.
		bars.get(0).setProgress(50);
		bars.get(1).setProgress(40);
		masks.get(4).performClick();

		BubbleShape mask = items(a, true).get(0);
		// The fifth preset, index 4, gives shape type 105, and index 0 gives 101 further down, so
		// the type follows the preset's position.
		assertEquals(105, mask.getShapeType());
		// Bar progress 40 must give a rotation of 10.
		assertEquals(10f, mask.getRotation(), 0f);
		// The size is the bar plus the smallest size, 15 at picture scale 1.6.
		assertEquals(50 + 24, mask.getPadding(), 1);
		// The mask copies the exact fractions of its ImageItem, so they are compared with zero
		// tolerance.
		ImageItem preset = (ImageItem) a.presets.get(4);
		assertEquals(preset.shiftX, mask.shiftX, 0f);
		assertEquals(preset.shiftY, mask.shiftY, 0f);
		assertEquals(preset.scaleX, mask.scaleX, 0f);
		assertEquals(preset.scaleY, mask.scaleY, 0f);
		assertFalse(dialog.isShowing());
		int x = mask.getLeft() + mask.getScaledWidth() / 2, y = mask.getTop() + mask.getScaledHeight() / 2;
		// The placed mask's middle pixel on the layer must be fully opaque.
		assertEquals(255, maxAlpha(layer(a), x, y, x + 1, y + 1));

		// Edit gives the mask dialog again, and a pick there changes the same mask.
		menu(a, x, y, R.string.edit);
		// A pick in the dialog opened by Edit changes the selected mask, so there is still one
		// mask and its type becomes 101.
		views(row(ShadowAlertDialog.getLatestAlertDialog(), 0), ImageView.class).get(0).performClick();
		assertEquals(1, items(a, true).size());
		assertEquals(101, items(a, true).get(0).getShapeType());
	}

	@Test
	public void frameDialogAppliesColourTypeTransparencyAndThickness() throws Exception {
		TalkInPicGenerateDialog a = start(1, "2");
		// Set frame is offered when tapping away from any bubble, as at 5, 5.
		menu(a, 5, 5, R.string.contextmenu_setframe);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		int orange = a.getResources().getColor(R.color.colorc_orange);
		clickSwatch(row(dialog, 0), orange);
		// The fourth type option, index 3, becomes effect 4.
		row(dialog, 1).getChildAt(3).performClick();
		List<SeekBar> bars = views(root(dialog), SeekBar.class);
		bars.get(0).setProgress(100);
		bars.get(1).setProgress(40);
		// Before the positive button the frame still has effect 1, so the dialog's choices only
		// take effect on OK.
		assertEquals(1, a.frameLayer.getEffect());
		press(dialog, DialogInterface.BUTTON_POSITIVE);

		assertEquals(orange, a.frameLayer.getColor());
		assertEquals(4, a.frameLayer.getEffect());
		// Bar 100 gives alpha 180, as in the text dialog, and bar 40 gives a brush size of 50.
		assertEquals(180, a.frameLayer.getAlpha());
		assertEquals(50, a.frameLayer.getBrushSize());
		assertFalse(dialog.isShowing());
		// Stars line the edges and leave the middle of the photo free.
		Bitmap bmp = Bitmap.createBitmap(a.photo.getWidth(), a.photo.getHeight(), Bitmap.Config.ARGB_8888);
		a.frameLayer.drawEffect(new Canvas(bmp));
		int w = bmp.getWidth(), h = bmp.getHeight();
		// The top and bottom 60-pixel bands must hold drawn pixels, while a 200x200 square around
		// the centre stays fully transparent.
		assertTrue(maxAlpha(bmp, 0, 0, w, 60) > 0);
		assertTrue(maxAlpha(bmp, 0, h - 60, w, h) > 0);
		assertEquals(0, maxAlpha(bmp, w / 2 - 100, h / 2 - 100, w / 2 + 100, h / 2 + 100));
	}
}
