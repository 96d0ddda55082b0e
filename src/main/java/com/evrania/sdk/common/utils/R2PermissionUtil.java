/*
 * Reports true only when the caller or this app holds WRITE_EXTERNAL_STORAGE.
 */
package com.evrania.sdk.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class R2PermissionUtil {
	private R2PermissionUtil() {
	}

	public static boolean isAccessExternalStoragePermissionGranted(Context context) {
		return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED;
	}
}
