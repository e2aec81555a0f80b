/*
 * Handles a click by logging it through AnalyticsTracker, starting a SaveImageTask for the
 * generate dialog and then closing the generate menu, in that order.
 */
package com.evrivio.look.like.cat;

import android.app.Application;
import android.view.View;

import java.util.Objects;

/**
 * A simple OnClickListener to save the image.
 */
final class GenerateClickListener implements View.OnClickListener {

    final private Application application;
    final private TalkInPicGenerateDialog dialog;

    GenerateClickListener(final Application application, final TalkInPicGenerateDialog dialog) {
        this.application = application;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.trackButtonClick(view, this.application);
        // requireNonNull throws here if no dialog was given, so no task starts and the menu stays
        // open.
        new SaveImageTask(Objects.requireNonNull(dialog)).execute(new Void[0]);
        BubbleDialogs.dismissGenerateMenu();
    }


}
