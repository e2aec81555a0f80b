package com.google.android.gms.c;

/**
 * Stand-in for Google Play Services, which is not served here: a screen that was shown, with its
 * name and number.
 */
public class uo {
	private final String name;
	private final int number;

	public uo(String name, int number) {
		this.name = name;
		this.number = number;
	}

	public String b() {
		return name;
	}

	public int c() {
		return number;
	}
}
