/*
 * Handles a tap on one effect option. It puts the effect string resource plus the chosen effect
 * name on the main button, resets every option in the layout to light gray, highlights the tapped
 * view, and records the choice in BubbleDialogs.effectIndex.
 */
package com.evrivio.look.like.cat;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class EffectOptionClickListener implements View.OnClickListener {
    final TextView effectMainButton;
    final String[] array_effect;
    final int option;
    final LinearLayout lay_effect;

    EffectOptionClickListener(TextView effectMainButton, String[] array_effect, int option, LinearLayout lay_effect) {
        this.effectMainButton = effectMainButton;
        this.array_effect = array_effect;
        this.option = option;
        this.lay_effect = lay_effect;
    }

    @Override
    public void onClick(View view) {
        // The label uses array_effect[option - 1], so option is one-based and must be at least 1.
        // effectIndex stores option unchanged.
        this.effectMainButton.setText(view.getResources().getString(R.string.effect) + this.array_effect[this.option - 1]);

        // Every child of lay_effect is cast to TextView, so the layout must hold only TextViews or
        // the cast throws; clearing all of them first means only the tapped view keeps the
        // selection color.
        for(int j=0;j<lay_effect.getChildCount();j++)
            ((TextView)lay_effect.getChildAt(j)).setBackgroundColor(Color.LTGRAY);

        ((TextView)view).setBackgroundColor(view.getResources().getColor(R.color.color_select));
        BubbleDialogs.effectIndex = option;
    }
}
