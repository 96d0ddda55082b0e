package com.evrania.sdk.facebook;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evrania.sdk.HostSupport;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbLoginResult;
import com.evrania.sdk.widget.R2LoadingView;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.FacebookScreenStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FbLoginTest extends HostSupport {
	private final Recorder<FbLoginResult> login = new Recorder<>();

	private static Set<String> set(String... items) {
		return new HashSet<>(Arrays.asList(items));
	}

	/** Answers the login screen that the started FbUtilActivity opened, then waits for the callback. */
	private FbUtilActivity logInAs(String userId, String token) throws Exception {
		FbUtilActivity activity = startedFbUtilActivity().get();
		Intent screen = startedForResult(activity);
		answer(activity, screen, RESULT_OK, FacebookScreenStandIn.logIn(screen, userId, token));
		await(login::done);
		return activity;
	}

	@Test
	public void initKeepsTheGivenPermissionsAndAddsPublicProfile() {
		R2FacebookApi.doFbInit(app, set("email", "user_friends"));
		assertEquals(set("email", "user_friends", "public_profile"), R2FacebookApi.getReadPermissions());
		R2FacebookApi.doFbInit(app);
		assertEquals(set("public_profile"), R2FacebookApi.getReadPermissions());
	}

	@Test
	public void readLoginGivesUidTokenAndTheGraphName() throws Exception {
		R2FacebookApi.doFbInit(app, set("email"));
		R2FacebookApi.doFbLogin(app, login);
		FbUtilActivity activity = logInAs("1001", graph.tokenOf("1001"));

		assertEquals(1, login.calls);
		assertEquals("1001", login.result.getFB_UID());
		assertEquals("Ada Player", login.result.getFB_Name());
		assertEquals(graph.tokenOf("1001"), login.result.getAccessToken().getToken());
		assertEquals(set("email", "public_profile"), login.result.getAccessToken().getPermissions());
		assertTrue(ShadowDialog.getLatestDialog() instanceof R2LoadingView);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(activity.isFinishing());
		assertTrue(R2FacebookApi.isFbLoggedIn(app));
		assertFalse(R2FacebookApi.hasPublishPermission(app));
	}

	@Test
	public void publishLoginAsksForPublishActions() throws Exception {
		R2FacebookApi.doFbInit(app);
		R2FacebookApi.doFbLoginWithPublishPermisson(app, login);
		logInAs("1002", graph.tokenOf("1002"));
		assertEquals("Ben Player", login.result.getFB_Name());
		assertTrue(R2FacebookApi.hasPublishPermission(app));
	}

	@Test
	public void cancelAtTheLoginScreenOrOfTheLoadingDialogIsOneCancel() throws Exception {
		R2FacebookApi.doFbInit(app);
		R2FacebookApi.doFbLogin(app, login);
		FbUtilActivity activity = startedFbUtilActivity().get();
		answer(activity, startedForResult(activity), RESULT_CANCELED, null);
		await(login::done);
		assertTrue(login.cancelled);
		assertTrue(activity.isFinishing());

		Recorder<FbLoginResult> second = new Recorder<>();
		R2FacebookApi.doFbLogin(app, second);
		activity = startedFbUtilActivity().get();
		Intent screen = startedForResult(activity);
		synchronized (graph) {
			// the Graph stand-in answers /me only once the dialog's cancel is through
			answer(activity, screen, RESULT_OK, FacebookScreenStandIn.logIn(screen, "1001", graph.tokenOf("1001")));
			ShadowDialog.getLatestDialog().cancel();
			await(second::done);
		}
		Thread.sleep(500);
		await(() -> true);
		assertTrue(second.cancelled);
		assertEquals(1, second.calls);
		assertEquals(1, login.calls);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loginScreenErrorOrUnknownUserIsAnError() throws Exception {
		R2FacebookApi.doFbInit(app);
		R2FacebookApi.doFbLogin(app, login);
		FbUtilActivity activity = startedFbUtilActivity().get();
		Intent screen = startedForResult(activity);
		answer(activity, screen, RESULT_OK, FacebookScreenStandIn.failLogIn(screen, "Login denied"));
		await(login::done);
		assertEquals(-1, ((FbError) login.error).getCode());
		assertEquals("Login denied", ((FbError) login.error).getDescription());

		Recorder<FbLoginResult> unknown = new Recorder<>();
		R2FacebookApi.doFbLogin(app, unknown);
		activity = startedFbUtilActivity().get();
		screen = startedForResult(activity);
		answer(activity, screen, RESULT_OK, FacebookScreenStandIn.logIn(screen, "1009", "no-such-token"));
		await(unknown::done);
		assertEquals("NETWORK ERROR", ((FbError) unknown.error).getDescription());
	}

	@Test
	public void cachedTokenWithTheReadPermissionsLogsInAtOnce() throws Exception {
		R2FacebookApi.doFbInit(app, set("email"));
		cacheToken("1001", "email", "public_profile");
		R2FacebookApi.doFbLoginWithToken(app, login);
		assertEquals("1001", login.result.getFB_UID());
		assertEquals("UNKNOWN", login.result.getFB_Name());

		Profile.setCurrentProfile(new Profile("1001", "Ada", null, "Player", "Ada Player", null));
		Recorder<FbLoginResult> withProfile = new Recorder<>();
		R2FacebookApi.doFbLoginWithToken(app, withProfile);
		assertEquals("Ada Player", withProfile.result.getFB_Name());
		assertEquals(null, shadowStarted());
	}

	@Test
	public void cachedTokenWithOneMorePermissionLogsOutAndLogsInAgain() throws Exception {
		R2FacebookApi.doFbInit(app);
		cacheToken("1001", "public_profile", "publish_actions");
		R2FacebookApi.doFbLoginWithToken(app, login);
		assertNull(AccessToken.getCurrentAccessToken());
		assertEquals(0, login.calls);
		logInAs("1001", graph.tokenOf("1001"));
		assertEquals("Ada Player", login.result.getFB_Name());
	}

	@Test
	public void loginStateFollowsTheCurrentToken() throws Exception {
		R2FacebookApi.doFbInit(app);
		assertFalse(R2FacebookApi.isFbLoggedIn(app));
		cacheToken("1001", "public_profile", "publish_actions");
		assertTrue(R2FacebookApi.isFbLoggedIn(app));
		assertTrue(R2FacebookApi.hasPublishPermission(app));
		assertFalse(R2FacebookApi.hasSpecifiedPermission(app, "user_friends"));
		assertFalse(R2FacebookApi.hasSpecifiedPermission(app, ""));
		R2FacebookApi.doFacebookLogout(app);
		assertFalse(R2FacebookApi.isFbLoggedIn(app));
		assertFalse(R2FacebookApi.hasPublishPermission(app));
	}

	private Intent shadowStarted() {
		return org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
	}
}
