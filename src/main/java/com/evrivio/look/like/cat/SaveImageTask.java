/*
 * Saves the edited picture off the UI thread. The background step draws the frame and items onto a
 * copy of the photo, writes it as a JPEG at quality 100 into the app folder on external storage,
 * and starts a media scan. The UI-thread step then shows a toast with either the saved path or a
 * failure message. The file name and File are stored on the dialog, where the scan listener reads
 * outputFile.
 */
package com.evrivio.look.like.cat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SaveImageTask extends AsyncTask<Void, Void, Boolean> {

  final TalkInPicGenerateDialog dialog;

  public SaveImageTask(TalkInPicGenerateDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  protected Boolean doInBackground(Void... args) {
    return saveImage(args);
  }

  @Override
  protected void onPostExecute(Boolean result) {

    showResult(result);
  }

  protected Boolean saveImage(Void... args) {

    // Drawing goes onto a mutable copy, so dialog.photo itself stays free of the frame and items.
    // The copy is recycled after the write either succeeds or fails.
    Bitmap unscaledBM = dialog.photo.copy(dialog.photo.getConfig(), true);
    Canvas unscaledCanvas = new Canvas(unscaledBM);
    dialog.frameLayer.drawEffect(unscaledCanvas);

    dialog.cloudManager.drawItems(unscaledCanvas, dialog.memoryClass, dialog.getResources(),
        dialog.presets);

    TalkInPicGenerateDialog.createDirectory(TalkInPicGenerateDialog.appFolder);
    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
        + TalkInPicGenerateDialog.appFolder + "/";

    // The name is the prefix, the current time in milliseconds and .jpg; for example, 123456789
    // gives the prefix followed by 123456789.jpg.
    dialog.shareFileName = TalkInPicGenerateDialog.filePrefix + System.currentTimeMillis() + ".jpg";
    dialog.outputFile = new File(filePath, dialog.shareFileName);

    OutputStream outputStream = null;

    try {
      outputStream = new FileOutputStream(dialog.outputFile);
      // compress reports a failed write, such as a full storage, by returning false
      if (!unscaledBM.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) throw new IOException();

      outputStream.flush();
      outputStream.close();
      unscaledBM.recycle();

      // The scan starts only after the stream is flushed and closed, so the scanner sees the
      // finished file.
      dialog.connectMediaScanner();
    } catch (Exception e) {
      // Any failure closes the stream, recycles the copy and reports false.
      try {
        if (outputStream != null) outputStream.close();
      } catch (IOException ignored) {
      }
      unscaledBM.recycle();
      return false;
    }

    return true;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
 
  }

  /**
   * On success, the toast text is the resource string followed directly by the full output path.
   */
  protected void showResult(Boolean result) {
    if (result) {  
      String resultText = dialog.getResources().getString(R.string.successful_store_to_sd) + dialog.outputFile.toString();
      BubbleDialogs.showToastText(dialog, resultText, Toast.LENGTH_LONG);    
    } else {
      BubbleDialogs.showToast(dialog, R.string.failed_to_store_to_sd, Toast.LENGTH_LONG);
    }

  }

}
