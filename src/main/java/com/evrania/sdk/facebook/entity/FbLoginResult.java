package com.evrania.sdk.facebook.entity;

import com.facebook.AccessToken;

public class FbLoginResult {
	private AccessToken accessToken;
	private String FB_UID;
	private String FB_Name;

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public String getFB_UID() {
		return FB_UID;
	}

	public void setFB_UID(String uid) {
		FB_UID = uid;
	}

	public String getFB_Name() {
		return FB_Name;
	}

	public void setFB_Name(String name) {
		FB_Name = name;
	}

	@Override
	public String toString() {
		return "FbLoginResult [FB_UID=" + FB_UID + ", FB_Name=" + FB_Name + "]";
	}
}
