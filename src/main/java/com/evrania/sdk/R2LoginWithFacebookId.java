/*
 * Facebook variant of the third-party login flow. The base helper is built with type code "2", and
 * doThirdPartyLogin runs the Facebook token login and hands the Facebook user id to the base
 * class's onThirdPartyLoginFinished. Errors and cancels never reach that step; they go straight to
 * the caller's callback, and are dropped when no callback was given.
 */
package com.evrania.sdk;

import android.app.Activity;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.facebook.R2FacebookApi;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbLoginResult;

public class R2LoginWithFacebookId extends R2NewLoginWithThirdPartyUidBindedHelper {

	public R2LoginWithFacebookId(Activity act, R2Callback<ResponseLoginData> callback) {
		// The Google Games variant passes "3" here, so this code is what tells the two flows apart
		// in the base helper.
		super(act, "2", callback);
	}

	@Override
	public void doThirdPartyLogin() {

		R2FacebookApi.doFbLoginWithToken(mainActivity.getApplicationContext(), new FbICallback<FbLoginResult>() {

			@Override
			public void onSuccess(FbLoginResult loginResult) {
				R2Logger.i("LoginWithFacebook Succeeded");
				onThirdPartyLoginFinished(loginResult.getFB_UID());
			}

			@Override
			public void onError(FbError error) {
				R2Logger.i("LoginWithFacebook Error : " + error);
				if (loginCallback != null) {
					// The numeric Facebook code is turned into a string by concatenation, e.g. 190
					// becomes "190".
					loginCallback.onError(new R2Error(error.getCode() + "", error.getDescription()));
				}
			}

			@Override
			public void onCancel() {
				R2Logger.i("LoginWithFacebook Canceled");
				if (loginCallback != null) {
					loginCallback.onCancel();
				}
			}
		});
	}
}
