package com.evrania.sdk.entity.request;

import android.content.Context;

import org.json.JSONException;

/**
 * A login with a third-party uid: "type" ("2" Facebook, "3" Google Games) and "uid".
 */
public class ThirdPartyLoginRequestData extends RequestData {
	private final String type;
	private final String uid;

	public ThirdPartyLoginRequestData(Context context, String type, String uid) {
		super(context);
		this.type = type;
		this.uid = uid;
	}

	@Override
	public void setMyDataIntoJson() {
		try {
			myJson.put("type", type);
			myJson.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
