/*
 * getFbPlayFriendsAsync hands off to runAsync, whose worker thread calls doRequests. doRequests
 * reads the "data" array of me/friends and keeps each entry's id and name, in answer order.
 */
package com.evrania.sdk.facebook;

import android.content.Context;

import com.facebook.AccessToken;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbFriend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's Facebook friends who also play this game (/me/friends).
 */
public class FbPlayFriendsHelper extends FbGraphHelper<ArrayList<FbFriend>> {

	public FbPlayFriendsHelper(Context context, FbICallback<ArrayList<FbFriend>> callback) {
		super(context, callback);
	}

	public void getFbPlayFriendsAsync() {
		runAsync();
	}

	@Override
	ArrayList<FbFriend> doRequests(AccessToken accessToken) throws Exception {
		JSONArray data = requestList(accessToken, "me/friends");
		ArrayList<FbFriend> friends = new ArrayList<FbFriend>();
		for (int i = 0; i < data.length(); i++) {
			JSONObject friend = data.getJSONObject(i);
			// A missing "id" throws and fails the whole call; a missing name becomes "".
			friends.add(new FbFriend(friend.getString("id"), friend.optString("name")));
		}
		return friends;
	}
}
