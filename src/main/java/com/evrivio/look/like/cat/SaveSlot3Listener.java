/*
 * Commits the text-bubble dialog with shape type 3. Text in the field is applied to the bubble
 * along with the font, alpha, stroke, text size, colours and effect taken from the seek bars and
 * BubbleDialogs, followed by clampItem on the layer. An empty field removes the bubble instead.
 * The view is invalidated afterwards in both branches.
 */
package com.evrivio.look.like.cat;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

/** Applies the entered text as a type-3 bubble, or removes it when empty. */
final class SaveSlot3Listener implements DialogInterface.OnClickListener {
    final EditText textInput;

    final BubbleShape bubble;

    final Context context;

    final SeekBar alphaBar;

    final SeekBar strokeWidthBar;

    final SeekBar textSizeBar;

    final ItemLayer itemLayer;

    final View view;

    SaveSlot3Listener(final EditText textInput, final BubbleShape bubble,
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
        if (!text.equals("")) {
            bubble.setShapeType(3);
            bubble.setText(text);
            // Font, colours and effect come from BubbleDialogs static fields, so whatever values
            // they hold at the moment of the click are applied.
            bubble.setFontResource(BubbleDialogs.typefaceIndex, context);
            bubble.setFillAlpha(alphaBar.getProgress() + 80);
            bubble.setStrokeWidth(strokeWidthBar.getProgress() / 1000.0F);
            // Text size is progress / 1000 + 10, so progress 0 gives 10 and progress 8000 gives
            // 18.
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
