package com.evrivio.look.like.cat;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

/** packaged listener that applies the entered text as a type-2 bubble, or removes it when empty. */
final class SaveSlot2Listener implements DialogInterface.OnClickListener {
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

    SaveSlot2Listener(final EditText nameInput, final BubbleShape style,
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
        // Empty input removes the bubble instead of saving it; whitespace is not treated as empty.
        if (!tmpString.equals("")) {
            style.setShapeType(2);
            style.setText(tmpString);
            style.setFontResource(BubbleDialogs.typefaceIndex, context);
            // Alpha is the bar value plus 80, so progress 0 gives 80.
            style.setFillAlpha(sizeBar.getProgress() + 80);
            // Stroke width is the bar value divided by 1000, so progress 250 gives 0.25.
            style.setStrokeWidth(spacingBar.getProgress() / 1000.0F + 0.0F);
            // Text size is 10 plus progress divided by 1000, so progress 4000 gives 14.0.
            style.setTextSize(offsetBar.getProgress() / 1000.0F + 10.0F);
            style.setFillColor(BubbleDialogs.bubbleBackgroundColor);
            style.setStrokeColor(BubbleDialogs.bubbleTextColor);
            style.setMaskType(BubbleDialogs.effectIndex);
            // The clamp comes last so that it works on the fully updated values.
            styleStore.clampItem(style);
        } else {
            styleStore.removeItem(style);
        }
        // The redraw runs on either branch so the change shows right away.
        view.invalidate();
    }
}
