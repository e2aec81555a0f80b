/*
 * Shows an about screen: fills two text views from raw text resources and wires the three social
 * buttons to listeners inherited from SocialButtonsActivity.
 */
package com.evrivio.look.like.cat;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.InputStream;

public class TalkInPicAbout extends SocialButtonsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		TextView txtAboutApp = (TextView) findViewById(R.id.txtAboutApp);
		TextView txtFaceDetectSensibility = (TextView) findViewById(R.id.txtFaceDetectSensibility);

		// Both streams are opened before either is read.
		InputStream isAboutApp = getResources().openRawResource(R.raw.about_app);
		InputStream isFaceDetectionSensibility = getResources().openRawResource(R.raw.about_face_detect_sensibility);

		// Both reads share one try, so if the first read fails the second is skipped, and any
		// exception leaves the layout's own text in place.
		try {

			// read raw resource text

			String textAboutApp = readStream(isAboutApp);
			txtAboutApp.setText(textAboutApp);

			String textFaceDetectSensibility = readStream(isFaceDetectionSensibility);
			txtFaceDetectSensibility.setText(textFaceDetectSensibility);

		} catch (Exception ignored) {}
		
		// One variable is reused for each of the three button lookups.
		ImageButton imgButton;
		imgButton = (ImageButton) this.findViewById(R.id.btnFacebook);
		imgButton.setOnClickListener(facebookClickListener);

		imgButton = (ImageButton) this.findViewById(R.id.btnTwitter);
		imgButton.setOnClickListener(twitterClickListener);

		imgButton = (ImageButton) this.findViewById(R.id.btnInstagram);
		imgButton.setOnClickListener(instagramClickListener);

	}

    /**
     * Only defers to the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
