package com.evrivio.look.like.cat;

import android.content.DialogInterface;
import android.view.View;
import android.widget.SeekBar;

/** apply settings listener used on frame dialogs. */
final class ApplySettingsListener implements DialogInterface.OnClickListener {
    /** Cached value for later use. */
    final ParticleBrush preview;

    /** Cached reference to the UI control. */
    final SeekBar sizeBar;

    /** Cached reference to the UI control. */
    final SeekBar offsetBar;

    /** Cached value for later use. */
    final View view;

    ApplySettingsListener(final ParticleBrush preview, final SeekBar sizeBar,
                          final SeekBar offsetBar, final View view) {
        this.preview = preview;
        this.sizeBar = sizeBar;
        this.offsetBar = offsetBar;
        this.view = view;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Alpha is progress plus 80 and brush size is progress plus 10, so progress 0 gives 80 and
        // 10.
        preview.setAlpha(sizeBar.getProgress() + 80);
        preview.setBrushSize(offsetBar.getProgress() + 10);
        // These are the shared values last set by ColorPickListener and FrameTypeListener.
        preview.setColor(BubbleDialogs.frameColor);
        preview.setEffect(BubbleDialogs.frameTypeIndex);
        // The preview is refreshed before the view is invalidated so that the redraw uses the new
        // settings.
        preview.refresh();
        view.invalidate();
        BubbleDialogs.dismissFrameDialog();
    }
}
