package com.google.android.gms.c;

import android.os.Bundle;

/**
 * Stand-in for Google Play Services, which is not served here: builds an ux, in the order uv sets
 * its values (tracking id, screen views, ad identifiers).
 */
public class uz {
	private final Bundle values;

	public uz(Bundle values) {
		this.values = values;
	}

	public uz a(String trackingId) {
		values.putString("trackingId", trackingId);
		return this;
	}

	public uz a(boolean trackScreenViews) {
		values.putBoolean("trackScreenViews", trackScreenViews);
		return this;
	}

	public uz b(boolean collectAdIdentifiers) {
		values.putBoolean("collectAdIdentifiers", collectAdIdentifiers);
		return this;
	}

	public ux a() {
		return new ux(values);
	}
}
