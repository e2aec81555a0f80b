/*
 * Writes the second spinner's position into the activity's choice2 as a decimal string, so the two
 * always match. The constructor first moves the spinner to the choice2 already held, so the
 * spinner's own first report repeats that value.
 */
package com.evrivio.look.like.cat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Sets the talk mode from the second spinner: the position is the mode MessageSpawner reads as
 * talkChoice ("0" numbered masks with bubbles, "1" masks only, "2" bubbles only).
 */
class SpinnerChoice2Listener implements AdapterView.OnItemSelectedListener {
    final TalkInPicPictureAddInfo activity;

    SpinnerChoice2Listener(TalkInPicPictureAddInfo activity) {
        // The activity must be stored before the selection call below, and choice2 must already
        // hold a whole-number string, or parseInt throws NumberFormatException.
        this.activity = activity;
        // Built after the adapter is set. The spinner reports its first selection once laid out,
        // so it starts at the mode read from preferences, not at position 0, which would
        // overwrite choice2.
        ((Spinner) activity.findViewById(R.id.spnChoice2)).setSelection(Integer.parseInt(activity.choice2));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 2 becomes "2"; because the constructor parses this string back, choice2 has to
        // stay numeric.
        activity.choice2 = String.valueOf(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
