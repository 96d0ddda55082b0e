package com.evrania.sdk;

import static android.app.Activity.RESULT_CANCELED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.facebook.FbUtilActivity;
import com.evrania.sdk.facebook.R2FacebookApi;
import com.evrania.standin.AccountServerStandIn;
import com.google.android.gms.games.PlayGames;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class R2LoginTest extends HostSupport {
	private AccountServerStandIn accounts;
	private Activity game;

	@Before
	public void startAccountServer() throws Exception {
		accounts = AccountServerStandIn.start();
		metaData(app).putString("R2_SERVER_URL", accounts.url());
		game = Robolectric.buildActivity(Activity.class).setup().get();
		R2FacebookApi.doFbInit(app);
	}

	@After
	public void stopAccountServer() {
		accounts.stop();
	}

	private Recorder<ResponseLoginData> login(R2NewLoginWithThirdPartyUidBindedHelper helper)
			throws Exception {
		helper.doThirdPartyLogin();
		await(((Recorder<ResponseLoginData>) helper.loginCallback)::done);
		return (Recorder<ResponseLoginData>) helper.loginCallback;
	}

	@Test
	public void facebookAndGoogleIdsAreEachBoundToTheirOwnAccount() throws Exception {
		cacheToken("1001", "public_profile");
		String facebookAccount = login(new R2LoginWithFacebookId(game, new Recorder<>())).result.getR2uid();
		assertEquals(facebookAccount, login(new R2LoginWithFacebookId(game, new Recorder<>())).result.getR2uid());

		PlayGames.setDeviceAccount("g-1001", false);
		String googleAccount = login(new R2LoginWithGoogleGamesId(game, new Recorder<>())).result.getR2uid();
		assertNotEquals(facebookAccount, googleAccount);
		assertEquals(googleAccount, login(new R2LoginWithGoogleGamesId(game, new Recorder<>())).result.getR2uid());
	}

	@Test
	public void cancelledOrFailedThirdPartyLoginIsReported() throws Exception {
		R2LoginWithFacebookId facebook = new R2LoginWithFacebookId(game, new Recorder<>());
		facebook.doThirdPartyLogin();
		FbUtilActivity activity = startedFbUtilActivity().get();
		answer(activity, startedForResult(activity), RESULT_CANCELED, null);
		assertTrue(login(facebook).cancelled);

		PlayGames.setDeviceAccount("g-1001", true);
		assertTrue(login(new R2LoginWithGoogleGamesId(game, new Recorder<>())).cancelled);

		PlayGames.setDeviceAccount(null, false);
		R2Error error = (R2Error) login(new R2LoginWithGoogleGamesId(game, new Recorder<>())).error;
		assertEquals("4", error.getCode());
	}

	@Test
	public void serverCodeOtherThanOkIsAnError() throws Exception {
		PlayGames.setDeviceAccount("", false);
		R2Error error = (R2Error) login(new R2LoginWithGoogleGamesId(game, new Recorder<>())).error;
		assertEquals("1002", error.getCode());
		assertEquals("no third party uid", error.getMessage());

		accounts.stop();
		error = (R2Error) login(new R2LoginWithGoogleGamesId(game, new Recorder<>())).error;
		assertEquals("-1", error.getCode());
	}
}
