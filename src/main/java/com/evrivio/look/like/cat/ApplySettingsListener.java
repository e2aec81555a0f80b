package com.evrivio.look.like.cat;

import android.content.DialogInterface;
import android.view.View;
import android.widget.SeekBar;

/** Applies the frame dialog's settings to the frame. */
final class ApplySettingsListener implements DialogInterface.OnClickListener {
    final ParticleBrush brush;

    final SeekBar alphaBar;

    final SeekBar sizeBar;

    final View view;

    ApplySettingsListener(final ParticleBrush brush, final SeekBar alphaBar,
                          final SeekBar sizeBar, final View view) {
        this.brush = brush;
        this.alphaBar = alphaBar;
        this.sizeBar = sizeBar;
        this.view = view;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Alpha is progress plus 80 and brush size is progress plus 10, so progress 0 gives 80 and
        // 10.
        brush.setAlpha(alphaBar.getProgress() + 80);
        brush.setBrushSize(sizeBar.getProgress() + 10);
        // These are the shared values last set by ColorPickListener and FrameTypeListener.
        brush.setColor(BubbleDialogs.frameColor);
        brush.setEffect(BubbleDialogs.frameTypeIndex);
        // The brush is refreshed before the view is invalidated so that the redraw uses the new
        // settings.
        brush.refresh();
        view.invalidate();
        BubbleDialogs.dismissFrameDialog();
    }
}
