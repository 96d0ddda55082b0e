package com.evrania.sdk.facebook.entity;

public class FbGameRequest {
	private final String id;
	private final String fromId;
	private final String fromName;
	private final String message;
	private final String data;

	public FbGameRequest(String id, String fromId, String fromName, String message, String data) {
		this.id = id;
		this.fromId = fromId;
		this.fromName = fromName;
		this.message = message;
		this.data = data;
	}

	/**
	 * "<request id>_<receiver's user id>", the id that deletes it.
	 */
	public String getId() {
		return id;
	}

	public String getFromId() {
		return fromId;
	}

	public String getFromName() {
		return fromName;
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}

	@Override
	public String toString() {
		return "FbGameRequest [id=" + id + ", from=" + fromId + ", message=" + message + "]";
	}
}
