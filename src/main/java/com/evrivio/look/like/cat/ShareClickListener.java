/*
 * On click, records the tap and opens the generate menu, passing the dialog as both of the first
 * two arguments.
 */
package com.evrivio.look.like.cat;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

  final TalkInPicGenerateDialog dialog;

  ShareClickListener(TalkInPicGenerateDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    AnalyticsTracker.trackButtonClick(v, dialog.getApplication());
    BubbleDialogs.showGenerateMenu(dialog, dialog, dialog.getApplication());
  }
}
