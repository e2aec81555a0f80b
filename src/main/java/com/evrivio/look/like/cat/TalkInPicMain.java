/*
 * Home screen that lets the user pick a picture from the gallery, the camera or one of ten sample
 * images, and routes the chosen URI either to TalkInPicPictureAddInfo or, when a preference says
 * so, straight to TalkInPicGenerateDialog. Gallery and camera results arrive in onActivityResult,
 * which hands the URI to processSelectedUri. The camera URI is kept in a field and in saved state
 * so it outlives activity recreation. Each onCreate also runs a DatabaseInitTask, and starts and
 * stops are reported to Google Analytics.
 */
package com.evrivio.look.like.cat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;

public class TalkInPicMain extends Activity {
	

    
    /**
     * Read when a CAMERA_REQUEST result arrives; written in onSaveInstanceState and restored in
     * onCreate under the key "cameraUri".
     */
    Uri cameraUri;

	private final String className = this.getClass().getSimpleName();
    /**
     * Sent as "choice1" when going straight to the generate dialog; this class never changes it.
     */
    private String choice1 = "C";

	/**
	 * Shows a centered {@link android.widget.Toast}.
	 * 
	 * @param duration The toast duration
	 * @param text The message to show
	 */
	final void showToast(final int duration, final CharSequence text) {
        Toast toast = Toast.makeText(this, text, duration);
        // Centers the toast and halves its default offsets.
        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
        toast.show();
    }

