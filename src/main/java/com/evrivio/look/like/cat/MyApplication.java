/*
 * Sets up one shared analytics Tracker when the process starts and hands it out statically through
 * getTracker.
 */
package com.evrivio.look.like.cat;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MyApplication extends Application {

	 private static GoogleAnalytics analytics;
	 private static Tracker tracker;

    /**
     * Returns null until onCreate has run.
     */
    public static Tracker getTracker() {
            return tracker;
    }

	@Override
	public void onCreate() {
		super.onCreate();
		// Loads the AsyncTask class at startup; any failure is ignored so the rest of onCreate
		// still runs.
		try {
			// Preload the AsyncTask class
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}
		 analytics = GoogleAnalytics.getInstance(this);
		 // The tracker is created from the GoogleAnalytics singleton and then has three flags set
		 // on it.
		 tracker = analytics.newTracker("UA-00000000-0");
		 tracker.a(true);
		 tracker.c(false);
         tracker.b(true);
	}
}
