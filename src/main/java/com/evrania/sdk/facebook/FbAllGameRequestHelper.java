/*
 * Fetches the user's received game requests. getAllGameRequests hands off to runAsync, which calls
 * doRequests on a worker thread. doRequests reads the "data" array of me/apprequests and maps each
 * entry to an FbGameRequest.
 */
package com.evrania.sdk.facebook;

import android.content.Context;

import com.facebook.AccessToken;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbGameRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The game requests the user received (/me/apprequests).
 */
public class FbAllGameRequestHelper extends FbGraphHelper<ArrayList<FbGameRequest>> {

	public FbAllGameRequestHelper(Context context, FbICallback<ArrayList<FbGameRequest>> callback) {
		super(context, callback);
	}

	public void getAllGameRequests() {
		runAsync();
	}

	@Override
	ArrayList<FbGameRequest> doRequests(AccessToken accessToken) throws Exception {
		JSONArray data = requestList(accessToken, "me/apprequests");
		ArrayList<FbGameRequest> requests = new ArrayList<FbGameRequest>();
		for (int i = 0; i < data.length(); i++) {
			JSONObject request = data.getJSONObject(i);
			// A request without a sender gets "" for both sender id and name. A missing request
			// "id" throws, and runAsync then reports the whole call as an error.
			JSONObject from = request.optJSONObject("from");
			requests.add(new FbGameRequest(request.getString("id"),
					from == null ? "" : from.optString("id"),
					from == null ? "" : from.optString("name"),
					request.optString("message"), request.optString("data")));
		}
		return requests;
	}
}
