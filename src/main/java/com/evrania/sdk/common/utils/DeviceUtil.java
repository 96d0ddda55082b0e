/*
 * Collects the device's model, maker, Android release, default locale (such as "en_US") and the
 * app's package name into a DeviceInfo.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.os.Build;

import com.evrania.sdk.entity.DeviceInfo;

import java.util.Locale;

public final class DeviceUtil {
	private DeviceUtil() {
	}

	public static DeviceInfo getDeviceInfo(Context context) {
		return new DeviceInfo(Build.MODEL, Build.MANUFACTURER, Build.VERSION.RELEASE,
				Locale.getDefault().toString(), context.getPackageName());
	}
}
