/*
 * Raises the activity's rotationOffset by 90 and shows the current bitmap turned by 90. After a
 * left turn this brings the offset back to where it was, as AddInfoScreenTest checks.
 */
package com.evrivio.look.like.cat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Turns the photo a quarter turn to the right: the preview is redrawn turned and the offset sent
 * with picOrientation grows by 90.
 */
class RotateRightClickListener implements View.OnClickListener {
    final TalkInPicPictureAddInfo activity;

    RotateRightClickListener(TalkInPicPictureAddInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackButtonClick(v, activity.getApplication());
        activity.rotationOffset += 90;
        // The shown drawable must be a BitmapDrawable; a 320x240 preview becomes 240x320.
        Bitmap shown = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
        activity.imageView.setImageBitmap(BitmapUtils.rotateBitmap(shown, 90, false, false));
    }
}
