/*
 * Reads the "device_id" string from a JSON response into a DeviceBinding; malformed JSON or a
 * missing key returns null instead.
 */
package com.veldezo.shoumeng.sdk.game.response.parser;

import com.veldezo.shoumeng.sdk.game.model.DeviceBinding;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdParser implements ResponseParser {

	/**
	 * 返回java对象
	 */
	@Override
	public Object parse(String result) {
		return parseDeviceId(result);
	}

	/**
	 * 解析设备绑定信息
	 * 
	 * @param result
	 */
	public DeviceBinding parseDeviceId(String result) {
		DeviceBinding deviceBinding = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			String deviceId = jsonObject.getString("device_id");
			// No other keys are read, and the binding is created only after the id is found.
			deviceBinding = new DeviceBinding(deviceId);
		} catch (JSONException e) {

		}
		return deviceBinding;
	}

}
