package com.evrania.sdk.facebook.entity;

public class FbInviteResult {
	private final String completionGesture;

	public FbInviteResult(String completionGesture) {
		this.completionGesture = completionGesture;
	}

	public String getCompletionGesture() {
		return completionGesture;
	}

	@Override
	public String toString() {
		return "FbInviteResult [completionGesture=" + completionGesture + "]";
	}
}
