/*
 * Holds the device fields, which DeviceInfoFactory fills directly through package access, plus the
 * game and channel values set by callers, and turns them into one JSON string. The device strings
 * start empty, so toJSON always emits them. Channel fields start as null, and org.json's put with
 * a null value removes the key, so channel values that were never set are left out of the output.
 */
package com.veldezo.shoumeng.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息及游戏、渠道标识，由{@link DeviceInfoFactory}读取设备部分
 */
public class DeviceInfo {

	/**
	 * Package-private so DeviceInfoFactory can assign it without setters; the empty default keeps
	 * the key present even when nothing is read.
	 */
	String imei = "";
	String imsi = "";
	String mac = "";
	String model = "";
	String networkType = "";
	String osVersion = "";
	/**
	 * Display size in pixels, 0 until DeviceInfoFactory fills it.
	 */
	int screenWidth;
	int screenHeight;

	private int gameId;
	private int packageId;
	private String channelId;
	private String channelParam1;
	private String channelParam2;
	private String channelParam3;
	private String channelParam4;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getPackageId() {
		return packageId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setChannelParam1(String channelParam1) {
		this.channelParam1 = channelParam1;
	}

	public void setChannelParam2(String channelParam2) {
		this.channelParam2 = channelParam2;
	}

	public void setChannelParam3(String channelParam3) {
		this.channelParam3 = channelParam3;
	}

	public void setChannelParam4(String channelParam4) {
		this.channelParam4 = channelParam4;
	}

	public String toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("imei", imei);
			json.put("imsi", imsi);
			json.put("mac", mac);
			json.put("model", model);
			json.put("networkType", networkType);
			json.put("osVersion", osVersion);
			json.put("screenWidth", screenWidth);
			json.put("screenHeight", screenHeight);
			// The JSON keys game_id and packet_id differ from the field names gameId and
			// packageId; whoever reads this JSON sees only these keys.
			json.put("game_id", gameId);
			json.put("packet_id", packageId);
			json.put("channelId", channelId);
			json.put("channelParam1", channelParam1);
			json.put("channelParam2", channelParam2);
			json.put("channelParam3", channelParam3);
			json.put("channelParam4", channelParam4);
		} catch (JSONException e) {
			// put throws only for a null name or a non-finite number, and neither occurs here, so
			// this catch is not expected to run.
			DebugConfig.logError(e);
		}
		return json.toString();
	}
}
