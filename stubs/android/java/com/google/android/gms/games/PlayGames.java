/*
 * STAND-IN for Google Play Games services v2 (com.google.android.gms:play-services-games-v2),
 * which no reachable registry serves. Only the classes and members that R2GoogleGamesApi calls,
 * under their real names. There is no Google Play services on the host: the signed-in player is the
 * one the host device holds, set with setDeviceAccount (a stand-in call, not in the real API).
 */
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
	static String devicePlayerId = null;
	static boolean playerDeclines = false;
	static boolean signedIn = false;

	private PlayGames() {
	}

	/**
	 * Stand-in only: the Play Games player on this device (null: none, so signing in fails), and
	 * whether that player turns down the sign-in screen. Nobody is signed in afterwards.
	 */
	public static void setDeviceAccount(String playerId, boolean declines) {
		devicePlayerId = playerId;
		playerDeclines = declines;
		signedIn = false;
	}

	public static GamesSignInClient getGamesSignInClient(Activity activity) {
		return new GamesSignInClient();
	}

	public static PlayersClient getPlayersClient(Activity activity) {
		return new PlayersClient();
	}
}
