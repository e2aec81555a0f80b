package com.evrivio.resource;

/**
 * Drawable resource IDs.
 */
public final class MiscResources {

    /**
     * ID of the <b>ic_eucookieinfo</b> drawable.
     */
    public static final int ic_eucookieinfo = 2130837590;

    /**
     * Assigned in the static block, so unlike the ID above this is not a compile-time constant.
     */
    public static final int style_background_control_panel_round;

    static {
        style_background_control_panel_round = 2130837613;
    }
}
