package com.evrivio.look.like.cat;

import android.view.View;
import android.widget.EditText;

/**
 * A simple OnClickListener to set the bubble text color and apply it to the EditText box
 */
final class TextColorListener implements View.OnClickListener {

    final private int color;
    final private EditText editText;

    TextColorListener(int color, EditText editText) {
        this.color = color;
        this.editText = editText;
    }

    @Override
    public void onClick(View unusedView) {
        // The shared static colour is stored first, so any code reading
        // BubbleDialogs.bubbleTextColor sees it. The edit box then previews it.
        BubbleDialogs.bubbleTextColor = this.color;
        editText.setTextColor(BubbleDialogs.bubbleTextColor);
    }
}
