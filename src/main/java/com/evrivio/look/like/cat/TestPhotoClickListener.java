package com.evrivio.look.like.cat;

import android.net.Uri;
import android.view.View;

/**
 * Opens the clicked sample photo: its resource as an android.resource: URI goes to
 * processSelectedUri, the same way a gallery or camera photo does.
 */
class TestPhotoClickListener implements View.OnClickListener {
  final TalkInPicMain activity;

  TestPhotoClickListener(TalkInPicMain activity) {
    this.activity = activity;
  }

  /** The sample views and their photos, in the same order. */
  static final int[] VIEWS = {R.id.imgTestPhoto1, R.id.imgTestPhoto2, R.id.imgTestPhoto3, R.id.imgTestPhoto4,
      R.id.imgTestPhoto5, R.id.imgTestPhoto6, R.id.imgTestPhoto7, R.id.imgTestPhoto8, R.id.imgTestPhoto9,
      R.id.imgTestPhoto10};
  /**
   * PHOTOS[i] must be the photo of VIEWS[i]; if VIEWS were longer, a click on one of its extra ids
   * would throw ArrayIndexOutOfBoundsException.
   */
  static final int[] PHOTOS = {R.drawable.test_photo_1, R.drawable.test_photo_2, R.drawable.test_photo_3,
      R.drawable.test_photo_4, R.drawable.test_photo_5, R.drawable.test_photo_6, R.drawable.test_photo_7,
      R.drawable.test_photo_8, R.drawable.test_photo_9, R.drawable.test_photo_10};

  @Override
  public void onClick(View v) {
    AnalyticsTracker.trackButtonClick(v, activity.getApplication());
    // The loop has no break, but ids are unique so at most one entry matches; a view absent from
    // VIEWS only gets its click tracked.
    for (int i = 0; i < VIEWS.length; i++) {
      if (VIEWS[i] == v.getId()) {
        activity.processSelectedUri(Uri.parse("android.resource://" + activity.getPackageName() + "/" + PHOTOS[i]));
      }
    }
  }
}
