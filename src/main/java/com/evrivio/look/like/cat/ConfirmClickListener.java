/*
 * Holds the add-info activity it was made for and, on each click, first sends the click event and
 * then shows that activity's menu through BubbleDialogs.
 */
package com.evrivio.look.like.cat;

import android.view.View;

/**
 * Opens the add-info menu (settings and help), as the menu key does.
 */
class ConfirmClickListener implements View.OnClickListener {
    final TalkInPicPictureAddInfo activity;

    ConfirmClickListener(TalkInPicPictureAddInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackButtonClick(v, activity.getApplication());
        BubbleDialogs.showAddInfoMenu(activity, activity.getApplication());
    }
}
