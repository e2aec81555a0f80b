/*
 * Records the click, then asks the add-info activity to open the generate screen with typeTalk 0;
 * RegenerateTalkClickListener differs only in passing 1.
 */
package com.evrivio.look.like.cat;

import android.view.View;

/**
 * Opens the generate screen with typeTalk 0, the photo masks ("ac_").
 */
class GenerateTalkClickListener implements View.OnClickListener {
    final TalkInPicPictureAddInfo activity;

    GenerateTalkClickListener(TalkInPicPictureAddInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackButtonClick(v, activity.getApplication());
        activity.openGenerateDialog(0);
    }
}
