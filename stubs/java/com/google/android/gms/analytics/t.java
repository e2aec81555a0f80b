package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Play Services analytics, which is not served here: the tracker under its
 * short name. Tracker extends it. A hit that is sent goes to android.util.Log with its fields.
 */
public class t {
	final String trackingId;
	private String screenName;
	/** The three switches that a, b and c set; c is the one uv sets from collectAdIdentifiers. */
	final boolean[] switches = new boolean[3];

	t(String trackingId) {
		this.trackingId = trackingId;
	}

	public void a(boolean enabled) {
		switches[0] = enabled;
	}

	public void b(boolean enabled) {
		switches[1] = enabled;
	}

	public void c(boolean enabled) {
		switches[2] = enabled;
	}

	public void a(String screenName) {
		this.screenName = screenName;
	}

	public void a(Map<String, String> hit) {
		Log.i("Tracker", trackingId + " " + screenName + " " + hit);
	}
}
