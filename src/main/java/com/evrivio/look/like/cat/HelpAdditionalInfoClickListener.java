/*
 * Handles a click by logging it through AnalyticsTracker with the application, then starting the
 * TalkInPicHelpOnAdditionalInfo activity from the stored context.
 */
package com.evrivio.look.like.cat;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * A simple OnClickListener to open the help on additional info activity
 */
final class HelpAdditionalInfoClickListener implements View.OnClickListener {

    final private Context context;
    /**
     * The application is kept only to pass to the analytics call.
     */
    final private Application application;

    HelpAdditionalInfoClickListener(final Application application, final Context context) {
        this.application = application;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.trackButtonClick(view, this.application);
        // An explicit intent naming the class, so the help screen gets no data or extras.
        final Intent helpActivityIntent = new Intent(this.context, TalkInPicHelpOnAdditionalInfo.class);
        this.context.startActivity(helpActivityIntent);
    }
}
