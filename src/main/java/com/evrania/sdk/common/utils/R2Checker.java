package com.evrania.sdk.common.utils;

public final class R2Checker {
	private R2Checker() {
	}

	/**
	 * true when the string is neither null nor empty.
	 */
	public static boolean isStringNotNullAndEmpty(String str) {
		return str != null && str.length() > 0;
	}
}
