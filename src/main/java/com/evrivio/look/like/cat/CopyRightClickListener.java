/*
 * Handles a click on the copy-rights button. The clicked view is reported to AnalyticsTracker with
 * the stored application first, and then TalkInPicCopyRight is started from the stored context.
 */
package com.evrivio.look.like.cat;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/** Listener of the "copy-rights" button. */
final class CopyRightClickListener implements View.OnClickListener {
    final Application application;

    final Context context;

    CopyRightClickListener(Application application, Context context) {
        this.application = application;
        this.context = context;
    }

    @Override
    public void onClick(final View v) {
        AnalyticsTracker.trackButtonClick(v, application);
        context.startActivity(new Intent(context, TalkInPicCopyRight.class));
    }
}
