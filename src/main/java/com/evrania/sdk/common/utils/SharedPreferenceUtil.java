/*
 * Reads the stored ad referrer from the private preferences file "r2_sdk_pref" under the key
 * "adref"; nothing here writes that key.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;

public final class SharedPreferenceUtil {
	private static final String PREF_FILE_NAME = "r2_sdk_pref";
	private static final String AD_REF = "adref";

	private SharedPreferenceUtil() {
	}

	/**
	 * The install's ad referrer, "" when none was kept.
	 */
	public static String getAdRef(Context context) {
		return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
				.getString(AD_REF, "");
	}
}
