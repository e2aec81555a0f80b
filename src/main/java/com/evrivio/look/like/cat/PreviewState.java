/*
 * Holds the frame and item layers that DrawingView reuses on a restored start.
 */
package com.evrivio.look.like.cat;

class PreviewState {
  final TalkInPicGenerateDialog dialog;
  ParticleBrush frameLayer;
  ItemLayer cloudManager;

  PreviewState(TalkInPicGenerateDialog dialog) {
    this.dialog = dialog;
  }
}
