/*
 * Holds five device strings fixed at construction. buildJson puts them under "model",
 * "manufacturer", "os_version", "language" and "package" in a new object on each call.
 */
package com.evrania.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device fields sent as "device" in every request.
 */
public class DeviceInfo {
	private final String model;
	private final String manufacturer;
	private final String osVersion;
	private final String language;
	private final String packageName;

	public DeviceInfo(String model, String manufacturer, String osVersion, String language,
			String packageName) {
		this.model = model;
		this.manufacturer = manufacturer;
		this.osVersion = osVersion;
		this.language = language;
		this.packageName = packageName;
	}

	/**
	 * org.json drops a key whose value is null, so a null field is left out rather than sent as
	 * null.
	 */
	public JSONObject buildJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("model", model);
		json.put("manufacturer", manufacturer);
		json.put("os_version", osVersion);
		json.put("language", language);
		json.put("package", packageName);
		return json;
	}
}
