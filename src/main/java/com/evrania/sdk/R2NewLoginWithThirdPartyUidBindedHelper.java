/*
 * Base for logins that trade a third-party uid for an account on the account server. A subclass
 * fetches the uid in doThirdPartyLogin and passes it to onThirdPartyLoginFinished. That method
 * builds a ThirdPartyLoginRequestData and posts its encoded body to the server on a new thread.
 * The JSON answer becomes a ResponseLoginData or an R2Error, handed to loginCallback through
 * runOnUiThread so the callback runs on the UI thread, not on the worker.
 */
package com.evrania.sdk;

import android.app.Activity;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.MetadataHelper;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.request.ThirdPartyLoginRequestData;
import com.evrania.sdk.entity.response.ResponseLoginData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Logs in to the account server with a third-party uid: a subclass gets the uid in
 * doThirdPartyLogin and hands it to onThirdPartyLoginFinished, which binds it to an account.
 */
public abstract class R2NewLoginWithThirdPartyUidBindedHelper {
	private static final String LOGIN_PATH = "login/thirdparty";

	/**
	 * All three fields are set only by the constructor and read when the login finishes; a null
	 * callback is allowed.
	 */
	protected Activity mainActivity;
	protected String thirdPartyType;
	protected R2Callback<ResponseLoginData> loginCallback;

	public R2NewLoginWithThirdPartyUidBindedHelper(Activity act, String type,
			R2Callback<ResponseLoginData> callback) {
		mainActivity = act;
		thirdPartyType = type;
		loginCallback = callback;
	}

	public abstract void doThirdPartyLogin();

	/**
	 * Sends the uid of this login's type to the account server; loginCallback gets the account,
	 * or the server's code and message, once on the UI thread.
	 */
	public void onThirdPartyLoginFinished(final String uid) {
		final ThirdPartyLoginRequestData request = new ThirdPartyLoginRequestData(mainActivity,
				thirdPartyType, uid);
		// With no R2_SERVER_URL in the manifest, MetadataHelper gives "" and the URL is just
		// "login/thirdparty". new URL then throws, which ends as a "-1" NETWORK ERROR.
		final String url = MetadataHelper.getServerUrl(mainActivity) + LOGIN_PATH;
		R2Logger.d("third party login request: " + request);
		new Thread() {
			@Override
			public void run() {
				// After the try, exactly one of data and error is set.
				ResponseLoginData data = null;
				R2Error error = null;
				try {
					JSONObject answer = new JSONObject(post(url, request.toBase64EncodedEncryptedData()));
					// A missing code reads as "", which is not RESPONSE_OK, so it becomes an error
					// with that empty code.
					String code = answer.optString("code");
					if (R2Constants.RESPONSE_OK.equals(code)) {
						data = new ResponseLoginData(answer);
					} else {
						error = new R2Error(code, answer.optString("message"));
					}
				} catch (Exception e) {
					// Unreachable servers, timeouts and answers that are not JSON all end here
					// with code "-1".
					error = new R2Error("-1", "NETWORK ERROR: " + e);
				}
				final ResponseLoginData fData = data;
				final R2Error fError = error;
				mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						R2Logger.i("third party login: " + (fError == null ? fData : fError));
						// The result is still logged when no callback was given.
						if (loginCallback == null) {
							return;
						}
						if (fError == null) {
							loginCallback.onSuccess(fData);
						} else {
							loginCallback.onError(fError);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Sends body as UTF-8 text and returns the whole answer body, decoded as UTF-8.
	 */
	private static String post(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(R2Constants.NETWORK.CONNECTION_TIMEOUT);
			connection.setReadTimeout(R2Constants.NETWORK.SOCKET_TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes(StandardCharsets.UTF_8));
			out.close();
			// A status of 400 or more is read from the error stream, so a server's JSON error body
			// still reaches the code check. For example, a 500 with {"code":"9","message":"x"}
			// gives R2Error("9","x").
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop; each chunk is at most
			// 4096 bytes.
			for (int n; (n = in.read(buffer)) > 0;) {
				answer.write(buffer, 0, n);
			}
			in.close();
			return answer.toString("UTF-8");
		} finally {
			// Runs on success and on any exception, so the connection is released either way.
			connection.disconnect();
		}
	}
}
