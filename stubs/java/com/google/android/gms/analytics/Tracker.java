package com.google.android.gms.analytics;

/**
 * Stand-in for Google Play Services analytics, which is not served here: the tracker under its
 * public name.
 */
public class Tracker extends t {
	Tracker(String trackingId) {
		super(trackingId);
	}
}
