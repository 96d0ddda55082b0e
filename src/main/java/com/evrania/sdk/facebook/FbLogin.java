/*
 * Drives one Facebook login for the hosting FbUtilActivity. doFacebookLogin registers
 * loginFbCallback with the SDK's LoginManager against the activity's CallbackManager and starts a
 * read- or publish-permission login. When a user id comes back, getUserInfo shows a cancellable
 * loading dialog and fetches "/me" on a new thread, then handleUserInfo posts to the UI thread to
 * read the name and report through the static FbUtilActivity.loginCallback. The volatile
 * isCancelled flag is shared by the dialog's cancel listener, the worker thread and the UI
 * runnable. Most outcomes finish the owner activity after reporting.
 */
package com.evrania.sdk.facebook;

import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbLoginResult;
import com.evrania.sdk.facebook.utils.FbGraphRequestUtil;
import com.evrania.sdk.facebook.utils.FbLogger;
import com.evrania.sdk.widget.R2LoadingView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FbLogin {
	/**
	 * Written on the UI thread by the cancel listener and read on the worker thread started in
	 * getUserInfo, hence volatile.
	 */
	private volatile boolean isCancelled;
	private FbUtilActivity ownerActivity = null;

	public FbLogin(FbUtilActivity act) {
		ownerActivity = act;
		// Without a start intent startBundle stays null, and doFacebookLogin then does nothing.
		if (ownerActivity.getStartIntent() != null)
			startBundle = ownerActivity.getStartIntent().getBundleExtra(
					FbUtilActivity.FB_OP_DATA);
	}

	private Bundle startBundle;
	/**
	 * The SDK delivers results here only after the activity forwards onActivityResult to the
	 * CallbackManager it was registered with.
	 */
	private FacebookCallback<LoginResult> loginFbCallback = new FacebookCallback<LoginResult>() {
		@Override
		public void onSuccess(LoginResult loginResult) {
			FbLogger.e("FacebookCallback<LoginResult> onSuccess() called");
			if (FbUtilActivity.loginCallback != null) {
				// Error code -2 marks a missing result or user id; -1 marks SDK errors and
				// failures after the "/me" request.
				if (null == loginResult) {
					FbUtilActivity.loginCallback.onError(new FbError(-2,
							"UNKNOWN ERROR"));
					ownerActivity.finish();
					return;
				}
				FbLoginResult rst = new FbLoginResult();
				String uid = null;
				AccessToken accessToken = loginResult.getAccessToken();
				if (accessToken != null) {
					rst.setAccessToken(accessToken);
					uid = accessToken.getUserId();
				}
				// An empty id counts as missing, so the caller always gets a non-empty FB_UID on
				// success.
				if (uid == null || "".equals(uid)) {
					FbUtilActivity.loginCallback
							.onError(new FbError(-2,
									"UNKNOWN ERROR:failed to get fb uid"));
					ownerActivity.finish();
				} else {
					rst.setFB_UID(uid);
					// The outcome is reported asynchronously; handleUserInfo or the dialog's
					// cancel listener finishes the activity.
					getUserInfo(accessToken, rst);
				}
			}
		}

		@Override
		public void onCancel() {
			FbLogger.e("FacebookCallback<LoginResult> onCancel() called");
			if (FbUtilActivity.loginCallback != null)
				FbUtilActivity.loginCallback.onCancel();
			ownerActivity.finish();
		}

		@Override
		public void onError(FacebookException e) {
			// Normalised to a non-null string: both a null exception and a null message give "".
			String errorMessage = "";
			if (e != null) {
				errorMessage = e.getLocalizedMessage();
			}
			if (errorMessage == null) {
				errorMessage = "";
			}
			FbLogger.e("FacebookCallback<LoginResult> onError() called,error = "
					+ errorMessage);
			if (FbUtilActivity.loginCallback != null) {
				FbUtilActivity.loginCallback.onError(new FbError(-1,
						errorMessage));
			}
			ownerActivity.finish();
		}
	};

	private R2LoadingView dialog = null;

	public void showSimpleProgressDialog() {
		// Any earlier dialog is replaced so only one is tracked in the field.
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
		dialog = new R2LoadingView(ownerActivity);
		// Reset for each new dialog so an earlier cancel does not drop this request's result.
		isCancelled = false;
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Set before reporting, so a request still running on the worker thread, or its result
				// already posted to the UI thread, is dropped and does not report a second time.
				isCancelled = true;
				if (FbUtilActivity.loginCallback != null)
					FbUtilActivity.loginCallback.onCancel();
				ownerActivity.finish();
			}
		});
		dialog.show();
	}

	public void dismissSimpleProgressDialog() {
		// The field is cleared only when the dialog was showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	private void getUserInfo(final AccessToken accessToken,
			final FbLoginResult rst) {
		showSimpleProgressDialog();
		new Thread() {
			@Override
			public void run() {

				String graphPath = "/me";
				// No parameters, so the request is a plain GET of "/me" with the token.
				Bundle parameters = null;

				// This call blocks, hence the worker thread; a null or empty reply is reported as
				// "NETWORK ERROR" by handleUserInfo.
				String myinfo = FbGraphRequestUtil.doGraphRequest(accessToken,
						graphPath, parameters, HttpMethod.GET);
				if (!isCancelled) {
					FbLogger.e("myinfo = " + myinfo);
					handleUserInfo(rst, myinfo);
				}
			}
		}.start();
	}

	/**
	 * Runs on the UI thread: unless the dialog was cancelled, it dismisses the dialog, sends exactly
	 * one onSuccess or onError, then finishes.
	 */
	private void handleUserInfo(final FbLoginResult rst, final String info) {
		if (ownerActivity != null) {
			ownerActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// A cancel that came after the worker thread's check has already been reported.
					if (isCancelled)
						return;
					if (ownerActivity != null)
						dismissSimpleProgressDialog();
					if (info != null && !"".equals(info)) {
						try {
							JSONObject json = new JSONObject(info);
							// A reply without "name" still succeeds with an empty name; for
							// example {"id":"1"} gives FB_Name "", while text that is not JSON
							// reaches the catch and reports "EXCEPTION".
							String name = json.optString("name", "");
							rst.setFB_Name(name);
							if (FbUtilActivity.loginCallback != null) {
								FbLogger.e("succeeded in getting FB USER INFO = "
										+ rst.toString());
								FbUtilActivity.loginCallback.onSuccess(rst);
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (FbUtilActivity.loginCallback != null)
								FbUtilActivity.loginCallback.onError(new FbError(
										-1, "EXCEPTION"));
						}

					} else {
						if (FbUtilActivity.loginCallback != null) {
							FbUtilActivity.loginCallback.onError(new FbError(
									-1, "NETWORK ERROR"));
						}
					}

					if (ownerActivity != null)
						ownerActivity.finish();
				}

			});
		}

	}

	public void doFacebookLogin() {
		if (startBundle != null) {
			int whichPermission = startBundle
					.getInt(FbUtilActivity.FB_WHICH_PERMISSION);
			String[] readPermissions = startBundle
					.getStringArray(FbUtilActivity.FB_READ_PERMISSIONS);
			LoginManager.getInstance().registerCallback(
					ownerActivity.getFbCallbackManager(), loginFbCallback);
			// FB_READ_PERMISSION selects read permissions, anything else publish permissions
			if (whichPermission == R2FacebookApi.FB_READ_PERMISSION) {
				FbLogger.e("log with the read permissions");
				// launchForLogin stores only non-empty arrays, so the key is often absent and the
				// defaults from R2FacebookApi.getReadPermissions() are used.
				if (readPermissions == null || readPermissions.length < 1) {
					LoginManager.getInstance().logInWithReadPermissions(
							ownerActivity, R2FacebookApi.getReadPermissions());
				} else {
					LoginManager.getInstance().logInWithReadPermissions(
							ownerActivity, Arrays.asList(readPermissions));
				}
			} else {
				FbLogger.e("log with the publish permissions");
				// The publish path ignores any permissions passed in and always asks for
				// publish_actions.
				List<String> permissions = Arrays.asList("publish_actions");
				LoginManager.getInstance().logInWithPublishPermissions(
						ownerActivity, permissions);
			}
		}

	}

}
