/*
 * Each subclass exposes one public method that calls runAsync, and implements doRequests. runAsync
 * reads the current token on the calling thread, then starts a new thread. A missing or expired
 * token fails there with "NOT LOGGED IN" and no network call; otherwise doRequests runs. The
 * result or error is posted to the context's main looper and reaches the callback once, on that
 * thread.
 */
package com.evrania.sdk.facebook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.AccessToken;
import com.facebook.HttpMethod;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.utils.FbGraphRequestUtil;
import com.evrania.sdk.facebook.utils.FbLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared part of the Graph helpers: the work runs off the UI thread with the current token, and
 * its result, or the error, reaches the callback once on the UI thread.
 */
abstract class FbGraphHelper<T> {
	private final Handler mainHandler;
	private final FbICallback<T> callback;

	FbGraphHelper(Context context, FbICallback<T> callback) {
		// Bound to the main looper at construction, so the helper can be created on any thread and
		// still deliver on the UI thread.
		mainHandler = new Handler(context.getMainLooper());
		this.callback = callback;
	}

	abstract T doRequests(AccessToken accessToken) throws Exception;

	void runAsync() {
		final AccessToken accessToken = AccessToken.getCurrentAccessToken();
		new Thread() {
			@Override
			public void run() {
				T result = null;
				FbError error = null;
				if (accessToken == null || accessToken.isExpired()) {
					error = new FbError(-1, "NOT LOGGED IN");
				} else {
					try {
						result = doRequests(accessToken);
					} catch (Exception e) {
						FbLogger.e("graph helper failed: " + e);
						// String.valueOf turns an exception with no message into the text "null"
						// instead of a null message.
						error = new FbError(-1, String.valueOf(e.getMessage()));
					}
				}
				final T fResult = result;
				final FbError fError = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (fError != null) {
							callback.onError(fError);
						} else {
							callback.onSuccess(fResult);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * The answer's JSON; a failed request throws with the path in its message.
	 */
	static JSONObject request(AccessToken accessToken, String graphPath, Bundle parameters,
			HttpMethod httpMethod) throws Exception {
		String text = FbGraphRequestUtil.doGraphRequest(accessToken, graphPath, parameters,
				httpMethod);
		// Null or empty text counts as a failed request; text that isn't JSON throws from the
		// JSONObject constructor.
		if (text == null || "".equals(text)) {
			throw new Exception("NETWORK ERROR: " + graphPath);
		}
		return new JSONObject(text);
	}

	static JSONArray requestList(AccessToken accessToken, String graphPath) throws Exception {
		// An answer without a "data" array gives an empty array, so list helpers return an empty
		// list rather than failing.
		JSONArray data = request(accessToken, graphPath, null, HttpMethod.GET).optJSONArray("data");
		return data == null ? new JSONArray() : data;
	}
}
