package com.evrania.sdk.facebook.entity;

import java.util.List;

public class FbDeleteGameRequestResult {
	private final List<String> deletedRequestIds;

	public FbDeleteGameRequestResult(List<String> deletedRequestIds) {
		this.deletedRequestIds = deletedRequestIds;
	}

	public List<String> getDeletedRequestIds() {
		return deletedRequestIds;
	}

	@Override
	public String toString() {
		return "FbDeleteGameRequestResult [deletedRequestIds=" + deletedRequestIds + "]";
	}
}
