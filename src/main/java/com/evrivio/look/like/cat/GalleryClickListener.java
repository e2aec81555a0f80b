/*
 * Records the click, then asks any app that supplies image content for one image, whose result
 * returns to the activity under request code 1.
 */
package com.evrivio.look.like.cat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

class GalleryClickListener implements View.OnClickListener {
  final TalkInPicMain activity;
  final static int GALLERY_REQUEST = 1;

  GalleryClickListener(TalkInPicMain activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AnalyticsTracker.trackButtonClick(v, activity.getApplication());
    try {
      Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
      photoPickerIntent.setType("image/*");
      activity.startActivityForResult(photoPickerIntent, GALLERY_REQUEST);
    } catch (ActivityNotFoundException | Resources.NotFoundException noe) {
      // If no app handles the request or a resource is missing, a short toast replaces the picker.
      activity.showToast(Toast.LENGTH_SHORT, activity.getResources().getString(R.string.gallery_request_not_succesful));

    }
  }
}
