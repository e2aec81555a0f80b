/*
 * Opens the app menu through BubbleDialogs on click. Unlike the other button listeners shown, it
 * records no tracking event.
 */
package com.evrivio.look.like.cat;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
  final TalkInPicMain activity;

  MenuClickListener(TalkInPicMain activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
	  BubbleDialogs.showMenu(activity, activity.getApplication());
  }
}
