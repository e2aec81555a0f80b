/*
 * On click, records the tap and has the dialog regenerate its phrases, then invalidates cloudView
 * so the next draw shows them.
 */
package com.evrivio.look.like.cat;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
  final TalkInPicGenerateDialog dialog;

  RefreshClickListener(TalkInPicGenerateDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    AnalyticsTracker.trackButtonClick(v, dialog.getApplication());
    dialog.regeneratePhrases();
    dialog.cloudView.invalidate();
  }
}
