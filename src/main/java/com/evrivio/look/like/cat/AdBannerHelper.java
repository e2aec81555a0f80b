/*
 * Creates an h for the activity and adds it to the given frame, full frame width and as tall as
 * its content, and removes that same instance again.
 */
package com.evrivio.look.like.cat;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.h;

/**
 * Puts the ad banner into its frame and takes it out again.
 */
public class AdBannerHelper {

    public static h showAdBanner(Activity activity, FrameLayout adFrame) {
        h banner = new h(activity);
        adFrame.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return banner;
    }

    public static void hideAdBanner(h banner, FrameLayout adFrame) {
        adFrame.removeView(banner);
    }
}
