/*
 * Reads the dialog's outputFile and mediaScanner when the connection calls back, so both must be
 * set before connecting. After the scan, the dialog's scanner field is reset to null.
 */
package com.evrivio.look.like.cat;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scans the saved image once the media scanner is connected, then disconnects.
 */
class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
  final TalkInPicGenerateDialog dialog;

  MediaScanListener(TalkInPicGenerateDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onMediaScannerConnected() {
    dialog.mediaScanner.scanFile(dialog.outputFile.getAbsolutePath(), null);
  }

  @Override
  public void onScanCompleted(String path, Uri uri) {
    dialog.mediaScanner.disconnect();
    dialog.mediaScanner = null;
  }
}
