/*
 * One execute builds a TalkInPicDatabase on an AsyncTask worker thread, forces it open for writing
 * and closes it again, handing no result back to the UI thread.
 */
package com.evrivio.look.like.cat;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Opens the database once off the UI thread, so that TalkInPicDatabase.onCreate fills it on the
 * first start, then closes it again.
 */
public class DatabaseInitTask extends AsyncTask<Void, Void, Void> {

  final Context context;
  final TalkInPicMain activity;

  public DatabaseInitTask(Context context, TalkInPicMain activity) {
    this.context = context;
    this.activity = activity;
  }

  @Override
  protected Void doInBackground(Void... args) {
    // Language and mask type only matter for queries; opening creates or upgrades the tables.
    TalkInPicDatabase database = new TalkInPicDatabase(context, 0, "EN", "ALL");
    database.getWritableDatabase();
    // Closing right away leaves no connection open, so each later query builds its own helper with
    // its own count, language and mask type, as DatabaseTest does.
    database.close();
    return null;
  }
}
