package com.evrania.sdk.entity.response;

import com.evrania.sdk.config.R2Constants;

import org.json.JSONObject;

/**
 * The account server's answer to a login: the account the login is bound to.
 */
public class ResponseLoginData {
	private final String r2uid;

	public ResponseLoginData(JSONObject answer) {
		r2uid = answer.optString(R2Constants.R2UID);
	}

	public String getR2uid() {
		return r2uid;
	}

	@Override
	public String toString() {
		return "ResponseLoginData [r2uid=" + r2uid + "]";
	}
}
