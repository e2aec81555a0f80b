/*
 * Activity base whose three public listeners each open one string resource as a URL through an
 * ACTION_VIEW intent, so subclass screens only attach them to their buttons. readStream drains any
 * InputStream into a String.
 */
package com.evrivio.look.like.cat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the info screens: listeners that open the app's Facebook, Twitter and Instagram pages,
 * and reading of their raw texts.
 */
public class SocialButtonsActivity extends Activity {

	public View.OnClickListener facebookClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openPage(R.string.url_facebook);
		}
	};

	public View.OnClickListener twitterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openPage(R.string.url_twitter);
		}
	};

	public View.OnClickListener instagramClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openPage(R.string.url_instagram);
		}
	};

	/** Opens the URL held by the string resource in a browser. */
	void openPage(int urlResId) {
		// Uri.parse does not validate the text, and startActivity throws ActivityNotFoundException
		// when no installed app handles the view intent.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(urlResId)));
		startActivity(intent);
	}

	/** Returns the whole text of the stream, read as UTF-8, and closes the stream. */
	String readStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		try {
			// read returns up to 1024 bytes at a time and -1 at the end; only count bytes are
			// copied because the last read may fill the buffer only partly.
			while ((count = is.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			// The stream is closed even when read throws, and the IOException still propagates to
			// the caller.
			is.close();
		}
		// Decoding once over all bytes means a multibyte UTF-8 character split across two reads
		// still comes out whole.
		return out.toString("UTF-8");
	}
}
