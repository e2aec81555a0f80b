/*
 * Marks one frame type as chosen in the frame dialog. The label shows that type's name, the
 * highlight in the row moves to the clicked view, and the index goes into
 * BubbleDialogs.frameTypeIndex, which ApplySettingsListener later passes to the brush.
 */
package com.evrivio.look.like.cat;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Selects the frame type of the associated index. */
final class FrameTypeListener implements View.OnClickListener {
    final TextView frameLabel;

    final String[] frameNames;

    final int frameIndex;

    final LinearLayout frameRow;

    FrameTypeListener(final TextView frameLabel, final String[] frameNames,
                      final int frameIndex, final LinearLayout frameRow) {
        this.frameLabel = frameLabel;
        this.frameNames = frameNames;
        this.frameIndex = frameIndex;
        this.frameRow = frameRow;
    }

    @Override
    public void onClick(View v) {
        // frameIndex is 1-based, so index 1 shows frameNames[0].
        frameLabel.setText(v.getResources().getString(R.string.frametype)
                + frameNames[frameIndex - 1]);
        // Each child is cast to TextView and reset to light grey before the clicked view is
        // highlighted, so the row must hold only TextViews.
        for (int i = 0; i < frameRow.getChildCount(); i++) {
            TextView tmpTextView = (TextView) frameRow.getChildAt(i);
            tmpTextView.setBackgroundColor(Color.LTGRAY);
        }
        ((TextView) v).setBackgroundColor(v.getResources().getColor(
                R.color.color_select));
        BubbleDialogs.frameTypeIndex = frameIndex;
    }
}
