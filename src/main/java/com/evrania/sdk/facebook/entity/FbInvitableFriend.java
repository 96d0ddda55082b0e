package com.evrania.sdk.facebook.entity;

public class FbInvitableFriend {
	private final String inviteToken;
	private final String name;
	private final String pictureUrl;

	public FbInvitableFriend(String inviteToken, String name, String pictureUrl) {
		this.inviteToken = inviteToken;
		this.name = name;
		this.pictureUrl = pictureUrl;
	}

	public String getInviteToken() {
		return inviteToken;
	}

	public String getName() {
		return name;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	@Override
	public String toString() {
		return "FbInvitableFriend [name=" + name + ", inviteToken=" + inviteToken + "]";
	}
}
