package com.evrania.sdk.google.games;

import android.app.Activity;

import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.google.games.callbacks.R2GoogleGamesLoginCallback;
import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginError;
import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Google Play Games sign-in (Play Games services v2: no Google+ scope, no separate Google
 * sign-in).
 */
public class R2GoogleGamesApi {

	/**
	 * Signs the player in, when not yet signed in, and reports the player's id; a sign-in the
	 * player turns down is onCancel.
	 */
	public static void doGoogleGamesLoginNoPlus(final Activity activity,
			final R2GoogleGamesLoginCallback callback) {
		final GamesSignInClient signInClient = PlayGames.getGamesSignInClient(activity);
		signInClient.isAuthenticated().addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
			@Override
			public void onComplete(Task<AuthenticationResult> task) {
				if (task.isSuccessful() && task.getResult().isAuthenticated()) {
					loadPlayer(activity, callback);
					return;
				}
				signInClient.signIn().addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
					@Override
					public void onComplete(Task<AuthenticationResult> signIn) {
						if (!signIn.isSuccessful()) {
							callback.onError(toError(signIn.getException()));
						} else if (!signIn.getResult().isAuthenticated()) {
							R2Logger.i("Google Play Games sign-in declined");
							callback.onCancel();
						} else {
							loadPlayer(activity, callback);
						}
					}
				});
			}
		});
	}

	private static void loadPlayer(Activity activity, final R2GoogleGamesLoginCallback callback) {
		PlayGames.getPlayersClient(activity).getCurrentPlayer().addOnCompleteListener(
				new OnCompleteListener<Player>() {
					@Override
					public void onComplete(Task<Player> task) {
						if (task.isSuccessful()) {
							callback.onSuccess(new R2GoogleGamesLoginResult(task.getResult()
									.getPlayerId()));
						} else {
							callback.onError(toError(task.getException()));
						}
					}
				});
	}

	private static R2GoogleGamesLoginError toError(Exception e) {
		if (e instanceof ApiException) {
			return new R2GoogleGamesLoginError(((ApiException) e).getStatusCode(), e.getMessage());
		}
		return new R2GoogleGamesLoginError(-1, String.valueOf(e));
	}
}
