/*
 * STAND-IN for the registration with Firebase Cloud Messaging, which needs Google Play services
 * that this host lacks. It stores a token where firebase-iid keeps the one FCM gives, so the
 * real FirebaseInstanceId reads it as the app's token.
 */
package com.evrania.standin;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;

public final class FcmRegistrationStandIn {
	private FcmRegistrationStandIn() {
	}

	/** Registers the app with this sender and gives it this token; call before Firebase starts. */
	public static void register(Context context, String gcmSenderId, String token) throws Exception {
		// without this file firebase-iid takes the store for a restored backup and wipes it
		new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();
		String appVersion = String.valueOf(context.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0).versionCode);
		context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
				.putString("|T|" + gcmSenderId + "|*", new JSONObject().put("token", token)
						.put("appVersion", appVersion).put("timestamp", System.currentTimeMillis()).toString())
				.commit();
	}
}
