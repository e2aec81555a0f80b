/*
 * Puts a category, an action, a label and an optional value into a q under fixed keys and passes
 * the result to MyApplication.getTracker(). A button click becomes a "ui_action" event named after
 * the view's resource id.
 */
package com.evrivio.look.like.cat;

import android.app.Application;
import android.view.View;

import com.google.android.gms.analytics.q;

/**
 * Sends events through the tracker that MyApplication made.
 */
final class AnalyticsTracker {

	private AnalyticsTracker() {
	}

	/**
	 * A click is a "ui_action" event labelled with the button's id name.
	 */
	static void trackButtonClick(View button, Application application) {
		// getResourceEntryName throws Resources.NotFoundException for a view without a resource
		// id, so only views with an id from the layout may be passed here.
		trackEvent("ui_action", "button_click", button.getResources().getResourceEntryName(button.getId()), null, application);
	}

	/**
	 * The value is left out of the hit when it is null.
	 */
	static void trackEvent(String category, String action, String label, Long value, Application application) {
		q hit = new q().a("&t", "event").a("&ec", category).a("&ea", action).a("&el", label);
		if (value != null) {
			hit.a("&ev", String.valueOf(value));
		}
		MyApplication.getTracker().a(hit.a());
	}
}
