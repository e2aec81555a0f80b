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

  @Override
  public void onClick(View v) {
    AnalyticsTracker.trackButtonClick(v, activity.getApplication());
    int photo;
    switch (v.getId()) {
    case R.id.imgTestPhoto1:
      photo = R.drawable.test_photo_1;
      break;
    case R.id.imgTestPhoto2:
      photo = R.drawable.test_photo_2;
      break;
    case R.id.imgTestPhoto3:
      photo = R.drawable.test_photo_3;
      break;
    case R.id.imgTestPhoto4:
      photo = R.drawable.test_photo_4;
      break;
    case R.id.imgTestPhoto5:
      photo = R.drawable.test_photo_5;
      break;
    case R.id.imgTestPhoto6:
      photo = R.drawable.test_photo_6;
      break;
    case R.id.imgTestPhoto7:
      photo = R.drawable.test_photo_7;
      break;
    case R.id.imgTestPhoto8:
      photo = R.drawable.test_photo_8;
      break;
    case R.id.imgTestPhoto9:
      photo = R.drawable.test_photo_9;
      break;
    default:
      photo = R.drawable.test_photo_10;
      break;
    }
    activity.processSelectedUri(Uri.parse("android.resource://" + activity.getPackageName() + "/" + photo));
  }
}
