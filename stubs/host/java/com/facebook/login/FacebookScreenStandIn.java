/*
 * STAND-IN for Facebook's own screens: the login screen and the dialog screens that the SDK
 * starts in com.facebook.FacebookActivity (Facebook's web pages, a sign-in service that can't be
 * had here). It answers the intent that LoginManager or a dialog started, the way that screen
 * would, with the result for Android to deliver to the starting activity's onActivityResult.
 * It lives in Facebook's login package to reach LoginClient's result factories.
 */
package com.facebook.login;

import android.content.Intent;
import android.os.Bundle;

import com.evrania.standin.GraphApiStandIn;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.internal.NativeProtocol;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class FacebookScreenStandIn {
	private static final long TOKEN_LIFETIME = 60L * 24 * 3600 * 1000;

	private FacebookScreenStandIn() {
	}

	/** The login screen: the user holding this token logs in and grants the permissions asked. */
	public static Intent logIn(Intent started, String userId, String token) {
		LoginClient.Request request = loginRequest(started);
		AccessToken accessToken = new AccessToken(token, request.getApplicationId(), userId,
				request.getPermissions(), null, AccessTokenSource.WEB_VIEW,
				new Date(System.currentTimeMillis() + TOKEN_LIFETIME), new Date());
		return loginResult(LoginClient.Result.createTokenResult(request, accessToken));
	}

	/** The login screen fails with this message. */
	public static Intent failLogIn(Intent started, String message) {
		return loginResult(LoginClient.Result.createErrorResult(loginRequest(started), message, null));
	}

	private static LoginClient.Request loginRequest(Intent started) {
		Bundle extras = started.getBundleExtra(LoginFragment.REQUEST_KEY);
		return extras.getParcelable(LoginFragment.EXTRA_REQUEST);
	}

	private static Intent loginResult(LoginClient.Result result) {
		return new Intent().putExtra(LoginFragment.RESULT_KEY, result);
	}

	/**
	 * A dialog screen: the current user completes the dialog that was started. A game request is
	 * kept by the Graph stand-in for the recipients it named; a post gets a new id.
	 */
	public static Intent completeDialog(Intent started, GraphApiStandIn graph) throws Exception {
		String action = started.getStringExtra(NativeProtocol.EXTRA_PROTOCOL_ACTION);
		Bundle params = NativeProtocol.getMethodArgumentsFromIntent(started)
				.getBundle(NativeProtocol.WEB_DIALOG_PARAMS);
		AccessToken token = AccessToken.getCurrentAccessToken();
		String userId = token == null ? "" : token.getUserId();
		Bundle results = new Bundle();
		switch (action) {
		case "apprequests":
			List<String> to = Arrays.asList(params.getString("to", "").split(","));
			results.putString("request", graph.addRequest(userId, to, params.getString("message"),
					params.getString("data")));
			for (int i = 0; i < to.size(); i++) {
				results.putString("to[" + i + "]", to.get(i));
			}
			break;
		case "feed":
		case "share_open_graph":
			results.putString("post_id", userId + "_" + graph.newId());
			break;
		case NativeProtocol.ACTION_APPINVITE_DIALOG:
			results.putBoolean("didComplete", true);
			results.putString("completionGesture", "post");
			break;
		case NativeProtocol.ACTION_LIKE_DIALOG:
			results.putBoolean("object_is_liked", true);
			results.putString("like_count_string", "1");
			break;
		default:
			throw new IllegalArgumentException("no such dialog: " + action);
		}
		return NativeProtocol.createProtocolResultIntent(started, results, null);
	}

	/** A dialog screen that the user closes. */
	public static Intent cancelDialog(Intent started) {
		return NativeProtocol.createProtocolResultIntent(started, null,
				new FacebookOperationCanceledException());
	}
}
