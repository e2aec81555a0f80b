/*
 * Handles a click by logging it through AnalyticsTracker, then opening the PreferencesApp activity
 * from the stored context.
 */
package com.evrivio.look.like.cat;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * A simple OnClickListener to bring up the app's preferences activity
 */
final class PreferencesClickListener implements View.OnClickListener {

    final private Context context;
    /**
     * The application is kept only to pass to the analytics call.
     */
    final private Application application;

    PreferencesClickListener(final Application application, final Context context) {
        this.application = application;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.trackButtonClick(view, this.application);
        // An explicit intent naming the class, with no extras.
        final Intent settingsActivityIntent = new Intent(this.context, PreferencesApp.class);
        this.context.startActivity(settingsActivityIntent);
    }
}
