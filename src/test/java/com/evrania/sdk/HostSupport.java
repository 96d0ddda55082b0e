package com.evrania.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.facebook.FbUtilActivity;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.standin.GraphApiStandIn;
import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.FacebookSdk;
import com.facebook.ProfileManager;
import com.facebook.internal.AppCall;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests: Robolectric's application with the Graph API stand-in behind
 * the Facebook SDK, whose static state is reset for each test's application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostSupport {
	protected GraphApiStandIn graph;
	protected Application app;

	@Before
	public void setUpHost() throws Exception {
		graph = GraphApiStandIn.start();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
		setStatic(FacebookSdk.class, "sdkInitialized", false);
		setStatic(AccessTokenManager.class, "instance", null);
		setStatic(ProfileManager.class, "instance", null);
		setStatic(LoginManager.class, "instance", null);
		setStatic(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
		setStatic(AppCall.class, "currentPendingCall", null);
		((Map<?, ?>) getStatic(FetchedAppSettingsManager.class, "fetchedAppSettings")).clear();
		((Map<?, ?>) getStatic(Class.forName("com.facebook.internal.ProfileInformationCache"),
				"infoCache")).clear();
		((AtomicBoolean) getStatic(FetchedAppSettingsManager.class, "loadingSettings")).set(false);
		FacebookSdk.setFacebookDomain("localhost:" + graph.port());
		FacebookSdk.setAutoLogAppEventsEnabled(false);
	}

	@After
	public void stopGraph() {
		graph.stop();
	}

	/** Logs the user of the Graph stand-in in, as a cached token with these permissions. */
	protected void cacheToken(String userId, String... permissions) throws Exception {
		AccessToken.setCurrentAccessToken(new AccessToken(graph.tokenOf(userId),
				FacebookSdk.getApplicationId(), userId, java.util.Arrays.asList(permissions), null,
				null, null, null));
	}

	/** The FbUtilActivity that the last call started, created from its intent as Android would. */
	protected ActivityController<FbUtilActivity> startedFbUtilActivity() throws InterruptedException {
		Intent[] started = new Intent[1];
		await(() -> {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && FbUtilActivity.class.getName().equals(next.getComponent().getClassName())) {
				started[0] = next;
			}
			return started[0] != null;
		});
		return Robolectric.buildActivity(FbUtilActivity.class, started[0]).setup();
	}

	/** Android's answer to the screen the activity started for a result. */
	protected static void answer(Activity activity, Intent started, int resultCode, Intent data) {
		shadowOf(activity).receiveResult(started, resultCode, data);
	}

	protected static Intent startedForResult(Activity activity) {
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	protected static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	/** The application's manifest meta-data, where a game keeps its settings. */
	protected static Bundle metaData(Application app) throws Exception {
		ApplicationInfo info = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
		return info.metaData;
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		field(type, name).set(null, value);
	}

	private static Object getStatic(Class<?> type, String name) throws Exception {
		return field(type, name).get(null);
	}

	/** Records what a callback got; calls counts every call, to catch a second one. */
	public static class Recorder<T> implements FbICallback<T>, R2Callback<T> {
		public T result;
		public Object error;
		public boolean cancelled;
		public int calls;

		public void onSuccess(T result) {
			this.result = result;
			calls++;
		}

		public void onError(FbError error) {
			this.error = error;
			calls++;
		}

		public void onError(R2Error error) {
			this.error = error;
			calls++;
		}

		public void onCancel() {
			cancelled = true;
			calls++;
		}

		public boolean done() {
			return calls > 0;
		}
	}
}
