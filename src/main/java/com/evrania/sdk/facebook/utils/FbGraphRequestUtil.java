package com.evrania.sdk.facebook.utils;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

public final class FbGraphRequestUtil {
	private FbGraphRequestUtil() {
	}

	/**
	 * Runs the Graph request on the calling thread (never the UI thread) and returns the response
	 * text, or null when the request failed.
	 */
	public static String doGraphRequest(AccessToken accessToken, String graphPath,
			Bundle parameters, HttpMethod httpMethod) {
		GraphResponse response = new GraphRequest(accessToken, graphPath, parameters, httpMethod)
				.executeAndWait();
		if (response.getError() != null) {
			FbLogger.e("graph request " + graphPath + " failed: " + response.getError());
			return null;
		}
		return response.getRawResponse();
	}
}
