/*
 * Wraps one device id; the field is public, so it can be reassigned after construction.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 设备绑定结果，服务器为设备分配的ID
 */
public class DeviceBinding {
	public String deviceId;

	public DeviceBinding(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}
}
