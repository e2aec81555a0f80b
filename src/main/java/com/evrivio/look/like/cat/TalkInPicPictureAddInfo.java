/*
 * Shows the picture the user picked or shared, lets them rotate it and set options in two
 * spinners, and opens TalkInPicGenerateDialog with those choices. onCreate takes the image URI
 * from an ACTION_SEND stream extra or from the intent data, then loads a copy scaled to about 400
 * pixels and turned upright by its EXIF rotation. loadScaledBitmap records that rotation in
 * imageRotation, which openGenerateDialog adds to rotationOffset for the "picOrientation" extra.
 * choice1 and choice2 survive recreation through saved state.
 */
package com.evrivio.look.like.cat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.IOException;
import java.io.InputStream;

public class TalkInPicPictureAddInfo extends Activity {

    private final String className = this.getClass().getSimpleName();

    ImageView imageView;
    ProgressDialog progressDialog;

    Uri imageUri;

    private Intent intent;

    int rotationSteps = 0;

    int typeTalk = 0;
    /**
     * choice1 and choice2 are sent to the generate dialog and saved across recreation; on a fresh
     * start choice2 comes from preferences.
     */
    String choice2 = "0";
    private String language = "EN";
    String choice1 = "C";

    /**
     * Set by loadScaledBitmap to the image's EXIF rotation in degrees.
     */
    private float imageRotation = 0;
    /**
     * Extra rotation added to imageRotation when the generate dialog opens; 0 by default.
     */
    float rotationOffset = 0;

    SharedPreferences preferences;

    /**
     * Fills the first spinner from the listSpnChoice1 array; selection changes go to a
     * SpinnerChoice1Listener that receives this activity.
     */
    private void setupChoice1Spinner() {
        Spinner choices1Spinner = (Spinner) findViewById(R.id.spnChoice1);
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,
                R.array.listSpnChoice1, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        choices1Spinner.setAdapter(adapter1);
        choices1Spinner.setOnItemSelectedListener(new SpinnerChoice1Listener(this));
    }

    /**
     * Same setup for the second spinner, using listSpnChoice2 and SpinnerChoice2Listener.
     */
    private void setupChoice2Spinner() {
        Spinner choices2Spinner = (Spinner) findViewById(R.id.spnChoice2);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,
                R.array.listSpnChoice2, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        choices2Spinner.setAdapter(adapter2);
        choices2Spinner.setOnItemSelectedListener(new SpinnerChoice2Listener(this));
    }

    // Hook up button presses to the appropriate event handler.
    private View.OnClickListener turnLeftClickListener = new RotateLeftClickListener(this);
    /**
     * All five listeners are built with this activity when the object is created, before onCreate
     * runs.
     */
    private View.OnClickListener turnRightClickListener = new RotateRightClickListener(this);
    private View.OnClickListener talkPhotoClickListener = new GenerateTalkClickListener(this);
    private View.OnClickListener talkCartoonsClickListener = new RegenerateTalkClickListener(this);
    public View.OnClickListener moreInfoClickListener = new ConfirmClickListener(this);

    /**
     * Decodes the image twice, first only its bounds, then its pixels with a sample size chosen
     * from the upright size against 400. Example: a 3000 by 4000 image with EXIF rotation 90 gives
     * width 4000 and height 3000, ratios 10 and 7.5, so inSampleSize is 10. Images with both sides
     * at most 400 are decoded at full size. As a side effect the rotation is stored in
     * imageRotation.
     */
    public Bitmap loadScaledBitmap(Context context, Uri imgUri) throws IOException {

        int width, height;

        InputStream in = context.getContentResolver().openInputStream(imgUri);

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inPreferredConfig = Bitmap.Config.RGB_565;

        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated.
        o.inJustDecodeBounds = true;

        BitmapFactory.decodeStream(in, null, o);
        // Closed and reopened below because the bounds pass has consumed the stream.
        in.close();

        float orientation = BitmapUtils.getExifRotation(context, imgUri);

        // At 90 or 270 degrees the stored picture is sideways, so its sides are swapped to measure
        // the upright image.
        if(orientation == 90 ||
                orientation == 270){
            width = o.outHeight;
            height = o.outWidth;
        }else{
            width = o.outWidth;
            height = o.outHeight;
        }

        System.gc();

        in = context.getContentResolver().openInputStream(imgUri);

        Bitmap bmp;

        if (width > 400 || height > 400) {
            float widthRatio = (float) width / 400;
            float heightRatio = (float) height / 400;
            float ratio = Math.max(widthRatio, heightRatio);
            if (ratio < 1)
                ratio = 1;
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Rounded up, so a ratio of 2.1 becomes 3.
            opt.inSampleSize = (int) Math.ceil(ratio);

            bmp = BitmapFactory.decodeStream(in, null, opt);

        } else {
            bmp = BitmapFactory.decodeStream(in);
        }
        in.close();

        imageRotation = orientation;

        // Turns the bitmap upright; with rotation 0 the decoded bitmap is returned as it is.
        if(orientation > 0){
            bmp = BitmapUtils.rotateBitmap(bmp, orientation, false, false);
        }

        return bmp;

    }

