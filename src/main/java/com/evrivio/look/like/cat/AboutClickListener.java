/*
 * Handles a click on the about button. It first reports the clicked view to AnalyticsTracker with
 * the stored application, then starts the TalkInPicAbout activity from the stored context.
 */
package com.evrivio.look.like.cat;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/** Listener of the "about" button. */
final class AboutClickListener implements View.OnClickListener {
    final Application application;

    final Context context;

    AboutClickListener(Application application, Context context) {
        this.application = application;
        this.context = context;
    }

    @Override
    public void onClick(final View v) {
        AnalyticsTracker.trackButtonClick(v, application);
        context.startActivity(new Intent(context, TalkInPicAbout.class));
    }
}
