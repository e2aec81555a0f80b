package com.google.android.gms.c;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play Services, which is not served here: one registry a process of the
 * listeners told of screens shown, while it is switched on.
 */
public class ug {
	private static ug instance;
	private final List<uh> listeners = new ArrayList<uh>();
	private boolean enabled;

	public static synchronized ug a(Context context) {
		if (instance == null) {
			instance = new ug();
		}
		return instance;
	}

	public void a(boolean enabled) {
		this.enabled = enabled;
	}

	public void a(uh listener) {
		listeners.add(listener);
	}
}
