package com.evrania.sdk;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.evrania.standin.FcmRegistrationStandIn;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class PushTest extends HostSupport {

	@Test
	public void refreshedTokenIsHandedToAdjust() throws Exception {
		FcmRegistrationStandIn.register(app, "402710038510", "fcm-token-ada");
		FirebaseApp.clearInstancesForTest();
		FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
				.setApplicationId("1:402710038510:android:5f1c2d3e4a6b7c8d")
				.setApiKey("AIzaSyA-evrania-demo-key-0123456789abcd").setProjectId("evrania-demo")
				.setGcmSenderId("402710038510").build());
		Robolectric.setupService(R2FirebaseInstanceIDService.class).onTokenRefresh();
		await(() -> app.getSharedPreferences("adjust_preferences", 0).contains("push_token"));
		assertEquals("fcm-token-ada",
				app.getSharedPreferences("adjust_preferences", 0).getString("push_token", null));
	}

	private static List<String> received(Bundle message) {
		ShadowLog.clear();
		Robolectric.setupService(R2FirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("r2_sdk")) {
			lines.add(item.msg);
		}
		return lines;
	}

	@Test
	public void senderAndNotificationBodyAreLogged() {
		Bundle notification = new Bundle();
		notification.putString("from", "402710038510");
		notification.putString("gcm.n.e", "1");
		notification.putString("gcm.n.body", "Your energy is full");
		assertEquals(List.of("R2FirebaseMessagingService onMessageReceived() called",
				"From: 402710038510", "Notification Message Body: Your energy is full"), received(notification));

		Bundle data = new Bundle();
		data.putString("from", "402710038510");
		data.putString("reward", "gems");
		assertEquals(List.of("R2FirebaseMessagingService onMessageReceived() called",
				"From: 402710038510"), received(data));
	}
}
