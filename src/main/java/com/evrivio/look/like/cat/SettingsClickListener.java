/*
 * Logs the tap through AnalyticsTracker, then opens the PreferencesApp screen using the stored
 * context.
 */
package com.evrivio.look.like.cat;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener
{
    final Application app;
    final Context context;

    SettingsClickListener(Application app, Context context) {
        this.app = app;
        this.context = context;
    }

    @Override
    public void onClick(View view)
    {
        AnalyticsTracker.trackButtonClick(view, app);
        // No intent flags are added, so the stored context must be one that can start an activity
        // as it is, such as an Activity.
        Intent i = new Intent(context, PreferencesApp.class);
        context.startActivity(i);
    }
}
