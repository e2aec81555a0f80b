package com.google.android.gms.common.internal;

/**
 * Stand-in for Google Play Services, which is not served here: a null check.
 */
public final class bh {
	public static <T> T a(T reference) {
		if (reference == null) {
			throw new NullPointerException();
		}
		return reference;
	}
}
