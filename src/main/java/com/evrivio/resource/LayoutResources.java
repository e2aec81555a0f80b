package com.evrivio.resource;

/**
 * Layout resource IDs.
 */
public final class LayoutResources {

    /**
     * ID of the <b>eucookiemessage_dialog</b> layout.
     */
    public static final int eucookiemessage_dialog;

    static {
        // Assigned here, so this is not a compile-time constant.
        eucookiemessage_dialog = 2130903042;
    }
}
