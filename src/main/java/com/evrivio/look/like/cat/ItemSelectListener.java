package com.evrivio.look.like.cat;

import android.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;

import java.util.ArrayList;

/** packaged listener to select an item*/
final class ItemSelectListener implements View.OnClickListener {
    /** Cached reference to the style being edited.*/
    final BubbleShape style;

    /** Cached value for later use. */
    final int position;

    /** Cached reference to the UI control. */
    final SeekBar sizeBar;

    /** Cached value for later use. */
    final int offset;

    /** Cached reference to the UI control. */
    final SeekBar spacingBar;

    /** Cached value for later use. */
    final ArrayList<ImageItem> items;

    /** Cached reference to the style collection.*/
    final ItemLayer styleStore;

    /** Cached value for later use. */
    final View view;

    /** Cached reference to the UI control. */
    final AlertDialog dialog;

    ItemSelectListener(final BubbleShape style, final int position,
                       final SeekBar sizeBar, final int offset, final SeekBar spacingBar,
                       final ArrayList<ImageItem> items, final ItemLayer styleStore,
                       final View view, final AlertDialog dialog) {
        this.style = style;
        this.position = position;
        this.sizeBar = sizeBar;
        this.offset = offset;
        this.spacingBar = spacingBar;
        this.items = items;
        this.styleStore = styleStore;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // Item shape types start at 101.
        style.setShapeType(position + 101);
        // Size is the bar value plus a fixed offset, so progress 20 with offset 40 gives 60.
        style.expand(sizeBar.getProgress() + offset);
        // Rotation is shifted by 30, so progress 0 gives -30 and progress 30 gives 0.
        style.setRotation(spacingBar.getProgress() - 30);
        // The transform comes from the same position that set the shape type, so position must be
        // a valid index into items.
        style.setTransform(items.get(position).shiftX, items.get(position).shiftY,
                           items.get(position).scaleX, items.get(position).scaleY);
        // Adding only when the item is absent stops a second pick from putting the same style in
        // the store twice.
        if (!styleStore.containsItem(style)) {
            styleStore.addItem(style);
        }
        // The reorder runs after any add so that a new item is placed too.
        styleStore.moveBigItemsFront();
        view.invalidate();
        dialog.dismiss();
    }
}
