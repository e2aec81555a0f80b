package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Google Play Services analytics, which is not served here: a hit builder that
 * collects a hit's fields.
 */
public class q {
	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	public q a(String name, String value) {
		fields.put(name, value);
		return this;
	}

	public Map<String, String> a() {
		return new LinkedHashMap<String, String>(fields);
	}
}
