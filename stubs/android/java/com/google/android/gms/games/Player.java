/*
 * STAND-IN for Google Play Games services v2: see PlayGames.
 */
package com.google.android.gms.games;

public class Player {
	private final String playerId;

	Player(String playerId) {
		this.playerId = playerId;
	}

	public String getPlayerId() {
		return playerId;
	}
}
