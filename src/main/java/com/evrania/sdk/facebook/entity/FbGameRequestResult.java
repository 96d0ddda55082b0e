package com.evrania.sdk.facebook.entity;

import java.util.List;

public class FbGameRequestResult {
	private final String requestId;
	private final List<String> recipients;

	public FbGameRequestResult(String requestId, List<String> recipients) {
		this.requestId = requestId;
		this.recipients = recipients;
	}

	public String getRequestId() {
		return requestId;
	}

	public List<String> getRecipients() {
		return recipients;
	}

	@Override
	public String toString() {
		return "FbGameRequestResult [requestId=" + requestId + ", recipients=" + recipients + "]";
	}
}
