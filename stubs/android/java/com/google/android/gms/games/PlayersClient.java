/*
 * STAND-IN for Google Play Games services v2: see PlayGames.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {

	public Task<Player> getCurrentPlayer() {
		// Reads the static flag that this stub's signIn sets, not Play services.
		if (!PlayGames.signedIn) {
			return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED,
					"not signed in")));
		}
		return Tasks.forResult(new Player(PlayGames.devicePlayerId));
	}
}
