package com.google.android.gms.d;

import android.os.Bundle;

/**
 * Stand-in for Google Play Services, which is not served here: named parameters read by uv.
 */
public class a {
	private final Bundle values;

	public a(Bundle values) {
		this.values = values;
	}

	/** True when there are no parameters. */
	public boolean b() {
		return values.isEmpty();
	}

	public String b(String name) {
		return values.getString(name);
	}

	public boolean a(String name) {
		return values.getBoolean(name);
	}
}
