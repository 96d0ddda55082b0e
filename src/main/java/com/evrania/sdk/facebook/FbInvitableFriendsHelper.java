/*
 * getMyInvitableFriendsAsync hands off to runAsync, whose worker thread calls doRequests.
 * doRequests reads the "data" array of me/invitable_friends and builds an FbInvitableFriend from
 * each entry's id, name and picture URL.
 */
package com.evrania.sdk.facebook;

import android.content.Context;

import com.facebook.AccessToken;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbInvitableFriend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Friends who don't play yet (/me/invitable_friends); each id there is an invite token.
 */
public class FbInvitableFriendsHelper extends FbGraphHelper<ArrayList<FbInvitableFriend>> {

	public FbInvitableFriendsHelper(Context context,
			FbICallback<ArrayList<FbInvitableFriend>> callback) {
		super(context, callback);
	}

	public void getMyInvitableFriendsAsync() {
		runAsync();
	}

	@Override
	ArrayList<FbInvitableFriend> doRequests(AccessToken accessToken) throws Exception {
		JSONArray data = requestList(accessToken, "me/invitable_friends");
		ArrayList<FbInvitableFriend> friends = new ArrayList<FbInvitableFriend>();
		for (int i = 0; i < data.length(); i++) {
			JSONObject friend = data.getJSONObject(i);
			JSONObject picture = friend.optJSONObject("picture");
			// The URL sits at picture.data.url. No "picture" gives "", but a "picture" without
			// "data" throws and fails the whole call.
			String pictureUrl = picture == null ? "" : picture.getJSONObject("data").optString("url");
			// A missing "id" also fails the call, while a missing name becomes "".
			friends.add(new FbInvitableFriend(friend.getString("id"), friend.optString("name"),
					pictureUrl));
		}
		return friends;
	}
}
