/*
 * Records the button click with the tracker, then hands off to the dialog's shareImage.
 */
package com.evrivio.look.like.cat;

import android.view.View;

class GenerateClickListener2 implements View.OnClickListener {

  final TalkInPicGenerateDialog dialog;

  GenerateClickListener2(TalkInPicGenerateDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    AnalyticsTracker.trackButtonClick(v, dialog.getApplication());
    dialog.shareImage();
  }
}
