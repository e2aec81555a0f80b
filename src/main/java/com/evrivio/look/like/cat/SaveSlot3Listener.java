package com.evrivio.look.like.cat;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

/** packaged listener that applies the entered text as a type-3 bubble, or removes it when empty. */
final class SaveSlot3Listener implements DialogInterface.OnClickListener {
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

    SaveSlot3Listener(final EditText nameInput, final BubbleShape style,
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
        // An empty name removes the bubble from the store; any other text, even blanks, applies
        // shape type 3.
        if (!tmpString.equals("")) {
            style.setShapeType(3);
            style.setText(tmpString);
            style.setFontResource(BubbleDialogs.typefaceIndex, context);
            // Alpha is 80 plus the bar value, so progress 50 gives 130.
            style.setFillAlpha(sizeBar.getProgress() + 80);
            // The bar value over 1000 sets the stroke width, so progress 1000 gives 1.0.
            style.setStrokeWidth(spacingBar.getProgress() / 1000.0F + 0.0F);
            // The base text size is 10, so progress 3000 gives 13.0.
            style.setTextSize(offsetBar.getProgress() / 1000.0F + 10.0F);
            style.setFillColor(BubbleDialogs.bubbleBackgroundColor);
            style.setStrokeColor(BubbleDialogs.bubbleTextColor);
            style.setMaskType(BubbleDialogs.effectIndex);
            // Clamping happens only after every field is set.
            styleStore.clampItem(style);
        } else {
            styleStore.removeItem(style);
        }
        // The redraw runs whether the bubble was saved or removed.
        view.invalidate();
    }
}
