package com.evrania.sdk.callbacks;

import com.evrania.sdk.entity.R2Error;

/**
 * Result of an SDK call: exactly one of these is called.
 */
public interface R2Callback<T> {
	void onSuccess(T result);

	void onError(R2Error error);

	void onCancel();
}
