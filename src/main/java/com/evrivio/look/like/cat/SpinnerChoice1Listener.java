/*
 * Keeps the activity's choice1 in step with the first spinner. Every position other than 0 gives
 * "W", and onNothingSelected leaves the last value in place.
 */
package com.evrivio.look.like.cat;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sets the mask type from the first spinner: position 0 (cats) gives "C", position 1 (wild cats)
 * gives "W", the letters the database rows use.
 */
class SpinnerChoice1Listener implements AdapterView.OnItemSelectedListener {
    final TalkInPicPictureAddInfo activity;

    SpinnerChoice1Listener(TalkInPicPictureAddInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // AddInfoScreenTest selects position 1 and expects "W" in the started intent's choice1
        // extra.
        activity.choice1 = (position == 0) ? "C" : "W";
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
