package com.evrivio.look.like.cat;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.InputStream;

public class TalkInPicCopyRight extends SocialButtonsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.copyright);
		TextView txtCopyright = (TextView) findViewById(R.id.txtCopyRight);

		InputStream is = getResources().openRawResource(R.raw.copyright_info);

		try {

			// read raw resource text

			String buffer = readStream(is);

			// Reached only if readStream returns; on any exception the text view keeps its layout
			// text.
			txtCopyright.setText(buffer);


		} catch (Exception ignored) {}
		// Set after the try, so links stay clickable even when reading fails.
		txtCopyright.setMovementMethod(LinkMovementMethod.getInstance());


        ImageButton imgButton;
        imgButton = (ImageButton) this.findViewById(R.id.btnFacebook);
        imgButton.setOnClickListener(facebookClickListener);

        imgButton = (ImageButton) this.findViewById(R.id.btnTwitter);
        imgButton.setOnClickListener(twitterClickListener);

        imgButton = (ImageButton) this.findViewById(R.id.btnInstagram);
        imgButton.setOnClickListener(instagramClickListener);

	}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
