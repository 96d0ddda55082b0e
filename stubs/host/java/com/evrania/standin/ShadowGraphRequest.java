/*
 * HOST FIX for Robolectric, not a part of Facebook's SDK: the SDK sets chunked streaming on every
 * Graph connection, and the JDK's HttpURLConnection then refuses every GET. This shadow of the
 * static GraphRequest.createConnection(URL) opens the connection the same way without it.
 */
package com.evrania.standin;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

@Implements(GraphRequest.class)
public class ShadowGraphRequest {

	@Implementation
	protected static HttpURLConnection createConnection(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestProperty("User-Agent", "FBAndroidSDK." + FacebookSdk.getSdkVersion());
		connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
		return connection;
	}
}
