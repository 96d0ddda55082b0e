/*
 * Writes SDK messages to the Android log under SDK_TAG, with d at debug level and i at info level.
 */
package com.evrania.sdk.common.utils;

import android.util.Log;

import com.evrania.sdk.config.R2Constants;

public final class R2Logger {
	private R2Logger() {
	}

	public static void d(String msg) {
		Log.d(R2Constants.DEBUGGER.SDK_TAG, msg);
	}

	public static void i(String msg) {
		Log.i(R2Constants.DEBUGGER.SDK_TAG, msg);
	}
}
