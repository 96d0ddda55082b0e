package com.evrania.sdk.facebook.entity;

public class FbOpenGraphResult {
	private final String postId;

	public FbOpenGraphResult(String postId) {
		this.postId = postId;
	}

	public String getPostId() {
		return postId;
	}

	@Override
	public String toString() {
		return "FbOpenGraphResult [postId=" + postId + "]";
	}
}