	/**
	 * Chooses the next screen from the default shared preferences. Without
	 * "APP_PREFERENCES_DIRECTLY_TO_TALK" the URI goes to TalkInPicPictureAddInfo; with it, the
	 * generate dialog gets fixed extras plus "typeTalk" parsed from "APP_PREFERENCES_TYPE_TALK"
	 * and the image's EXIF rotation, so a stored "2" gives typeTalk 2.
	 */
	final void processSelectedUri(Uri uri) {
        int kindOfMask = 0;
        //Get shared preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        boolean directlyToGeneration = prefs.getBoolean("APP_PREFERENCES_DIRECTLY_TO_TALK", false);
        if (directlyToGeneration) {
            // A stored value that is not an integer throws NumberFormatException, which the
            // callers in onActivityResult catch and turn into a toast.
            kindOfMask = Integer.valueOf(prefs.getString("APP_PREFERENCES_TYPE_TALK", "0"));
        }

		if (!directlyToGeneration) {

			Intent intent = new Intent(this, TalkInPicPictureAddInfo.class);

			intent.setData(uri);

			startActivity(intent);
		} else {
			Intent intent = new Intent(this, TalkInPicGenerateDialog.class);
			intent.setData(uri);
			Bundle bundle = new Bundle();
			bundle.putString("choice1", choice1);
			// The second choice and the language are fixed here to "0" and "EN".
			bundle.putString("choice2", "0");
            bundle.putInt("typeTalk", kindOfMask);
            bundle.putString("language", "EN");
			bundle.putFloat("picOrientation", BitmapUtils.getExifRotation(this, uri));
			intent.putExtras(bundle);
			startActivity(intent);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles data from the result of an intent
		Log.d("File path ", "result");
		// Only RESULT_OK is handled; cancelled and other result codes are ignored.
		if (resultCode != RESULT_CANCELED) {
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case GalleryClickListener.GALLERY_REQUEST:
					// A null URI is skipped with no toast.
					Uri uri = data.getData();
					if (uri != null) {
						try {
							processSelectedUri(uri);
						} catch (Exception e) {
							showToast(Toast.LENGTH_SHORT, getResources().getString(R.string.gallery_request_not_succesful));
						}

					}
					break;
				case CameraClickListener.CAMERA_REQUEST:

					// The camera result uses the stored cameraUri rather than the returned
					// intent's data.
					if (cameraUri != null) {
						try {
							processSelectedUri(cameraUri);
						} catch (Exception e) {

							showToast(Toast.LENGTH_SHORT,  getResources().getString(R.string.camera_request_not_succesful));
						}
					}
					break;
				}
			}
		}

	}

	// Hook up button presses to the appropriate event handler.
	public View.OnClickListener galleryClickListener = new GalleryClickListener(this);
	/**
	 * Like the gallery listener above, these are built when the activity object is created, before
	 * onCreate, and each keeps this activity.
	 */
	public View.OnClickListener cameraClickListener = new CameraClickListener(this);
	public View.OnClickListener moreClickListener = new MenuClickListener(this);
    /**
     * One listener is shared by all ten sample photos.
     */
    private View.OnClickListener photoClickListener = new TestPhotoClickListener(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Restores the camera URI saved by onSaveInstanceState; on a fresh start it stays null.
		if (savedInstanceState != null)

			cameraUri = savedInstanceState.getParcelable("cameraUri");

		// Connect the listener to the button.
		((Button) findViewById(R.id.btnLoadFromGallery)).setOnClickListener(galleryClickListener);

		((Button) findViewById(R.id.btnTakePictureFromCamera)).setOnClickListener(cameraClickListener);

		((ImageButton) findViewById(R.id.btnMore)).setOnClickListener(moreClickListener);

        ImageView imgTestPhoto1 = (ImageView)findViewById(R.id.imgTestPhoto1);
        ImageView imgTestPhoto2 = (ImageView)findViewById(R.id.imgTestPhoto2);
        ImageView imgTestPhoto3 = (ImageView)findViewById(R.id.imgTestPhoto3);
        ImageView imgTestPhoto4 = (ImageView)findViewById(R.id.imgTestPhoto4);
        ImageView imgTestPhoto5 = (ImageView)findViewById(R.id.imgTestPhoto5);
        ImageView imgTestPhoto6 = (ImageView)findViewById(R.id.imgTestPhoto6);
        ImageView imgTestPhoto7 = (ImageView)findViewById(R.id.imgTestPhoto7);
        ImageView imgTestPhoto8 = (ImageView)findViewById(R.id.imgTestPhoto8);
        ImageView imgTestPhoto9 = (ImageView)findViewById(R.id.imgTestPhoto9);
        ImageView imgTestPhoto10 = (ImageView)findViewById(R.id.imgTestPhoto10);

        imgTestPhoto1.setOnClickListener(photoClickListener);
        imgTestPhoto2.setOnClickListener(photoClickListener);
        imgTestPhoto3.setOnClickListener(photoClickListener);
        imgTestPhoto4.setOnClickListener(photoClickListener);
        imgTestPhoto5.setOnClickListener(photoClickListener);
        imgTestPhoto6.setOnClickListener(photoClickListener);
        imgTestPhoto7.setOnClickListener(photoClickListener);
        imgTestPhoto8.setOnClickListener(photoClickListener);
        imgTestPhoto9.setOnClickListener(photoClickListener);
        imgTestPhoto10.setOnClickListener(photoClickListener);

        DatabaseInitTask databaseInitTask = new DatabaseInitTask(this, this );
        // Started on every onCreate, including recreation after a configuration change.
        databaseInitTask.execute((Void) null, (Void) null, (Void) null);
	}

    // Opens the publisher's other apps in the market, or the home page if no market app is available
    public void onbtnLoadFromMarketOtherAppClick(View view) {
        // If no app handles the market: URI, startActivity throws ActivityNotFoundException and
        // the fallback opens the home page URL from resources as a browsable VIEW intent.
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("market://search?q=pub:ExamplePublisher"));
            startActivity(marketIntent);

        }catch(ActivityNotFoundException e){

            Intent marketIntent = new Intent();
            marketIntent.setAction(Intent.ACTION_VIEW);
            marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            marketIntent.setData(Uri.parse(getResources().getString(R.string.url_home_page)));
            startActivity(marketIntent);
        }

    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved before super so the camera URI survives the activity being destroyed and
		// recreated.
		outState.putParcelable("cameraUri", cameraUri);
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
        // Calls CookieNotice.show on every start.
        com.evrivio.resource.CookieNotice.show(this);
    }

	@Override
	public void onStop() {
		super.onStop();

		// Reported after super.onStop, unlike the help screens; the menu dialog is dismissed
		// afterwards.
		GoogleAnalytics.getInstance(this).reportActivityStop(this);

		// view dismissing
		BubbleDialogs.dismissMenuDialog();

	}

}
