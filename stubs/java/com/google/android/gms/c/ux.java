package com.google.android.gms.c;

import android.os.Bundle;

/**
 * Stand-in for Google Play Services, which is not served here: the tag configuration that uv
 * reads, held in a Bundle under the parameter names that uv copies into it.
 */
public class ux {
	private final Bundle values;

	ux(Bundle values) {
		this.values = values;
	}

	/** A copy of the settings, for uz to build a changed configuration from. */
	public Bundle a() {
		return new Bundle(values);
	}

	/** Whether screen views are tracked. */
	public boolean b() {
		return values.getBoolean("trackScreenViews");
	}

	public boolean c() {
		return values.getBoolean("collectAdIdentifiers");
	}

	public String d() {
		return values.getString("trackingId");
	}
}
