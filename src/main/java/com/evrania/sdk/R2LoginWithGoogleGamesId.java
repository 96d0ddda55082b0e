/*
 * Google Games variant of the third-party login flow, built on the same base helper with type code
 * "3". doThirdPartyLogin starts the Games login and passes the Google user id to
 * onThirdPartyLoginFinished on success. On error the code and description are wrapped in an
 * R2Error for the caller's callback, and a cancel is forwarded as is. Both are skipped when no
 * callback was given.
 */
package com.evrania.sdk;

import android.app.Activity;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.games.R2GoogleGamesApi;
import com.evrania.sdk.google.games.callbacks.R2GoogleGamesLoginCallback;
import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginError;
import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginResult;

public class R2LoginWithGoogleGamesId extends R2NewLoginWithThirdPartyUidBindedHelper {

	public R2LoginWithGoogleGamesId(Activity act, R2Callback<ResponseLoginData> callback) {
		super(act, "3", callback);
	}

	@Override
	public void doThirdPartyLogin() {
		// Unlike the Facebook flow, this login gets the Activity itself rather than its
		// application context.
		R2GoogleGamesApi.doGoogleGamesLoginNoPlus(mainActivity, new R2GoogleGamesLoginCallback() {

			@Override
			public void onSuccess(final R2GoogleGamesLoginResult rst) {
				R2Logger.i("R2LoginWithGoogleGamesId Succeeded");
				onThirdPartyLoginFinished(rst.getGoogleUid());
			}

			@Override
			public void onError(R2GoogleGamesLoginError error) {
				R2Logger.i("R2LoginWithGoogleGamesId Error : " + error);
				if (loginCallback != null) {
					// The numeric error code becomes a string by concatenation, e.g. 4 becomes
					// "4".
					loginCallback.onError(new R2Error(error.getCode() + "", error.getDescription()));
				}
			}

			@Override
			public void onCancel() {
				R2Logger.i("R2LoginWithGoogleGamesId Canceled");
				if (loginCallback != null) {
					loginCallback.onCancel();
				}
			}
		});
	}
}
