package com.evrania.sdk.entity.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.evrania.sdk.HostSupport;
import com.evrania.sdk.sec.NetworkDataProtection;

import org.json.JSONObject;
import org.junit.Test;

public class RequestDataTest extends HostSupport {

	private RequestData request() {
		return new RequestData(app) {
			@Override
			public void setMyDataIntoJson() {
				try {
					myJson.put("uid", "u-1");
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		};
	}

	@Test
	public void bodyHoldsTheGameSettingsAndDeviceAndDecryptsBack() throws Exception {
		Bundle metaData = metaData(app);
		metaData.putString("R2_GAME_ID", "game-42");
		metaData.putInt("R2_CHANNEL_ID", 7);
		metaData.putString("R2_OP_PLATFORM", "googleplay");
		long before = System.currentTimeMillis() / 1000;
		RequestData request = request();

		String encrypted = request.toBase64EncodedEncryptedData();
		JSONObject json = new JSONObject(request.toString());
		assertEquals("game-42", json.getString("gameid"));
		assertEquals("7", json.getString("channel"));
		assertEquals("googleplay", json.getString("platform"));
		assertEquals("android", json.getString("os"));
		assertEquals("v6.4.4", json.getString("sdk_version"));
		assertEquals("u-1", json.getString("uid"));
		long timestamp = Long.parseLong(json.getString("timestamp"));
		assertTrue(timestamp >= before && timestamp <= System.currentTimeMillis() / 1000);
		assertEquals(app.getPackageName(), json.getJSONObject("device").getString("package"));
		assertFalse(json.has("adref"));
		assertEquals(json.toString(), NetworkDataProtection.getInstance().decrypt_base64(encrypted));
	}

	@Test
	public void emptyOrMissingSettingLeavesItsKeyOut() throws Exception {
		metaData(app).putString("R2_GAME_ID", "");
		JSONObject json = new JSONObject(request().toString());
		assertFalse(json.has("gameid"));
		assertFalse(json.has("channel"));
		assertFalse(json.has("platform"));
	}
}
