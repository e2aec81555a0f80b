package com.google.android.gms.c;

import android.app.Activity;

/**
 * Stand-in for Google Play Services, which is not served here: told of each screen shown.
 */
public interface uh {
	void a(uo screen);

	void a(uo screen, Activity activity);
}
