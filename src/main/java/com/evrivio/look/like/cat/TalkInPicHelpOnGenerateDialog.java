/*
 * Shows help on the generate dialog read from a raw resource with clickable links, wires the three
 * social buttons to listeners inherited from SocialButtonsActivity, and reports the screen's start
 * and stop to Google Analytics.
 */
package com.evrivio.look.like.cat;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.InputStream;

public class TalkInPicHelpOnGenerateDialog extends SocialButtonsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_on_generate_talk);
		TextView tv = (TextView) findViewById(R.id.txtHelpOnGenerateTalk);

		InputStream inputReadme = getResources().openRawResource(R.raw.help_on_generate_talk);

		// Any exception while reading leaves the layout's own text in place.
		try {

			// read raw resource text

			String buffer = readStream(inputReadme);

			tv.setText(buffer);


		} catch (Exception ignored) {}
		// Applied outside the try, so it holds even if the text could not be read.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		
		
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

    @Override
    public void onStart() {
        super.onStart();
        // The start is reported after super.onStart and the stop before super.onStop, inside the
        // activity's visible period.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }


}
