/*
 * Commits the text-bubble dialog for shape type 1. Non-empty input sets the bubble's text, font,
 * fill alpha, stroke width, text size, colours and effect from the seek bars and the BubbleDialogs
 * statics, and then clamps the bubble in the layer. Empty input removes the bubble from the layer
 * instead. The view is invalidated in both cases so the change is redrawn.
 */
package com.evrivio.look.like.cat;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

/** Applies the entered text as a type-1 bubble, or removes it when empty. */
final class SaveSlot1Listener implements DialogInterface.OnClickListener {
    final EditText textInput;

    final BubbleShape bubble;

    final Context context;

    final SeekBar alphaBar;

    final SeekBar strokeWidthBar;

    final SeekBar textSizeBar;

    final ItemLayer itemLayer;

    final View view;

    SaveSlot1Listener(final EditText textInput, final BubbleShape bubble,
                      final Context context, final SeekBar alphaBar, final SeekBar strokeWidthBar,
                      final SeekBar textSizeBar, final ItemLayer itemLayer, final View view) {
        this.textInput = textInput;
        this.bubble = bubble;
        this.context = context;
        this.alphaBar = alphaBar;
        this.strokeWidthBar = strokeWidthBar;
        this.textSizeBar = textSizeBar;
        this.itemLayer = itemLayer;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = textInput.getText().toString();
        // Any typed character, even a space, counts as non-empty; only a truly empty field removes
        // the bubble.
        if (!text.equals("")) {
            bubble.setShapeType(1);
            bubble.setText(text);
            bubble.setFontResource(BubbleDialogs.typefaceIndex, context);
            // Bar values are offset. Alpha progress 0 gives 80, and text-size progress 5000 gives
            // 5000 / 1000 + 10 = 15.
            bubble.setFillAlpha(alphaBar.getProgress() + 80);
            bubble.setStrokeWidth(strokeWidthBar.getProgress() / 1000.0F);
            bubble.setTextSize(textSizeBar.getProgress() / 1000.0F + 10.0F);
            bubble.setFillColor(BubbleDialogs.bubbleBackgroundColor);
            bubble.setStrokeColor(BubbleDialogs.bubbleTextColor);
            bubble.setEffect(BubbleDialogs.effectIndex);
            itemLayer.clampItem(bubble);
        } else {
            itemLayer.removeItem(bubble);
        }
        view.invalidate();
    }
}
