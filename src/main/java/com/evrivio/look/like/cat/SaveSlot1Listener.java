package com.evrivio.look.like.cat;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

/** packaged listener that applies the entered text as a type-1 bubble, or removes it when empty. */
final class SaveSlot1Listener implements DialogInterface.OnClickListener {
    /** Cached value for later use. */
    final EditText nameInput;

    /** Cached reference to the style being edited. */
    final BubbleShape style;

    /** Cached value for later use. */
    final Context context;

    /** Cached reference to the UI control. */
    final SeekBar sizeBar;

    /** Cached reference to the UI control. */
    final SeekBar spacingBar;

    /** Cached reference to the UI control. */
    final SeekBar offsetBar;

    /** Cached reference to the style collection. */
    final ItemLayer styleStore;

    /** Cached value for later use. */
    final View view;

    SaveSlot1Listener(final EditText nameInput, final BubbleShape style,
                      final Context context, final SeekBar sizeBar, final SeekBar spacingBar,
                      final SeekBar offsetBar, final ItemLayer styleStore, final View view) {
        this.nameInput = nameInput;
        this.style = style;
        this.context = context;
        this.sizeBar = sizeBar;
        this.spacingBar = spacingBar;
        this.offsetBar = offsetBar;
        this.styleStore = styleStore;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String tmpString = nameInput.getText().toString();
        // Only an exactly empty string removes the bubble; spaces alone still count as text and
        // are saved.
        if (!tmpString.equals("")) {
            style.setShapeType(1);
            style.setText(tmpString);
            style.setFontResource(BubbleDialogs.typefaceIndex, context);
            // Alpha is the seek value plus 80, so progress 100 gives 180.
            style.setFillAlpha(sizeBar.getProgress() + 80);
            // Progress is scaled down by 1000, so progress 500 gives a stroke width of 0.5.
            style.setStrokeWidth(spacingBar.getProgress() / 1000.0F + 0.0F);
            // Text size starts at 10, so progress 2000 gives 12.0.
            style.setTextSize(offsetBar.getProgress() / 1000.0F + 10.0F);
            style.setFillColor(BubbleDialogs.bubbleBackgroundColor);
            style.setStrokeColor(BubbleDialogs.bubbleTextColor);
            style.setMaskType(BubbleDialogs.effectIndex);
            // Clamping runs after every setter so that it sees the final values.
            styleStore.clampItem(style);
        } else {
            styleStore.removeItem(style);
        }
        // The view redraws in both branches, so an added and a removed bubble both show at once.
        view.invalidate();
    }
}
