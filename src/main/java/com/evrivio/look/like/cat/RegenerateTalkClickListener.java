/*
 * Records the click, then asks the add-info activity to open the generate screen with typeTalk 1,
 * the mirror of GenerateTalkClickListener.
 */
package com.evrivio.look.like.cat;

import android.view.View;

/**
 * Opens the generate screen with typeTalk 1, the cartoon masks ("ff_").
 */
class RegenerateTalkClickListener implements View.OnClickListener {
    final TalkInPicPictureAddInfo activity;

    RegenerateTalkClickListener(TalkInPicPictureAddInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackButtonClick(v, activity.getApplication());
        activity.openGenerateDialog(1);
    }
}
