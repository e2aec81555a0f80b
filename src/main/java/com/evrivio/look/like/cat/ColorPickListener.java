package com.evrivio.look.like.cat;

import android.view.View;
import android.widget.TextView;

/** Selects a frame color and shows it on the swatch. */
final class ColorPickListener implements View.OnClickListener {
    final int color;

    final TextView swatch;

    ColorPickListener(final int color, final TextView swatch) {
        this.color = color;
        this.swatch = swatch;
    }

    @Override
    public void onClick(View v) {
        // The choice is kept in a shared static so that ApplySettingsListener can read it later;
        // the swatch previews that same stored value.
        BubbleDialogs.frameColor = color;
        swatch.setBackgroundColor(BubbleDialogs.frameColor);
    }
}
