/*
 * Runs two logins against local servers inside Robolectric and prints each answer. run sets up the
 * app before any login: the INTERNET permission, the server URL meta-data and the Facebook domain.
 * The login classes read these settings when they run. Each login ends in a Printer, which bumps
 * the shared answers counter on success, error or cancel alike. waitForAnswers drains the main
 * looper until the counter reaches the running total, so the second wait asks for 2, not 1.
 */
package com.evrania.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evrania.sdk.R2LoginWithFacebookId;
import com.evrania.sdk.R2LoginWithGoogleGamesId;
import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.facebook.FbUtilActivity;
import com.evrania.sdk.facebook.R2FacebookApi;
import com.evrania.standin.AccountServerStandIn;
import com.evrania.standin.GraphApiStandIn;
import com.facebook.FacebookSdk;
import com.facebook.login.FacebookScreenStandIn;
import com.google.android.gms.games.PlayGames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example, a game's part under Robolectric as the Android host: it starts the stand-ins, logs in
 * to the account server with a Facebook id and with a Google Play Games id, and prints what the
 * account server answered. Run: mvn -B test -Dtest=LoginExample
 */
@RunWith(RobolectricTestRunner.class)
public class LoginExample {
	/**
	 * Count of callbacks received so far; only Printer changes it, and it is never reset between
	 * the two logins.
	 */
	private int answers = 0;

	@Test
	public void run() throws Exception {
		GraphApiStandIn graph = GraphApiStandIn.start();
		AccountServerStandIn accounts = AccountServerStandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		// The login helper opens an HttpURLConnection, so the app is given INTERNET as an
		// installed app would hold it.
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		// the game's manifest meta-data names its account server
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("R2_SERVER_URL", accounts.url());
		// Facebook's Graph calls go to localhost on graph's port instead of Facebook's servers.
		FacebookSdk.setFacebookDomain("localhost:" + graph.port());
		FacebookSdk.setAutoLogAppEventsEnabled(false);
		R2FacebookApi.doFbInit(app);
		// setup() takes the activity through create, start and resume, so it can run UI-thread
		// tasks and start other activities.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();

		new R2LoginWithFacebookId(game, new Printer("Facebook id")).doThirdPartyLogin();
		// Android starts FbUtilActivity, which opens Facebook's login screen: user 1001 logs in there
		Intent started = shadowOf(app).getNextStartedActivity();
		// The FbUtilActivity is created from the exact intent the login started, so it sees the
		// same extras.
		FbUtilActivity activity = Robolectric.buildActivity(FbUtilActivity.class, started).setup().get();
		// The login screen was started for a result; its intent is taken here so the answer can be
		// returned to it.
		Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(screen, Activity.RESULT_OK,
				FacebookScreenStandIn.logIn(screen, "1001", graph.tokenOf("1001")));
		// The account server's answer only arrives once the main looper runs the callback posted
		// by the worker thread.
		waitForAnswers(1);

		PlayGames.setDeviceAccount("g-player-7", false);
		new R2LoginWithGoogleGamesId(game, new Printer("Google Play Games id")).doThirdPartyLogin();
		// The running total is now two: one per login, whatever each outcome was.
		waitForAnswers(2);
		accounts.stop();
		graph.stop();
	}

	/**
	 * Idles the main looper over and over, which runs posted tasks such as the runOnUiThread
	 * callbacks. It sleeps 10 ms between rounds so worker threads can finish their requests, and
	 * gives up after 20000 ms (20 s).
	 */
	private void waitForAnswers(int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (answers < count && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The loop also ends on the time limit, so the count is checked again to tell an answer
		// from a timeout.
		if (answers < count) {
			throw new IllegalStateException("no answer from the account server");
		}
	}

	/**
	 * Prints each outcome with the login's label; every outcome counts as one answer, so a failed
	 * login does not stall the wait.
	 */
	private class Printer implements R2Callback<ResponseLoginData> {
		private final String login;

		Printer(String login) {
			this.login = login;
		}

		public void onSuccess(ResponseLoginData result) {
			System.out.println(login + ": the account server answered account " + result.getR2uid());
			answers++;
		}

		public void onError(R2Error error) {
			System.out.println(login + ": " + error);
			answers++;
		}

		public void onCancel() {
			System.out.println(login + ": cancelled");
			answers++;
		}
	}
}
