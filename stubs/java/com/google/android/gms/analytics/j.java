package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Play Services analytics, which is not served here: the analytics entry
 * point under its short name. GoogleAnalytics extends it.
 */
public class j {
	private com.google.android.gms.d.dz logger;

	public static j a(Context context) {
		return GoogleAnalytics.getInstance(context);
	}

	public t a(String trackingId) {
		return new Tracker(trackingId);
	}

	public void a(com.google.android.gms.d.dz logger) {
		this.logger = logger;
	}
}
