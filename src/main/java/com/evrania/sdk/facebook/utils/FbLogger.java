package com.evrania.sdk.facebook.utils;

import android.util.Log;

public final class FbLogger {
	private static final String TAG = "r2_fb";

	private FbLogger() {
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
