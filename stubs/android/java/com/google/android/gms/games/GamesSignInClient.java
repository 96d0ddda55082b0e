/*
 * STAND-IN for Google Play Games services v2: see PlayGames.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {

	public Task<AuthenticationResult> isAuthenticated() {
		return Tasks.forResult(new AuthenticationResult(PlayGames.signedIn));
	}

	/**
	 * The sign-in screen: fails without a player on the device, is not authenticated when the
	 * player declines.
	 */
	public Task<AuthenticationResult> signIn() {
		if (PlayGames.devicePlayerId == null) {
			return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED,
					"no Google account on this device")));
		}
		PlayGames.signedIn = !PlayGames.playerDeclines;
		return Tasks.forResult(new AuthenticationResult(PlayGames.signedIn));
	}
}
