package com.evrania.sdk.google.games.entity;

public class R2GoogleGamesLoginResult {
	private final String googleUid;

	public R2GoogleGamesLoginResult(String googleUid) {
		this.googleUid = googleUid;
	}

	/**
	 * The signed-in player's Play Games id.
	 */
	public String getGoogleUid() {
		return googleUid;
	}
}
