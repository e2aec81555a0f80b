package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Google Play Services ads, which is not served here: the banner view, a plain empty
 * view.
 */
public class h extends View {
	public h(Context context) {
		super(context);
	}
}
