/*
 * Flips the colour picker in the bubble dialog between background and text mode. The current mode
 * is read from the toggle button's own text. When it reads editcloud_dialog_b, the button switches
 * to editcloud_dialog_f, the hint becomes the background label and the colour row is rebuilt.
 * Otherwise everything switches back the other way. The button's text serves as the mode flag, so
 * each click alternates between the two branches.
 */
package com.evrivio.look.like.cat;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Switches the colour row between the bubble's background and its text. */
final class ThemeToggleListener implements View.OnClickListener {
    final TextView toggleButton;

    final Context context;

    final TextView hintLabel;

    final EditText editor;

    final LinearLayout colorRow;

    final int boxWidth;

    final int boxHeight;

    ThemeToggleListener(final TextView toggleButton, final Context context,
                        final TextView hintLabel, final EditText editor,
                        final LinearLayout colorRow, final int boxWidth,
                        final int boxHeight) {
        this.toggleButton = toggleButton;
        this.context = context;
        this.hintLabel = hintLabel;
        this.editor = editor;
        this.colorRow = colorRow;
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;
    }

    @Override
    public void onClick(final View v) {
        // contentEquals compares the characters of the button's CharSequence, so any text other
        // than editcloud_dialog_b leads to the foreground branch.
        if (context.getResources().getString(R.string.editcloud_dialog_b).contentEquals(toggleButton.getText())) {
            toggleButton.setText(context.getResources().getString(R.string.editcloud_dialog_f));
            hintLabel.setText(context.getResources().getString(R.string.editcloud_dialog_background));
            // true rebuilds the row for background colours, and false in the other branch rebuilds
            // it for text colours.
            BubbleDialogs.populateFilteredColorRow(true, editor, colorRow, boxWidth, boxHeight, context);
            toggleButton.setTextColor(Color.BLACK);
            toggleButton.setBackgroundColor(Color.LTGRAY);
        } else {
            toggleButton.setText(context.getResources().getString(R.string.editcloud_dialog_b));
            hintLabel.setText(context.getResources().getString(R.string.editcloud_dialog_foreground));
            BubbleDialogs.populateFilteredColorRow(false, editor, colorRow, boxWidth, boxHeight, context);
            toggleButton.setTextColor(Color.WHITE);
            toggleButton.setBackgroundColor(Color.GRAY);
        }
    }
}
