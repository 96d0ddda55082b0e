package com.evrania.sdk.google.games.entity;

public class R2GoogleGamesLoginError {
	private final int code;
	private final String description;

	public R2GoogleGamesLoginError(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return "R2GoogleGamesLoginError [code=" + code + ", description=" + description + "]";
	}
}
