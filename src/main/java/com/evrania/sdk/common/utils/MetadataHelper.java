/*
 * Each of the four getters looks up one fixed key through getMetaData, which reads the app's
 * manifest meta-data again on every call; nothing is cached.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evrania.sdk.config.R2Constants;

/**
 * Reads the game's settings (R2Constants.GAME_META_DATA) from the application's manifest
 * meta-data; a missing value is "".
 */
public final class MetadataHelper {
	private MetadataHelper() {
	}

	public static String getGameId(Context context) {
		return getMetaData(context, R2Constants.GAME_META_DATA.R2_GAME_ID);
	}

	public static String getChannelId(Context context) {
		return getMetaData(context, R2Constants.GAME_META_DATA.R2_CHANNEL_ID);
	}

	public static String getOpPlatform(Context context) {
		return getMetaData(context, R2Constants.GAME_META_DATA.R2_OP_PLATFORM);
	}

	public static String getServerUrl(Context context) {
		return getMetaData(context, R2Constants.GAME_META_DATA.R2_SERVER_URL);
	}

	/**
	 * Returns "" when the package can't be found, when the manifest has no meta-data at all
	 * (metaData is then null) or when the key is absent. Non-string values are turned into text,
	 * so an integer 42 comes back as "42".
	 */
	private static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? "" : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
