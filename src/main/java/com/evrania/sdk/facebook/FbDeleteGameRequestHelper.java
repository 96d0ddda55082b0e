/*
 * Both deleteGameRequests overloads add ids to uniqueIds and call runAsync. doRequests then sends
 * one DELETE per id in list order and needs "success" true in each answer. The first id that fails
 * throws, so later ids are not tried, earlier ones stay deleted, and the callback gets an error.
 */
package com.evrania.sdk.facebook;

import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.HttpMethod;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbDeleteGameRequestResult;

import java.util.ArrayList;

/**
 * Deletes received game requests, each by its unique id "<request id>_<user id>".
 */
public class FbDeleteGameRequestHelper extends FbGraphHelper<FbDeleteGameRequestResult> {
	private final ArrayList<String> uniqueIds = new ArrayList<String>();

	public FbDeleteGameRequestHelper(Context context,
			FbICallback<FbDeleteGameRequestResult> callback) {
		super(context, callback);
	}

	/**
	 * @param gameRequestIds request ids separated by ","
	 * @param userId the receiver's Facebook user id
	 */
	public void deleteGameRequests(String gameRequestIds, String userId) {
		// Ids "111, 222" with user "9" give "111_9" and "222_9"; each id is trimmed before
		// joining.
		for (String id : gameRequestIds.split(",")) {
			uniqueIds.add(id.trim() + "_" + userId);
		}
		runAsync();
	}

	public void deleteGameRequests(String uniqueRequestId) {
		uniqueIds.add(uniqueRequestId);
		runAsync();
	}

	@Override
	FbDeleteGameRequestResult doRequests(AccessToken accessToken) throws Exception {
		for (String id : uniqueIds) {
			if (!request(accessToken, id, null, HttpMethod.DELETE).optBoolean("success")) {
				throw new Exception("FAILED TO DELETE " + id);
			}
		}
		return new FbDeleteGameRequestResult(uniqueIds);
	}
}
