/*
 * Base for request payloads. The constructor fills a shared JSONObject with common fields, and
 * subclasses add their own in setMyDataIntoJson. The common fields are os, game id, channel,
 * device info, platform, SDK version, ad referrer and timestamp. toString and
 * toBase64EncodedEncryptedData both call setMyDataIntoJson first and then serialize myJson; the
 * second also encrypts the result and base64-encodes it through NetworkDataProtection. Optional
 * fields are only added when their check passes. A JSONException prints its stack trace and leaves
 * that field out without stopping the rest.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import com.evrania.sdk.common.utils.DeviceUtil;
import com.evrania.sdk.common.utils.MetadataHelper;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.SharedPreferenceUtil;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.entity.DeviceInfo;
import com.evrania.sdk.sec.NetworkDataProtection;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestData {

	private static final String _TIMESTAMP_ = "timestamp";
	/**
	 * Captured once at construction, in whole seconds, so an object built now and sent later
	 * carries its build time. For example, 1700000000123 ms gives "1700000000".
	 */
	private String timestamp = System.currentTimeMillis() / 1000 + "";

	private static final String _GAME_ID_ = "gameid";
	private String gameId = "";

	private static final String _CHANNEL_ID_ = "channel";
	private String channelId = "";

	private static final String _OS_ = "os";
	private String OS = "";

	private static final String _DEVICE_INFO_ = "device";
	private DeviceInfo deviceInfo = null;

	private static final String _OP_PLATFORM_ = "platform";
	/**
	 * setOpPlatform always overwrites this default with the metadata value. If that value fails
	 * the check, the field holds it anyway and the JSON has no platform key.
	 */
	private String opPlatform = "googleplay";

	private static final String _SDK_VERSION_ = "sdk_version";
	private String sdkVersion = "";

	private static final String _ADREF = "adref";
	private String adref = "";

	private Context mContext = null;

	/**
	 * Public, so code outside this class can also write keys into the payload.
	 */
	public JSONObject myJson = null;

	public RequestData(Context context) {
		mContext = context;

		// Must exist before the setters below, since each of them writes into it.
		myJson = new JSONObject();

		// set fields
		setOS();
		setGameId();
		setChannelId();
		setDeviceInfo();
		setOpPlatform();
		setSdkVersion();
		setGlreferrer();
		setTimestamp();
	}

	private void setTimestamp() {
		try {
			myJson.put(_TIMESTAMP_, timestamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setGlreferrer() {

		adref = SharedPreferenceUtil.getAdRef(mContext);

		try {
			// The referrer stored in preferences is sent only when it passes the check; otherwise
			// the adref key is absent rather than empty.
			if (R2Checker.isStringNotNullAndEmpty(adref)) {
				myJson.put(_ADREF, adref);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setOpPlatform() {

		opPlatform = MetadataHelper.getOpPlatform(mContext);

		try {
			if (R2Checker.isStringNotNullAndEmpty(opPlatform)) {
				myJson.put(_OP_PLATFORM_, opPlatform);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setSdkVersion() {

		sdkVersion = R2Constants.VERSION.NAME;

		try {
			myJson.put(_SDK_VERSION_, sdkVersion);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setOS() {
		OS = "android";
		try {
			myJson.put(_OS_, OS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setGameId() {

		gameId = MetadataHelper.getGameId(mContext);

		try {
			if (R2Checker.isStringNotNullAndEmpty(gameId)) {
				myJson.put(_GAME_ID_, gameId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setChannelId() {

		channelId = MetadataHelper.getChannelId(mContext);

		try {
			if (R2Checker.isStringNotNullAndEmpty(channelId)) {
				myJson.put(_CHANNEL_ID_, channelId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void setDeviceInfo() {

		deviceInfo = DeviceUtil.getDeviceInfo(mContext);

		try {
			if (deviceInfo != null) {
				// Device info is nested as its own JSON object under "device", not flattened into
				// the top level.
				myJson.put(_DEVICE_INFO_, deviceInfo.buildJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * translate MyJson to string and get its base64 encoded and encrypted string data.
	 */
	public String toBase64EncodedEncryptedData() {

		// The abstract hook is not called from the constructor, so subclass fields are initialized
		// before it runs. It runs again on every call, so it must tolerate rewriting the same
		// keys.
		setMyDataIntoJson();
		return NetworkDataProtection.getInstance().encrypt_base64(myJson.toString());
	}

	public abstract void setMyDataIntoJson();

	/**
	 * Calling toString, for example when logging a request, also runs setMyDataIntoJson and
	 * updates myJson.
	 */
	@Override
	public String toString() {
		setMyDataIntoJson();
		return myJson.toString();
	}
}