    /**
     * Sends the image URI as data plus language, both choices and typeTalk to the generate dialog;
     * picOrientation is rotationOffset plus imageRotation, so 90 plus 90 gives 180. The parameter
     * typeTalk is sent, not the field of the same name.
     */
    void openGenerateDialog(int typeTalk){
        Intent intent = new Intent(this, TalkInPicGenerateDialog.class);
        Bundle bundle = new Bundle();

        bundle.putString("language", language);
        bundle.putString("choice2", choice2);
        bundle.putInt("typeTalk", typeTalk);
        bundle.putString("choice1", choice1);
        bundle.putFloat("picOrientation", rotationOffset + imageRotation);

        intent.setData(imageUri);
        intent.putExtras(bundle);
        startActivity(intent);
    }


	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a fresh start choice2 comes from "APP_PREFERENCES_CHOICE_2" with "0" as default;
        // after recreation both choices come from the keys written in onSaveInstanceState.
        if(savedInstanceState == null){
            preferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
            choice2 = preferences.getString("APP_PREFERENCES_CHOICE_2", "0");
        }else{
            choice1 = savedInstanceState.getString("choice1Str");
            choice2 = savedInstanceState.getString("choice2Str");
        }
		
        setContentView(R.layout.picture_add_info);

        imageView = (ImageView) findViewById(R.id.imgPicture);

        this.intent = this.getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // A shared image arrives as an EXTRA_STREAM URI; any other launch uses the intent data, as
        // TalkInPicMain sends it.
        if (Intent.ACTION_SEND.equals(action) && type != null) {

            if (type.startsWith("image/")) {
                Uri extraStreamUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                // Without a stream the failure is logged with the calling package, or an empty
                // name when getCallingActivity is null, and the activity closes before anything
                // loads.
                if (extraStreamUri == null) {
                    ComponentName callingActivity = this.getCallingActivity();
                    AnalyticsTracker.trackEvent("intent_action", "image_capture", "FAILED_from_" +
                            ((callingActivity != null) ? callingActivity.getPackageName() : ""), null , this.getApplication());
                    this.finish();
                    return;
                } else {
                    ComponentName callingActivity = this.getCallingActivity();
                    AnalyticsTracker.trackEvent("intent_action", "image_capture", "started_from_" +
                            ((callingActivity != null) ? callingActivity.getPackageName() : ""), null, this.getApplication());

                    imageUri = extraStreamUri;
                }
            }


		} else {
			imageUri = intent.getData();
		}

		Context context = getBaseContext();
		
		// A load failure shows a long centered toast and finishes the activity.
		try {
			imageView.setImageBitmap(loadScaledBitmap(context, imageUri));
		} catch (IOException ie) {
			Toast toast = Toast.makeText(this,  getResources().getString(R.string.selected_photo_not_available_check_network_connection_or_select_another_photo), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
			this.finish();
		}

		((Button) findViewById(R.id.btnTalkPhoto)).setOnClickListener(talkPhotoClickListener);
		((Button) findViewById(R.id.btnTalkCartoons)).setOnClickListener(talkCartoonsClickListener);
		((Button) findViewById(R.id.btnTurnLeft)).setOnClickListener(turnLeftClickListener);
		((Button) findViewById(R.id.btnTurnRight)).setOnClickListener(turnRightClickListener);
		((ImageButton) findViewById(R.id.btnMore)).setOnClickListener(moreInfoClickListener);

        setupChoice1Spinner();
		setupChoice2Spinner();

	}

	@Override
	public void onDestroy() {
        super.onDestroy();
    }


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens the add-info bubble menu and is consumed; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			BubbleDialogs.showAddInfoMenu(this, getApplication());

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    
    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
        outState.putString("language", language);
        outState.putString("choice2Str", choice2);
        outState.putString("choice1Str", choice1);
		super.onSaveInstanceState(outState);
	}

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        // Stop is reported before super.onStop, and the add-info menu opened from onKeyDown is
        // dismissed.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        BubbleDialogs.dismissAddInfoDialog();
        super.onStop();
    }


}
