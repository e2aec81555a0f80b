package com.google.android.gms.d;

/**
 * Stand-in for Google Play Services, which is not served here: the logger that dy hands to the
 * analytics instance.
 */
public class dz {
}
