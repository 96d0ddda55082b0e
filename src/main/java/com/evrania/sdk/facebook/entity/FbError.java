package com.evrania.sdk.facebook.entity;

public class FbError {
	private int code;
	private String description;

	public FbError(int code, String description) {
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
		return "FbError [code=" + code + ", description=" + description + "]";
	}
}
