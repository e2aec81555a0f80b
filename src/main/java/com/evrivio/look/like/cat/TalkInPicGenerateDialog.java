/*
 * An Android activity that lets the user place speech clouds and preset cat-face mask images over
 * a photo, add a frame, and share the result as a JPEG. onCreate reads the intent extras and a
 * series of string-valued preferences into drawing settings, fills the preset and thumbnail lists
 * according to maskType and talkType, builds the DrawingView, and wires up the buttons and a
 * long-press context menu. Each menu choice acts on cloudManager and the selectedCloud field and
 * then invalidates the view. shareImage draws the frame and items onto a mutable copy of the photo
 * and hands the file to a chooser. Across a configuration change, the item and frame layers travel
 * through onRetainNonConfigurationInstance, while the phrase and banner texts go through the
 * saved-state bundle.
 */
package com.evrivio.look.like.cat;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TalkInPicGenerateDialog extends Activity {

	/**
	 * The simple class name, prepended to the menu item title in the analytics event sent by
	 * onContextItemSelected.
	 */
	private final String		tag = this.getClass().getSimpleName();
	/**
	 * Returned by AdBannerHelper.showAdBanner in onCreate and handed back to
	 * AdBannerHelper.hideAdBanner in onDestroy.
	 */
	private com.google.android.gms.ads.h	adBanner;

	// draws the frame around the photo
	ParticleBrush frameLayer;
	// coordinates the drawing of items onto the output image
	ItemLayer cloudManager;
	// the currently selected cloud
	BubbleShape selectedCloud;
	
	// the view on which the photo and elements will be laid out
	DrawingView cloudView;
	/**
	 * Cloud defaults; onCreate replaces each one from its preference when the stored string
	 * matches a known option, and every new BubbleShape and MessageSpawner receives these values.
	 */
	float cloudLineWidth = 1;
	int cloudAlpha = 0xFF;
	int cloudEffect = 2;
	int cloudColor = Color.WHITE;
	int cloudSecondaryColor = Color.BLACK;
	/**
	 * Static, so the typeface index is shared by all instances and stays in place when the
	 * activity is recreated within the same process.
	 */
	static int cloudTypeface = 0;
	
	int frameEffect = 1;
	int frameColor = Color.WHITE;
	/**
	 * Static like frameAlpha, so the thickness set by the last onCreate applies class-wide.
	 */
	static int frameThickness = 30;
	static int frameAlpha = 0xFF;
	/**
	 * Together with filePrefix this forms the share path, for example <external storage>/Look
	 * like/.temp/LL_CatSend.jpg.
	 */
	static String appFolder = "Look like";
	static String filePrefix = "LL_Cat";
	// the photo to use, a copy of which will be edited in this app
	Bitmap photo;
	
	// the URI of the input bitmap, which may have been passed from another app (such as gallery)
	// using the intent 
	Uri inputUri;

	/**
	 * Set to 400, 700, 1000 or 1200 from preference options "1" to "4", then divided by 640
	 * through normalize before it reaches MessageSpawner; for example, 1000 gives 1.5625.
	 */
	int faceSensitivity; 
	/**
	 * Set to 427, 640 or 1024 and passed as normalize(pictureSize), which gives about 0.667, 1.0
	 * or 1.6.
	 */
	int pictureSize;
	/**
	 * Parsed from the "choice2" string extra with Integer.valueOf, so a non-numeric extra throws
	 * NumberFormatException in onCreate.
	 */
	int talkChoice;
	/**
	 * Chooses the preset branch: 0 loads the first list and sets modeIndex to 0, and any other
	 * value loads the second list.
	 */
	private int talkType;
	/**
	 * Passed to the database, the greeting list and MessageSpawner to pick phrases.
	 */
	String language;
	private String shareSubject;
	/**
	 * Sent as EXTRA_TEXT in the share intent, next to shareSubject as EXTRA_SUBJECT; both default
	 * to string resources when the preference is absent.
	 */
	private String shareSignature;
	boolean showBanner;
	
	/**
	 * One of 10, 15, 20 or 25 from the preference; an unmatched value leaves it at 0.
	 */
	int fontSize;
	
	SharedPreferences prefs;
	/**
	 * Holds either the PreviewState picked up in onCreate or the one most recently built in
	 * onRetainNonConfigurationInstance.
	 */
	PreviewState retainedState;
	/**
	 * The first back press only shows a toast, and a second one exits; the menu key sets this back
	 * to false, so two presses are needed again.
	 */
	boolean backPressedOnce = false;
	/**
	 * True only when onCreate found a PreviewState from the previous instance.
	 */
	boolean restored = false;
	boolean enabled = true;
	
	/**
	 * "C" selects loadCatPresets; any other value from the "choice1" extra selects
	 * loadWildCatPresets. It is also passed to both database queries.
	 */
	String maskType = "C";
	/**
	 * Cleared by every context-menu action and by a cancelled menu.
	 */
	boolean selectionPending = false;
	/**
	 * Set by onContextItemSelected and read in onContextMenuClosed, which runs afterwards, to tell
	 * a chosen item from a cancel; it is reset on every close.
	 */
	private boolean contextMenuShown = false;
	boolean busy = false;

	// the phrases drawn on the photo, kept across restarts
	String phrasesText = "";
	/**
	 * Banner text: it comes from the saved bundle, a random greeting, or the greetings list
	 * result, and it is saved again in onSaveInstanceState.
	 */
	String bannerText = "";
	
	// stores where the file will be saved
	File outputFile = null;
	/**
	 * The fixed temp file name, so each share overwrites the previous file.
	 */
	String shareFileName;
	Uri shareUri;
	
	// stores a series of thumbnails based on the list of images to draw.
	ArrayList thumbnails = new ArrayList();

	// stores the offset, size and resource id of each preset mask image
	ArrayList presets = new ArrayList();
	
	// cached available memory class of this device
	int memoryClass = 16;

	// default position of a new cloud
	float previewWidth = 300;
	/**
	 * Together with previewWidth (both 300), this is the top-left position where addCloud places a
	 * new cloud.
	 */
	float previewHeight = 300;
		
	/**
	 * Always false here; it is passed to the text dialogs.
	 */
	private boolean withTitle = false;
	/**
	 * Set to 0 or 1 by the preset loaders, matching which of the two lists was loaded.
	 */
	private int modeIndex = 0;

	/**
	 * Replaced on each connectMediaScanner call after the previous connection is disconnected.
	 */
	MediaScannerConnection mediaScanner;
	boolean active = true;

	/**
	 * Returns the text of a random greeting for the current language and mask type: it opens the
	 * database in mode 0, reads the cursor's greeting, then closes the cursor and the database.
	 */
	String loadGreeting(Context context) {
    	String greetingsHBD = getResources().getString(R.string.say_merry_christmas);
    	TalkInPicDatabase sqldb = new TalkInPicDatabase(context, 0, this.language, this.maskType);
    	GreetingCursor greeting = sqldb.loadRandomGreeting();
    	greetingsHBD = greeting.getGreetings();
    	greeting.close();
    	if (sqldb != null) {
    		sqldb.close();
    	}
  	
		return greetingsHBD;
	}
	
	/**
	 * Rebuilds presets from scratch, so calling it again swaps in a whole new set. Each branch
	 * holds 14 ImageItems, made of four placement floats (negative values occur, such as -0.10)
	 * plus a raw resource id. A list index matches the thumbnail at the same index.
	 */
	private void loadCatPresets(int typeCat) {
		if (typeCat == 0) {
			modeIndex = 0;
			presets.clear();
			presets.add(new ImageItem(0.0f, 0.15f, 0.7f, 0.65f, R.raw.ac_green_eyes_and_snout));
			presets.add(new ImageItem(0.0f, 0.3f, 0.5f, 0.4f, R.raw.ac_open_mouth_blur));
			presets.add(new ImageItem(0.0f, 0.06f, 0.68f, 0.8f, R.raw.ac_licking_mouth_3));
			presets.add(new ImageItem(0.01f, 0.02f, 0.78f, 0.87f, R.raw.ac_licking_mouth_2));
			presets.add(new ImageItem(0.0f, -0.10f, 0.75f, 0.60f, R.raw.ac_blue_eyes));
			presets.add(new ImageItem(0.0f, -0.05f, 0.8f, 0.78f, R.raw.ac_ears_eyes_and_snout_new));
			presets.add(new ImageItem(0.01f, -0.05f, 0.8f, 0.60f, R.raw.ac_ears_eyes_tp));
			presets.add(new ImageItem(0.0f, 0.03f, 0.85f, 0.85f, R.raw.ac_no_eyes_3));
			presets.add(new ImageItem(0.0f, 0.00f, 0.8f, 0.85f, R.raw.ac_no_eyes));
			presets.add(new ImageItem(0.0f, -0.07f, 0.75f, 0.5f, R.raw.ac_sleepy_2));
			presets.add(new ImageItem(0.0f, 0.11f, 0.9f, 0.7f, R.raw.ac_face_1));
			presets.add(new ImageItem(0.0f, -0.3f, 0.7f, 0.4f, R.raw.ac_ears_1));
			presets.add(new ImageItem(0.0f, -0.2f, 0.6f, 0.5f, R.raw.ac_ears_white));
			presets.add(new ImageItem(0.0f, -0.25f, 0.68f, 0.5f, R.raw.ac_ears_black));
		} else {
			modeIndex = 1;
			presets.clear();
			presets.add(new ImageItem(0.01f, 0.06f, 0.75f, 0.83f, R.raw.ff_open_mouth_1));
			presets.add(new ImageItem(0.03f, 0.03f, 0.85f, 0.90f, R.raw.ff_open_mouth_2));
			presets.add(new ImageItem(0.03f, 0.05f, 0.76f, 0.85f, R.raw.ff_licking_mouth_1));
			presets.add(new ImageItem(0.01f, 0.02f, 0.78f, 0.87f, R.raw.ff_licking_mouth_2));
			presets.add(new ImageItem(0.0f, 0.12f, 0.81f, 0.81f, R.raw.ff_mysterious_1));
			presets.add(new ImageItem(0.05f, 0.05f, 0.88f, 0.85f, R.raw.ff_cute_5));
			presets.add(new ImageItem(0.0f, 0.05f, 0.86f, 0.86f, R.raw.ff_black_cat));
			presets.add(new ImageItem(0.0f, 0.04f, 0.8f, 0.85f, R.raw.ff_cute_1));
			presets.add(new ImageItem(0.0f, 0.11f, 0.89f, 0.86f, R.raw.ff_cute_2));
			presets.add(new ImageItem(0.03f, 0.00f, 0.91f, 0.95f, R.raw.ff_sleepy));
			presets.add(new ImageItem(0.0f, 0.08f, 0.76f, 0.80f, R.raw.ff_cute_6));
			presets.add(new ImageItem(0.0f, 0.10f, 0.93f, 0.80f, R.raw.ff_big_open_mouth));
			presets.add(new ImageItem(0.0f, 0.02f, 0.805f, 0.89f, R.raw.ff_white));
			presets.add(new ImageItem(0.0f, 0.08f, 0.80f, 0.80f, R.raw.ff_unusual));
		}
				
		// Thumbnails are rebuilt in the same order as presets. Each raw resource is decoded to an
		// 80x80 target in RGB_565, which has no alpha channel, and memoryClass is passed to guide
		// the decode.
		thumbnails.clear();
		Iterator it = presets.iterator();
		while (it.hasNext()) {
			ImageItem item = (ImageItem)it.next();
			thumbnails.add(BitmapUtils.decodeResourceScaled(memoryClass, getResources(), item.resourceId, 80, 80, Bitmap.Config.RGB_565, false));
		}
	}

	/**
	 * Works like loadCatPresets but with the wild-cat resources: 14 entries per branch, with
	 * modeIndex set in the same way and thumbnails rebuilt to match.
	 */
	private void loadWildCatPresets(int typeWildCat) {
		if (typeWildCat == 0) {
			modeIndex = 0;
			presets.clear();
			presets.add(new ImageItem(0.2f, 0.08f, 0.6f, 0.76f, R.raw.ac_gepard_half_face));
			presets.add(new ImageItem(0.01f, 0.1f, 0.6f, 0.65f, R.raw.ac_leopard_1));
			presets.add(new ImageItem(0.04f, -0.07f, 0.81f, 0.6f, R.raw.ac_leopard_2));
			presets.add(new ImageItem(0.02f, -0.05f, 0.8f, 0.6f, R.raw.ac_leopard_3));
			presets.add(new ImageItem(0.02f, 0.05f, 0.75f, 0.8f, R.raw.ac_leopard_snow));
			
			presets.add(new ImageItem(0.0f, -0.05f, 0.8f, 0.6f, R.raw.ac_lion_female));
			presets.add(new ImageItem(0.1f, 0.05f, 1.1f, 1.25f, R.raw.ac_lion_only_hair));
			presets.add(new ImageItem(0.01f, 0.25f, 0.39f, 0.48f, R.raw.ac_lion_open_mouth));
			
			presets.add(new ImageItem(0.0f, 0.3f, 0.6f, 0.7f, R.raw.ac_lynx_beard));
			presets.add(new ImageItem(-0.01f, -0.3f, 0.65f, 0.7f, R.raw.ac_lynx_ears));
			
			presets.add(new ImageItem(-0.01f, 0.02f, 0.84f, 0.91f, R.raw.ac_puma));
			presets.add(new ImageItem(0.0f, 0.06f, 0.8f, 0.83f, R.raw.ac_puma_black));
			
			presets.add(new ImageItem(-0.12f, 0.03f, 0.6f, 0.76f, R.raw.ac_tiger_half_face));
			presets.add(new ImageItem(0.2f, 0.08f, 0.6f, 0.78f, R.raw.ac_tiger_half_face_white));
	
		} else {
			modeIndex = 1;
			presets.clear();
			presets.add(new ImageItem(0.05f, 0.01f, 1.0f, 0.95f, R.raw.ff_gepard));
			
			presets.add(new ImageItem(0.04f, 0.02f, 0.92f, 0.95f, R.raw.ff_leopard_1));
			presets.add(new ImageItem(0.04f, 0.00f, 1.00f, 1.00f, R.raw.ff_leopard_2));
			presets.add(new ImageItem(0.01f, 0.05f, 0.95f, 0.90f, R.raw.ff_leopard_3));
			presets.add(new ImageItem(0.02f, -0.02f, 0.78f, 1.03f, R.raw.ff_leopard_snow));
	
			presets.add(new ImageItem(0.0f, 0.02f, 0.85f, 1.05f, R.raw.ff_lion_female));
			presets.add(new ImageItem(-0.05f, 0.0f, 1.20f, 1.30f, R.raw.ff_lion_full_hair));
			presets.add(new ImageItem(0.1f, 0.0f, 1.10f, 1.30f, R.raw.ff_lion_white));
			
			presets.add(new ImageItem(0.01f, 0.05f, 0.9f, 1.1f, R.raw.ff_lynx_shows_tongue));
			presets.add(new ImageItem(0.02f, 0.05f, 1.0f, 1.25f, R.raw.ff_lynx_siberian));
			
			presets.add(new ImageItem(0.02f, 0.04f, 0.83f, 0.91f, R.raw.ff_puma));
			presets.add(new ImageItem(0.0f, 0.0f, 0.95f, 0.95f, R.raw.ff_puma_black));
			presets.add(new ImageItem(0.05f, 0.02f, 0.90f, 0.90f, R.raw.ff_tiger_siberian));
			presets.add(new ImageItem(0.0f, 0.03f, 0.85f, 1.00f, R.raw.ff_tiger_white_bengal));
		}
		
		thumbnails.clear();
		Iterator it = presets.iterator();
		while (it.hasNext()) {
			ImageItem item = (ImageItem)it.next();
			thumbnails.add(BitmapUtils.decodeResourceScaled(memoryClass, getResources(), item.resourceId, 80, 80, Bitmap.Config.RGB_565, false));
		}
	}
	
		// creates a directory in the device's sdcard root
		static boolean createDirectory(String filePath) {
			// The path is relative to the external storage root; this returns true if the
			// directory already exists or mkdirs creates it, and false otherwise.
			File f = new File(Environment.getExternalStorageDirectory(), filePath);
			if (f.exists()) {
				return true;
			} else if (f.mkdirs()) {
				return true;
			}
			return false;
		}
		
		float normalize(int divisor) {
			// Scales a 640-based value to a factor: 640 gives 1.0, 1024 gives 1.6, and 427 gives
			// about 0.667.
			return (float)divisor / 640f;
		}
			
		// creates a directory in the device's sdcard root with a .nomedia file in it
		private static boolean createFolderWithNoMedia(String filePath) {
			// The return value reflects only whether the directory exists; a failed .nomedia
			// creation is just printed as a stack trace.
			boolean result = false;
			
			File f = new File(Environment.getExternalStorageDirectory(), filePath);
			if (f.exists()) {
				result = true;
			} else if (f.mkdirs()) {
				result = true;
			}
			
			String uriPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + filePath + "/";
			// A .nomedia file tells the Android media scanner to skip the folder, which keeps
			// temporary share files out of galleries.
			File nomediafile = new File(uriPath, ".nomedia");
			
			if (!nomediafile.exists()) {
				try {
					nomediafile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			return result;
		}

			// used to figure out how much to scale down/up the photo by to fit into the drawing view.
		final double getScale() {
			// Takes the smaller of the two ratios so the whole photo fits inside the view. For
			// example, a 600x800 view and a 1200x1200 photo give sX 0.5 and sY 0.667, so the
			// result is 0.5.
			double sX = (double)cloudView.getWidth() / (double)photo.getWidth();
			double sY = (double)cloudView.getHeight() / (double)photo.getHeight();
			return ( sX > sY ? sY : sX);
		}
		
		/**
		 * Every item shares group 0 and the view's id, so onContextItemSelected can tell them
		 * apart only by title. Edit and Delete appear only with a selected cloud, and the frame
		 * item only without one.
		 */
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			super.onCreateContextMenu(menu, v, menuInfo);
			menu.setHeaderTitle(getResources().getString(R.string.contextmenu_cloud_action));
			menu.add(0, v.getId(), 1, getResources().getString(R.string.add_cloud));
			menu.add(0, v.getId(), 2, getResources().getString(R.string.add_mask));
			if (selectedCloud != null) {
				menu.add(0, v.getId(), 2, getResources().getString(R.string.edit));
				menu.add(0, v.getId(), 3, getResources().getString(R.string.delete));
			}
			if (selectedCloud == null) {
				menu.add(0, v.getId(), 4, getResources().getString(R.string.contextmenu_setframe));
			}
			menu.add(0, v.getId(), 5, getResources().getString(R.string.reorder));
		}

		/**
		 * Logs the choice, sets contextMenuShown before onContextMenuClosed runs, and dispatches
		 * by comparing the item title with each string resource. Every matched branch returns
		 * true, and an unknown title returns false.
		 */
		@Override
		public boolean onContextItemSelected(MenuItem item) {
			boolean result = false;
			AnalyticsTracker.trackEvent("ui_action", "context_menu_click", tag + item.getTitle(), null, this.getApplication());
			contextMenuShown = true;
			if (item.getTitle().equals(this.getResources().getString(R.string.add_cloud))) {
				if (selectedCloud != null) {
					selectedCloud = null;
				}
				selectionPending = false;
				addCloud();
				cloudView.invalidate();
				result = true;
			} else if (item.getTitle().equals(this.getResources().getString(R.string.add_mask))) {
				if (selectedCloud != null) {
					selectedCloud = null;
				}
				selectionPending = false;
				addMask();
				cloudView.invalidate();
				result = true;
			} else if (item.getTitle().equals(this.getResources().getString(R.string.edit))) {
				selectionPending = false;
				
				if (selectedCloud != null) {
					// Shape types below 100 are text clouds (addCloud creates type 1) and open the
					// text dialog; 100 and above are masks (addMask creates type 100) and open the
					// mask dialog.
					if (selectedCloud.getShapeType() < 100) {
						BubbleDialogs.showTextDialog(selectedCloud, cloudManager, this, cloudView,  "", withTitle);
						selectedCloud = null;
						cloudView.invalidate();
					} else {
						editCloud(selectedCloud);
						selectedCloud = null;
						cloudView.invalidate();
					}
				} else {
					BubbleDialogs.showToast(this, R.string.select_a_cloud_to_edit_first, Toast.LENGTH_LONG);
				}
				result = true;
			} else if (item.getTitle().equals(this.getResources().getString(R.string.delete))) {
				selectionPending = false;
				if (selectedCloud != null) {
					// Removes the selected shape from cloudManager; selectedCloud itself is left
					// as it is.
					cloudManager.removeItem(selectedCloud);
					cloudView.invalidate();
				} else {
					BubbleDialogs.showToast(this, R.string.select_a_cloud_to_delete_first, Toast.LENGTH_LONG);
				}
				result = true;
			} else if (item.getTitle().equals(this.getResources().getString(R.string.contextmenu_setframe))) {
				// select frame and frame color
				if (selectedCloud != null) {
					selectedCloud = null;
				}
				selectionPending = false;
				BubbleDialogs.showFrameDialog(frameLayer, this, cloudView);
				result = true;
			} else if (item.getTitle().equals(this.getResources().getString(R.string.reorder))) {
				if (selectedCloud != null) {
					selectedCloud = null;
				}
				selectionPending = false;
				// Reorders the items held by cloudManager and then redraws.
				cloudManager.sortItems();
				cloudView.invalidate();
				result = true;
			} else {
		    	result = false;
			}
			return result;
		}

		/**
		 * If the menu closes with a selection but no item was chosen, it counts as a cancel: the
		 * selection is dropped and the view redrawn.
		 */
		@Override
		public void onContextMenuClosed(Menu menu) {
			if (selectedCloud != null) {
				if (!contextMenuShown) {
					// we use this as a hint that it's been cancelled, rather than an item selected.
					selectedCloud = null;
					selectionPending = false;
					cloudView.invalidate();
				}
			}
			contextMenuShown = false;
		}
			
		// adds a new cloud with a random phrase from the database
		public void addCloud() {
			// Opens the database in mode 1 and takes the first random dialog, keeping the text
			// after its first "-". For example, "12-Hello" becomes "Hello", and a string with no
			// "-" stays whole because indexOf returns -1 and -1 + 1 = 0. Any exception, including
			// an empty list, falls back to the resource string.
			TalkInPicDatabase sqldb = new TalkInPicDatabase(this, 1, this.language, this.maskType);
			// add a new cloud
			List<String> phraseList = new ArrayList<String>();
			String newCloudDialog = getResources().getString(R.string.say_merry_christmas);
			
			try {
				phraseList = sqldb.getRandomDialogs();
				String dialog = phraseList.get(0);
				int phraseIndex = dialog.indexOf("-") + 1;  
				newCloudDialog = dialog.substring(phraseIndex, dialog.length());
			} catch (Exception e) {
				newCloudDialog = getResources().getString(R.string.say_merry_christmas);
			}

			if(sqldb !=null){
				sqldb.close();
				}
			
			// Type 1 marks a text cloud. The tip is placed one bounds size past the position; for
			// example, 200x100 bounds at (300,300) put the tip at (500,400). clampItem runs after
			// addItem, and then the text dialog opens on the new cloud.
			BubbleShape blankCloud = new BubbleShape(1, normalize(pictureSize), fontSize, 
					cloudLineWidth, cloudAlpha, cloudColor, cloudSecondaryColor, cloudEffect);
			blankCloud.setText(newCloudDialog);
			blankCloud.setFontResource(cloudTypeface, this.getApplicationContext());
			blankCloud.setPosition((int)previewWidth, (int)previewHeight);
			blankCloud.setTipPosition((int)(previewWidth + blankCloud.boundsWidth), (int)(previewHeight + blankCloud.boundsHeight));
			cloudManager.addItem(blankCloud);
			cloudManager.clampItem(blankCloud);
			BubbleDialogs.showTextDialog(blankCloud, cloudManager, this, cloudView, newCloudDialog, withTitle);
		}
		

		// edits the selected cloud
		public void editCloud(BubbleShape bubble) {
			// Opens the mask dialog for an existing shape with the presets and matching
			// thumbnails, so that a different preset can be picked.
			BubbleDialogs.showMaskDialog(memoryClass, this, bubble, cloudManager, cloudView, thumbnails, normalize(pictureSize), presets);
		}
		

		// adds a new preset image as a mask
		public void addMask() {
			// Builds a 300x300 type-100 shape with zero rotation and fresh paints. It is not added
			// to cloudManager here; the mask dialog receives it together with cloudManager.
			BubbleShape blank = new BubbleShape(100, normalize(pictureSize), fontSize, cloudLineWidth, cloudAlpha, 
					cloudColor, cloudSecondaryColor, cloudEffect);
			blank.setCenteredSize(300, 300, 0);
			blank.setRotation(0);
			blank.rebuildPaints();
			BubbleDialogs.showMaskDialog(memoryClass, this, blank, cloudManager, cloudView, thumbnails, normalize(pictureSize), presets);
		}
		

		// renders the edited photo to a temporary file and offers it to share
		public void shareImage() {
			// Draws on a mutable copy so the displayed photo is untouched: the frame goes first
			// and the items on top, so the items are never covered by the frame.
			Bitmap bmp = photo.copy(photo.getConfig(), true);
			Canvas canvas = new Canvas (bmp);
			frameLayer.drawEffect(canvas);
			cloudManager.drawItems(canvas, memoryClass, this.getResources(), presets);

			createFolderWithNoMedia(appFolder + "/.temp");
			// The same directory that createFolderWithNoMedia just created, written as an absolute
			// path with a trailing slash.
			String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appFolder + "/.temp/";
			this.shareFileName = filePrefix + "Send.jpg";
			this.outputFile = new File (filePath, this.shareFileName);
			// The old file is removed first so a stale image can never be shared if writing stops
			// partway.
			outputFile.delete();
			OutputStream os = null;
			// Quality 100 is the highest JPEG quality; the copy is recycled on both the failure
			// and success paths to release its pixel memory.
			try {
				// saves the file to SD card
				os = new FileOutputStream(outputFile);
				// If writing fails, the stream is closed, a toast tells of it and nothing is
				// shared.
				if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, os)) throw new IOException();
				os.flush();
				os.close();
			} catch (Exception e) {
				// not added to the media directory
				try {
					if (os != null) os.close();
				} catch (IOException ignored) {
				}
				bmp.recycle();
				BubbleDialogs.showToast(this, R.string.failed_to_store_to_sd, Toast.LENGTH_LONG);
				return;
			}
			bmp.recycle();
			
			shareUri = Uri.fromFile(outputFile);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpg");
		shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
		 shareIntent.putExtra(Intent.EXTRA_TEXT, shareSignature);
		 shareIntent.putExtra(Intent.EXTRA_SUBJECT,shareSubject);
        startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.share_talk_via)));
		}


		
		// generates new phrase clouds for the photo
		public void regeneratePhrases() {
			// Builds the spawner from the current phrasesText and the cloud settings, lets it fill
			// cloudManager, then stores its text back so onSaveInstanceState keeps it. Overlaps
			// are resolved only after all clouds are added.
			MessageSpawner spawner = new MessageSpawner(cloudManager, normalize(faceSensitivity), fontSize, language, talkChoice, 
					phrasesText, maskType, cloudLineWidth, cloudAlpha, cloudColor, cloudSecondaryColor, cloudEffect);
			spawner.populate(this, language, presets);
			phrasesText = spawner.getText();
			cloudManager.resolveAllOverlaps();
		}
		
		// handles the greeting selected in TalkListOfGreetings
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent extraData) {
			// Only request code 1, which onGreetingsClick uses, is handled: the chosen
			// "SelectedGreetings" string becomes the banner text. A cancelled result or any other
			// code changes nothing.
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case 1: {
					// select banner text
					bannerText = extraData.getStringExtra("SelectedGreetings");
					this.cloudManager.setMainText(bannerText, normalize(pictureSize));
					break;
				}							
				}
			}
		}

		/**
		 * backPressedOnce is set after the check, so the first press only warns and a second press
		 * leaves.
		 */
		@Override
		public void onBackPressed() {
			if (backPressedOnce) {
				super.onBackPressed();
			} else {
				BubbleDialogs.showToast(this, R.string.press_back_again_to_exit_all_changes_lost, Toast.LENGTH_SHORT);
			}
			backPressedOnce = true;
		}

		
        /**
         * The launching intent must carry "language", a numeric "choice2", "typeTalk", "choice1"
         * and optionally "picOrientation". Preferences are mapped to settings before presets load,
         * and the view is built last, so a failed build finishes the activity before any layout is
         * set.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // determine how much RAM we have available to play with
			ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
			// The per-app memory class in megabytes, replacing the default of 16; it is passed to
			// every scaled bitmap decode.
			memoryClass = activityManager.getMemoryClass();

    		Resources res = getResources();
            Bundle extras = getIntent().getExtras();
            language = extras.getString("language");
            talkChoice = Integer.valueOf(extras.getString("choice2"));
            talkType = extras.getInt("typeTalk");
            maskType = extras.getString("choice1");
    		picOrientation = extras.getFloat("picOrientation");

    		inputUri = getIntent().getData();

			// On re-creation, the texts come back from the bundle keys written in
			// onSaveInstanceState; otherwise a banner greeting may be loaded.
			if (savedInstanceState != null) {
				phrasesText = savedInstanceState.getString("oldPhrasesDialog");
				bannerText = savedInstanceState.getString("oldBannerText");
			} else {
				if (showBanner) {
					bannerText = loadGreeting(this);
				}
			}
            
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            shareSubject = prefs.getString("APP_PREFERENCES_SUBJECT", getResources().getString(R.string.preferences_subject_default_value)); 
            shareSignature = prefs.getString("APP_PREFERENCES_SIGNATURE", getResources().getString(R.string.preferences_signature_default_value));
            showBanner = prefs.getBoolean("APP_PREFERENCES_SHOW_TITLE", false);
            
            // Each preference below is a string option; one that matches no option leaves the
            // field at its earlier value.
            String listPrefString = prefs.getString("APP_PREFERENCES_FACE_DETECTING_SENSIBILITY", "3");
      		if (listPrefString.equals("1")) {
      			faceSensitivity = 400;
    		} else if (listPrefString.equals("2")) {
    			faceSensitivity = 700; 
    		} else if (listPrefString.equals("3")) {
    			faceSensitivity = 1000; 
    		} else if (listPrefString.equals("4")) {
    			faceSensitivity = 1200; 
    		}

        		listPrefString = prefs.getString("APP_PREFERENCES_FONT_SIZE", "3");
        		if (listPrefString.equals("1")) {
        			fontSize = 10;
            	} else if (listPrefString.equals("2")) {
    				fontSize = 15;
            	} else if (listPrefString.equals("3")) {
    				fontSize = 20;
            	} else if (listPrefString.equals("4")) {
    				fontSize = 25;
            	}

    			// Only options "1" to "3" exist here, for 427, 640 or 1024.
    			listPrefString = prefs.getString("APP_PREFERENCES_PICTURE_SIZE", "3");
                if (listPrefString.equals("1")) {
                	pictureSize = 427;
                	} else if (listPrefString.equals("2")) {
                		pictureSize = 640;
                		} else if (listPrefString.equals("3")) {
                			pictureSize = 1024;
                		}
                
        		listPrefString = prefs.getString("APP_PREFERENCES_THICKNESS_CLOUD_LINE",	"3");
              	if (listPrefString.equals("0")) {
              		cloudLineWidth = 0f;
                	} else if (listPrefString.equals("1")) {
                		cloudLineWidth = 0.5f;
	            	} else if (listPrefString.equals("2")) {
	        			cloudLineWidth = 1f;
	            	} else if (listPrefString.equals("3")) {
	        			cloudLineWidth = 4f;
	            	} else if (listPrefString.equals("4")) {
	        			cloudLineWidth = 7f;
	            	}

        		// Alpha levels 255, 200, 155 and 80 for options "1" to "4".
        		listPrefString = prefs.getString("APP_PREFERENCES_TRANSPARENCY_CLOUD",	"1");
              	if (listPrefString.equals("1")) {
                	cloudAlpha = 0xFF;
            	} else if (listPrefString.equals("2")) {
                	cloudAlpha = 0xC8;
            	} else if (listPrefString.equals("3")) {
                	cloudAlpha = 0x9B;
            	} else if (listPrefString.equals("4")) {
                	cloudAlpha = 0x50;
            	}

            	// Each option sets a pair: the cloud's main color and its secondary color.
            	listPrefString = prefs.getString("APP_PREFERENCES_COLOR_COMBINATION", "1");
            	if (listPrefString.equals("1")) {
            		cloudColor = res.getColor(R.color.colorc_white);
            		cloudSecondaryColor = res.getColor(R.color.colorc_black);
            	} else if (listPrefString.equals("2")) {
            		cloudColor = res.getColor(R.color.colorc_black);
            		cloudSecondaryColor = res.getColor(R.color.colorc_white);
            	} else if (listPrefString.equals("3")) {
            		cloudColor = res.getColor(R.color.colorc_pink);
            		cloudSecondaryColor = res.getColor(R.color.colorc_white);
            	} else if (listPrefString.equals("4")) {
            		cloudColor = res.getColor(R.color.colorc_blue);
            		cloudSecondaryColor = res.getColor(R.color.colorc_yellow);
            	} else if (listPrefString.equals("5")) {
            		cloudColor = res.getColor(R.color.colorc_black);
            		cloudSecondaryColor = res.getColor(R.color.colorc_green);
            	} else if (listPrefString.equals("6")) {
            		cloudColor = res.getColor(R.color.colorc_blue);
            		cloudSecondaryColor = res.getColor(R.color.colorc_cyan);
            	} else if (listPrefString.equals("7")) {
            		cloudColor = res.getColor(R.color.colorc_red);
            		cloudSecondaryColor = res.getColor(R.color.colorc_yellow);
            	} else if (listPrefString.equals("8")) {
            		cloudColor = res.getColor(R.color.colorc_green);
            		cloudSecondaryColor = res.getColor(R.color.colorc_blue);
            	} else if (listPrefString.equals("9")) {
            		cloudColor = res.getColor(R.color.colorc_cyan);
            		cloudSecondaryColor = res.getColor(R.color.colorc_pink);
            	} else if (listPrefString.equals("10")) {
            		cloudColor = res.getColor(R.color.colorc_yellow);
            		cloudSecondaryColor = res.getColor(R.color.colorc_black);
            	}
            	
            	listPrefString = prefs.getString("APP_PREFERENCES_CLOUD_EFFECT", "2");
            	// Integer.parseInt throws NumberFormatException if the stored string is not
            	// numeric; the same holds for the typeface and frame effect.
            	cloudEffect = Integer.parseInt(listPrefString); 

            	listPrefString = prefs.getString("APP_PREFERENCES_CLOUD_TYPEFACE", "0");
            	cloudTypeface = Integer.parseInt(listPrefString); 
     	
                listPrefString = prefs.getString("APP_PREFERENCES_THICKNESS_FRAME", "2");
        		if (listPrefString.equals("0")) {
        			frameThickness = 10;
        		} else if (listPrefString.equals("1")) {
        			frameThickness = 20;
        		} else if (listPrefString.equals("2")) {
        			frameThickness = 30;
        		} else if (listPrefString.equals("3")) {
        			frameThickness = 50;
        		} else if (listPrefString.equals("4")) {
        			frameThickness = 70;
        		}
        		

        		// Uses the same four alpha levels as the cloud transparency, but stores them in
        		// the static frameAlpha.
        		listPrefString = prefs.getString("APP_PREFERENCES_TRANSPARENCY_FRAME",	"1");
              	if (listPrefString.equals("1")) {
              		frameAlpha = 0xFF;
            	} else if (listPrefString.equals("2")) {
            		frameAlpha = 0xC8;
            	} else if (listPrefString.equals("3")) {
            		frameAlpha = 0x9B;
            	} else if (listPrefString.equals("4")) {
            		frameAlpha = 0x50;
            	}

            	listPrefString = prefs.getString("APP_PREFERENCES_COLOR_FRAME", "2");
              	// Options "3" to "8" use the platform Color constants; the rest come from color
              	// resources.
              	if (listPrefString.equals("1")) {
              		this.frameColor = res.getColor(R.color.colorc_black);
              	} else if (listPrefString.equals("2")) {
              		this.frameColor = res.getColor(R.color.colorc_white);
              	} else if (listPrefString.equals("3")) {
              		this.frameColor = Color.YELLOW;
              	} else if (listPrefString.equals("4")) {
              		this.frameColor = Color.RED;
              	} else if (listPrefString.equals("5")) {
              		this.frameColor = Color.MAGENTA;
              	} else if (listPrefString.equals("6")) {
              		this.frameColor = Color.BLUE;
              	} else if (listPrefString.equals("7")) {
              		this.frameColor = Color.CYAN;
              	} else if (listPrefString.equals("8")) {
              		this.frameColor = Color.GREEN;
              	} else if (listPrefString.equals("9")) {
              		this.frameColor = res.getColor(R.color.colorc_yellow);
              	} else if (listPrefString.equals("10")) {
              		this.frameColor = res.getColor(R.color.colorc_orange);
              	} else if (listPrefString.equals("11")) {
              		this.frameColor = res.getColor(R.color.colorc_red);
              	} else if (listPrefString.equals("12")) {
              		this.frameColor = res.getColor(R.color.colorc_pink);
              	} else if (listPrefString.equals("13")) {
              		this.frameColor = res.getColor(R.color.colorc_violet);
              	} else if (listPrefString.equals("14")) {
              		this.frameColor = res.getColor(R.color.colorc_blue);
              	} else if (listPrefString.equals("15")) {
              		this.frameColor = res.getColor(R.color.colorc_cyan);
              	} else if (listPrefString.equals("16")) {
              		this.frameColor = res.getColor(R.color.colorc_green);
              	} 
              	
              	listPrefString =  prefs.getString("APP_PREFERENCES_EFFECT_FRAME", "1");
            	this.frameEffect = Integer.parseInt(listPrefString); 
            	
            	
            restored = false;
            
            
			// The presets and thumbnails must be in place before any mask dialog or share draws
			// them.
			if (maskType.equals("C")) {
    			loadCatPresets(talkType);
    		} else {
    			loadWildCatPresets(talkType);
    		}
			
			// check if we're restoring from an orientation change
			Object previousState = getLastNonConfigurationInstance();
			if (previousState != null) {
				if (previousState instanceof PreviewState) {
					retainedState = (PreviewState)previousState;
					restored = true;
				}
			}
			
           // Both an IOException and an OutOfMemoryError from building the view are caught and
           // shown as a toast, leaving cloudView null for the check below.
           try {
				cloudView = new DrawingView(this, this);
			} catch (IOException e1) {
				e1.printStackTrace();
				BubbleDialogs.showToast(this, R.string.file_containing_photo_not_found, Toast.LENGTH_LONG);
		    } catch (OutOfMemoryError e) {
		      BubbleDialogs.showToastText(this, "Low on memory!", Toast.LENGTH_LONG);
		    }
			// Without a photo there is nothing to edit, so the screen closes after the toast.
			if (cloudView == null || photo == null) {
				finish();
				return;
			}
		   
			// gives the view its layout id so it can be found later
			cloudView.setId(R.id.layoutViewTalk);
			
		    setContentView(R.layout.generate_talk_adport);

			Button anotherTalkButton = (Button)this.findViewById(R.id.btnAnotherTalk);
			anotherTalkButton.setOnClickListener(anotherTalkClick);

			Button shareButton = (Button)this.findViewById(R.id.btnShare);
			shareButton.setOnClickListener(shareClick);

		    Button moreButton = (Button)this.findViewById(R.id.btnMore);
			moreButton.setOnClickListener(moreClick);
		
			// create the AdView
		    FrameLayout fl = (FrameLayout)this.findViewById(R.id.adFrame);
			// The returned banner object is kept so onDestroy can hide it.
			adBanner = AdBannerHelper.showAdBanner(this, fl);
			
			LinearLayout frame = (LinearLayout)this.findViewById(R.id.llGenerateTalkAdInsertImage);
			frame.addView(cloudView);
			
			// register the drag view to generate a context menu on long click
			registerForContextMenu(cloudView);
        }
        /**
         * Opens the greetings list for the current language and mask type; request code 1 is the
         * one onActivityResult handles.
         */
        public void onGreetingsClick(View v) {
    		// launch the list of greetings
    		Intent greetingsIntent = new Intent(this, TalkListOfGreetings.class);
    		
    		Bundle greetingsData = new Bundle();
    		greetingsData.putString("language", language);
    		greetingsData.putString("typeOfMask", maskType);
    		
    		greetingsIntent.putExtras(greetingsData);
    		startActivityForResult(greetingsIntent, 1);
    	}
        
		/**
		 * The menu key opens the custom generate menu instead of the options menu and resets the
		 * back-press warning.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result = false;
		    if (keyCode == KeyEvent.KEYCODE_MENU) {
		    	backPressedOnce = false;
		    	BubbleDialogs.showGenerateMenu(this, TalkInPicGenerateDialog.this, TalkInPicGenerateDialog.this.getApplication());
		        result = true;
		    } else {
				result = super.onKeyDown(keyCode, event);
		    }
			return result;
		}
		

		/**
		 * Returns null when cloudManager is null; otherwise it returns a PreviewState carrying the
		 * item and frame layers, which is also kept in retainedState.
		 */
		@Override
		public Object onRetainNonConfigurationInstance() {
			PreviewState state = null;
			if (cloudManager != null) {
				state = retainedState = new PreviewState(this);
				state.cloudManager = cloudManager;
				state.frameLayer = frameLayer;
			}
			return state;
		}


		@Override
		protected void onSaveInstanceState (Bundle outState) {
			// store the phrases and the banner text
			outState.putString("oldPhrasesDialog", phrasesText);
			// Of the screen's own data, only the phrase and banner texts go into the bundle; the
			// drawn items are handed over through onRetainNonConfigurationInstance instead.
			outState.putString("oldBannerText", bannerText);
			super.onSaveInstanceState(outState);
		}

		@Override
		protected void onStart() {
		    // Analytics start and stop reports pair with onStop.
		    super.onStart();
		    GoogleAnalytics.getInstance(this).reportActivityStart(this);
		}

		/**
		 * Dismissing the dialogs before super.onStop keeps none of them open on a stopped
		 * activity.
		 */
		@Override
		public void onStop() {
		    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	    	BubbleDialogs.dismissTalkDialog();
	    	BubbleDialogs.dismissFrameDialog();
	    	BubbleDialogs.dismissGenerateMenu();
	    	
		    super.onStop();
		}

        @Override
        public void onDestroy() {
			// A screen closed in onCreate has no layout or view to take apart.
			if (cloudView == null || photo == null) {
				super.onDestroy();
				return;
			}
			// Teardown order: hide the ad, unregister the menu, detach the view, then recycle the
			// photo's pixel memory.
			AdBannerHelper.hideAdBanner(adBanner, (FrameLayout)this.findViewById(R.id.adFrame));
       	    unregisterForContextMenu(cloudView);

			LinearLayout frame = (LinearLayout)this.findViewById(R.id.llGenerateTalkAdInsertImage);
			frame.removeView(cloudView);

			if (photo != null) {
				photo.recycle();
				photo = null;
			}
			
			cloudView = null;
			
			super.onDestroy();
		}

		// listener of the "more" button
		public View.OnClickListener moreClick = new ShareClickListener(this);

		// listener of the "another talk" button
		public View.OnClickListener anotherTalkClick = new RefreshClickListener(this);
		
		// listener of the "share" button
		public View.OnClickListener shareClick = new GenerateClickListener2(this);

		/**
		 * Passed to each MediaScannerConnection created in connectMediaScanner.
		 */
		private MediaScannerConnection.MediaScannerConnectionClient scannerClient = new MediaScanListener(this);

		// connect to the media scan utility
		final void connectMediaScanner() {
			// close previous instance.
			if (this.mediaScanner != null) mediaScanner.disconnect();

			// connect returns at once; the scanner reports back through scannerClient once it is
			// connected.
			mediaScanner = new MediaScannerConnection(this, scannerClient);
			mediaScanner.connect();
		}

		/**
		 * Read from the "picOrientation" extra in onCreate; Bundle.getFloat gives 0 when the extra
		 * is absent.
		 */
		float picOrientation = 0;
}
