/*
 * Records the click with the tracker, then asks a camera app to write a full-size photo into a
 * new, empty media-store image entry. The result comes back to the activity under request code 2.
 * The entry's Uri is stored on the activity before the capture starts.
 */
package com.evrivio.look.like.cat;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

class CameraClickListener implements View.OnClickListener {
  final TalkInPicMain activity;
  final static int CAMERA_REQUEST = 2;

  CameraClickListener(TalkInPicMain activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AnalyticsTracker.trackButtonClick(v, activity.getApplication());
    try {
      Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // The empty entry is inserted before launch so that EXTRA_OUTPUT has a Uri to point at. Each
      // click overwrites the activity's cameraUri with a new entry.
      activity.cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
      takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraUri);
      activity.startActivityForResult(takePhotoIntent, CAMERA_REQUEST);
    } catch (ActivityNotFoundException | Resources.NotFoundException nfe) {
      // When no app handles the capture intent or a resource is missing, a short toast is shown
      // instead and no result arrives.
      activity.showToast(Toast.LENGTH_SHORT, activity.getResources().getString(R.string.camera_request_not_succesful));

    }
  }
}
