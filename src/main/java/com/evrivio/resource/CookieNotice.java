/*
 * Checks the default shared preferences for the accepted flag and, while it is unset, builds a
 * dialog without a title from the layout and view resources, whose button stores the flag and
 * closes the dialog. The static field remembers the last dialog so a repeat call for the same
 * activity returns early.
 */
package com.evrivio.resource;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;

/**
 * The cookie notice: a dialog shown on each start until its button is pressed once.
 */
public final class CookieNotice {

    /**
     * Preference set to true once the notice has been accepted.
     */
    static final String ACCEPTED = "EUCOOKIE_ACCEPTED";

    /**
     * The notice now shown, so a later start of the same activity does not show a second one.
     */
    private static Dialog dialog;

    private CookieNotice() {
    }

    public static void show(Activity activity) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Nothing here ever clears the flag, so once it is accepted every later call returns at
        // once.
        if (prefs.getBoolean(ACCEPTED, false)) {
            return;
        }
        // A notice still showing for another activity does not block this one, so each activity
        // that calls show gets its own notice while the flag is unset.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            return;
        }
        final Dialog notice = new Dialog(activity);
        notice.setOwnerActivity(activity);
        notice.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notice.setContentView(LayoutResources.eucookiemessage_dialog);
        notice.getWindow().setBackgroundDrawableResource(MiscResources.style_background_control_panel_round);
        // Without cancel, back and outside touches cannot close it; the button, which also sets
        // the flag, is the only way out.
        notice.setCancelable(false);
        notice.findViewById(ViewResources.eucookiebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so a show right after already sees the flag.
                prefs.edit().putBoolean(ACCEPTED, true).apply();
                notice.dismiss();
            }
        });
        // The field is only replaced, never cleared; after dismiss isShowing is false, so the next
        // call builds a fresh dialog.
        dialog = notice;
        notice.show();
    }
}
