package com.evrivio.look.like.cat;

import android.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;

import java.util.ArrayList;

/** Puts the picked mask on the bubble and adds it to the layer. */
final class ItemSelectListener implements View.OnClickListener {
    final BubbleShape bubble;

    final int position;

    final SeekBar sizeBar;

    final int minSize;

    final SeekBar rotationBar;

    final ArrayList<ImageItem> items;

    final ItemLayer itemLayer;

    final View view;

    final AlertDialog dialog;

    ItemSelectListener(final BubbleShape bubble, final int position,
                       final SeekBar sizeBar, final int minSize, final SeekBar rotationBar,
                       final ArrayList<ImageItem> items, final ItemLayer itemLayer,
                       final View view, final AlertDialog dialog) {
        this.bubble = bubble;
        this.position = position;
        this.sizeBar = sizeBar;
        this.minSize = minSize;
        this.rotationBar = rotationBar;
        this.items = items;
        this.itemLayer = itemLayer;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // Item shape types start at 101.
        bubble.setShapeType(position + 101);
        // Size is the bar value plus the smallest size, so progress 20 with minSize 40 gives 60.
        bubble.expand(sizeBar.getProgress() + minSize);
        // Rotation is shifted by 30, so progress 0 gives -30 and progress 30 gives 0.
        bubble.setRotation(rotationBar.getProgress() - 30);
        // The transform comes from the same position that set the shape type, so position must be
        // a valid index into items.
        bubble.setTransform(items.get(position).shiftX, items.get(position).shiftY,
                           items.get(position).scaleX, items.get(position).scaleY);
        // Adding only when the item is absent stops a second pick from putting the same bubble in
        // the layer twice.
        if (!itemLayer.containsItem(bubble)) {
            itemLayer.addItem(bubble);
        }
        // The reorder runs after any add so that a new item is placed too.
        itemLayer.moveBigItemsFront();
        view.invalidate();
        dialog.dismiss();
    }
}
