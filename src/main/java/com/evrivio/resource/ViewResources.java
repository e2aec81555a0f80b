package com.evrivio.resource;

/**
 * View resource IDs.
 */
public final class ViewResources {

    /**
     * ID of the <b>eucookiebutton</b> view.
     */
    public static final int eucookiebutton;

    /**
     * ID of the <b>eucookietext</b> view.
     */
    public static final int eucookietext;

    /**
     * ID of the <b>none</b> value.
     */
    public static final int none = 2131361795;

    static {
        // Static-block assignment means neither ID is a compile-time constant, so neither can be a
        // switch case label.
        eucookiebutton = 2131361809;
        eucookietext = 2131361808;
    }
}
