/*
 * Commits the text-bubble dialog as shape type 2. When the field holds text, the bubble takes that
 * text together with the chosen font, alpha, stroke width, text size, fill and stroke colours and
 * effect, all read from the dialog's bars and the shared BubbleDialogs fields, and the layer then
 * clamps it. An empty field drops the bubble from the layer. Either way the view is invalidated
 * for a redraw.
 */
package com.evrivio.look.like.cat;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

/** Applies the entered text as a type-2 bubble, or removes it when empty. */
final class SaveSlot2Listener implements DialogInterface.OnClickListener {
    final EditText textInput;

    final BubbleShape bubble;

    final Context context;

    final SeekBar alphaBar;

    final SeekBar strokeWidthBar;

    final SeekBar textSizeBar;

    final ItemLayer itemLayer;

    final View view;

    SaveSlot2Listener(final EditText textInput, final BubbleShape bubble,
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
        // Whitespace-only text still counts as text here.
        if (!text.equals("")) {
            bubble.setShapeType(2);
            bubble.setText(text);
            bubble.setFontResource(BubbleDialogs.typefaceIndex, context);
            // Fill alpha starts at 80, so progress 100 yields 180.
            bubble.setFillAlpha(alphaBar.getProgress() + 80);
            // Stroke width is the progress in thousandths, so progress 2500 gives 2.5.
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
