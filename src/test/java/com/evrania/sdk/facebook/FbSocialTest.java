package com.evrania.sdk.facebook;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evrania.sdk.HostSupport;
import com.evrania.sdk.facebook.entity.FbDeleteGameRequestResult;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbFriend;
import com.evrania.sdk.facebook.entity.FbGameRequest;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.entity.FbInvitableFriend;
import com.evrania.sdk.facebook.entity.FbInviteResult;
import com.evrania.sdk.facebook.entity.FbOpenGraphResult;
import com.evrania.sdk.facebook.entity.FbShareResult;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.NativeProtocol;
import com.facebook.login.FacebookScreenStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

public class FbSocialTest extends HostSupport {

	@Before
	public void logIn() throws Exception {
		// Every test begins with user 1001 passed to cacheToken with only public_profile, so the
		// first Open Graph post below meets a login screen before anything is posted.
		R2FacebookApi.doFbInit(app);
		cacheToken("1001", "public_profile");
	}

	/** The user completes the dialog that the started FbUtilActivity opened. */
	private <T> T completeDialog(Recorder<T> callback) throws Exception {
		// The screen is answered before the wait, since the result the callback records comes from
		// that answer; once it arrives, FbUtilActivity must be finishing.
		FbUtilActivity activity = startedFbUtilActivity().get();
		Intent screen = startedForResult(activity);
		answer(activity, screen, RESULT_OK, FacebookScreenStandIn.completeDialog(screen, graph));
		await(callback::done);
		assertTrue(activity.isFinishing());
		return callback.result;
	}

	/**
	 * Overload for calls that expect a result, so a test can chain on it; tests that expect an
	 * error wait on done themselves and read error.
	 */
	private static <T> T await(Recorder<T> callback) throws Exception {
		await(callback::done);
		return callback.result;
	}

	@Test
	public void openGraphActionIsPostedAfterAPublishLoginOrSharedInTheDialog() throws Exception {
		Recorder<FbOpenGraphResult> posted = new Recorder<>();
		R2FacebookApi.doFbOpenGraph(app, "Fire Sword", "evrania", "EARN", "Item", posted);
		FbUtilActivity activity = startedFbUtilActivity().get();
		Intent login = startedForResult(activity);
		answer(activity, login, RESULT_OK, FacebookScreenStandIn.logIn(login, "1001", graph.tokenOf("1001")));
		assertTrue(await(posted).getPostId().matches("\\d+"));
		assertTrue(R2FacebookApi.hasPublishPermission(app));

		Recorder<FbOpenGraphResult> shared = new Recorder<>();
		R2FacebookApi.doFbOpenGraphWithDialog(app, "42", "evrania", "earn", "item", shared);
		// The dialog answer builds post_id from the current user's id, an underscore and a new
		// counter id, for example 1001_900002.
		assertTrue(completeDialog(shared).getPostId().startsWith("1001_"));
	}

	@Test
	public void sharedLinkGivesThePostId() throws Exception {
		Recorder<FbShareResult> share = new Recorder<>();
		R2FacebookApi.doFbShareLinkContent(app, "https://evrania.example/play", share);
		assertTrue(completeDialog(share).getPostId().startsWith("1001_"));
	}

