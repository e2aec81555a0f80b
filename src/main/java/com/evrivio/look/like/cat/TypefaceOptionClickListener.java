/*
 * Handles a tap on one typeface option. It labels the main button with the typeface string
 * resource and the chosen name, resets all options to light gray, highlights the tapped view,
 * stores the index in BubbleDialogs.typefaceIndex and restyles the edit field with the loaded
 * typeface.
 */
package com.evrivio.look.like.cat;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TypefaceOptionClickListener implements View.OnClickListener {
    final TextView typefaceMainButton;
    final String[] array_typefaces_names;
    final int option;
    final LinearLayout lay_typeface;
    final EditText one_line_edit;
    final Context context;
    TypefaceOptionClickListener(TextView typefaceMainButton, String[] array_typefaces_names, int option, LinearLayout lay_typeface, EditText one_line_edit, Context context) {
        this.typefaceMainButton = typefaceMainButton;
        this.array_typefaces_names = array_typefaces_names;
        this.option = option;
        this.lay_typeface = lay_typeface;
        this.one_line_edit = one_line_edit;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Unlike the effect options, this option indexes the names array directly, starting at 0.
        this.typefaceMainButton.setText(view.getResources().getString(R.string.typeface) + this.array_typefaces_names[this.option]);

        // Each child is cast to TextView, so a child of any other type makes the cast throw.
        for(int j=0;j<lay_typeface.getChildCount();j++)
            ((TextView)lay_typeface.getChildAt(j)).setBackgroundColor(Color.LTGRAY);
        ((TextView)view).setBackgroundColor(view.getResources().getColor(R.color.color_select));

        BubbleDialogs.typefaceIndex = option;
        // typefaceIndex is assigned first because this loader call reads it back. The field's
        // current text is also passed to the loader.
        one_line_edit.setTypeface(TypefaceLoader.loadTypeface(this.context, BubbleDialogs.typefaceIndex, one_line_edit.getText().toString()));
    }
}