	@Test
	public void appInviteCompletesOrIsCancelledWhenTheUserComesBackWithNoResult() throws Exception {
		FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), true);
		Recorder<FbInviteResult> invite = new Recorder<>();
		R2FacebookApi.doFbAppInvite(app, "https://evrania.example/p.png", "https://evrania.example/app", invite);
		assertEquals("post", completeDialog(invite).getCompletionGesture());

		Recorder<FbInviteResult> noResult = new Recorder<>();
		R2FacebookApi.doFbAppInvite(app, "https://evrania.example/p.png", "https://evrania.example/app", noResult);
		ActivityController<FbUtilActivity> controller = startedFbUtilActivity();
		Intent screen = startedForResult(controller.get());
		// The activity is stopped, given a cancelled result with no data, and restarted, as when
		// the user leaves the screen and comes back; the recorder must be cancelled and called
		// exactly once.
		controller.pause().stop();
		answer(controller.get(), screen, RESULT_CANCELED, null);
		controller.restart().resume();
		assertTrue(noResult.cancelled);
		assertEquals(1, noResult.calls);
	}

	@Test
	public void gameRequestGivesItsIdAndRecipients() throws Exception {
		Recorder<FbGameRequestResult> request = new Recorder<>();
		R2FacebookApi.doGameRequest(app, "Join me", "1002,1003", null, -1, request);
		// The dialog answer keeps one request per recipient under one new id and lists them as
		// to[0], to[1].
		FbGameRequestResult result = completeDialog(request);
		assertEquals(Arrays.asList("1002", "1003"), result.getRecipients());
		cacheToken("1003");
		Recorder<ArrayList<FbGameRequest>> received = new Recorder<>();
		R2FacebookApi.getAllMyGameRequests(app, received);
		assertEquals(result.getRequestId() + "_1003", await(received).get(0).getId());
	}

	@Test
	public void invitableFriendsSwitchSendsToInviteTokensOrFallsBack() throws Exception {
		Recorder<FbGameRequestResult> invite = new Recorder<>();
		// With the invitable-friends switch on, the dialog goes to the invite tokens of user
		// 1001's invitable friends instead of 1002.
		R2FacebookApi.doGameRequest(app, "Join me", "1002", null, -1, "", "", null, -1, true, invite);
		assertEquals(Arrays.asList("AVinvite-grace", "AVinvite-alan"), completeDialog(invite).getRecipients());

		cacheToken("1002");
		Recorder<FbGameRequestResult> fallback = new Recorder<>();
		// As user 1002, the same switch leaves the given id 1001 as the only recipient.
		R2FacebookApi.doGameRequest(app, "Join me", "1001", null, -1, "", "", null, -1, true, fallback);
		assertEquals(Arrays.asList("1001"), completeDialog(fallback).getRecipients());
	}

	@Test
	public void friendListsAreTheGraphsForTheUser() throws Exception {
		Recorder<ArrayList<FbFriend>> friends = new Recorder<>();
		R2FacebookApi.getMyFbPlayFriends(app, friends);
		assertEquals("[FbFriend [id=1002, name=Ben Player], FbFriend [id=1003, name=Cleo Player]]",
				await(friends).toString());

		Recorder<ArrayList<FbInvitableFriend>> invitable = new Recorder<>();
		R2FacebookApi.getInvitableFriends(app, invitable);
		FbInvitableFriend grace = await(invitable).get(0);
		assertEquals("AVinvite-grace", grace.getInviteToken());
		assertEquals("https://graph.localhost/pictures/grace.png", grace.getPictureUrl());

		Recorder<ArrayList<FbGameRequest>> received = new Recorder<>();
		R2FacebookApi.getAllMyGameRequests(app, received);
		assertEquals("[FbGameRequest [id=7001_1001, from=1002, message=Send me a life], "
				+ "FbGameRequest [id=7002_1001, from=1003, message=Join my guild]]", await(received).toString());
		assertEquals("Ben Player", received.result.get(0).getFromName());
	}

	@Test
	public void deletedRequestsAreGoneFromTheNextList() throws Exception {
		Recorder<FbDeleteGameRequestResult> byIds = new Recorder<>();
		// Deleting by request id and user id gives the same unique id as deleting by 7001_1001
		// alone.
		R2FacebookApi.deleteMyGameRequest(app, "7001", "1001", byIds);
		assertEquals(Arrays.asList("7001_1001"), await(byIds).getDeletedRequestIds());
		Recorder<FbDeleteGameRequestResult> byUniqueId = new Recorder<>();
		R2FacebookApi.deleteMyGameRequest(app, "7002_1001", byUniqueId);
		await(byUniqueId);
		Recorder<ArrayList<FbGameRequest>> received = new Recorder<>();
		R2FacebookApi.getAllMyGameRequests(app, received);
		assertEquals(0, await(received).size());

		Recorder<FbDeleteGameRequestResult> again = new Recorder<>();
		R2FacebookApi.deleteMyGameRequest(app, "7001_1001", again);
		await(again::done);
		assertEquals(-1, ((FbError) again.error).getCode());
	}

	@Test
	public void graphErrorOrNoTokenIsAnError() throws Exception {
		AccessToken.setCurrentAccessToken(new AccessToken("revoked-token", FacebookSdk.getApplicationId(),
				"1001", null, null, null, null, null));
		Recorder<ArrayList<FbFriend>> friends = new Recorder<>();
		R2FacebookApi.getMyFbPlayFriends(app, friends);
		await(friends::done);
		assertEquals("NETWORK ERROR: me/friends", ((FbError) friends.error).getDescription());

		R2FacebookApi.doFacebookLogout(app);
		Recorder<ArrayList<FbGameRequest>> received = new Recorder<>();
		R2FacebookApi.getAllMyGameRequests(app, received);
		await(received::done);
		assertEquals("NOT LOGGED IN", ((FbError) received.error).getDescription());
	}

	@Test
	public void likePageFinishesFbUtilActivityOnItsResult() throws Exception {
		FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), true);
		// This like page goes through FbUtilActivity, which stays open until the dialog's result
		// arrives.
		R2FacebookApi.doNewFbLikePage(app, "https://www.facebook.com/evrania");
		FbUtilActivity activity = startedFbUtilActivity().get();
		Intent screen = startedForResult(activity);
		assertFalse(activity.isFinishing());
		answer(activity, screen, RESULT_OK, FacebookScreenStandIn.completeDialog(screen, graph));
		assertTrue(activity.isFinishing());

		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// doFbLikePage instead starts the like dialog for result on the caller's own activity.
		R2FacebookApi.doFbLikePage(game, "https://www.facebook.com/evrania");
		assertEquals(NativeProtocol.ACTION_LIKE_DIALOG,
				startedForResult(game).getStringExtra(NativeProtocol.EXTRA_PROTOCOL_ACTION));
	}
}
