/*
 * Fills a DeviceInfo from telephony, Wi-Fi, connectivity, Build and the display metrics. valueOf
 * turns every null into an empty string, so device fields never reach the JSON as null.
 * Identifiers the system refuses to give stay empty instead of failing the whole call.
 */
package com.veldezo.shoumeng.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 读取本机设备信息
 */
public class DeviceInfoFactory {

	public static DeviceInfo create(Context context) {
		DeviceInfo info = new DeviceInfo();

		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// 新系统上普通应用读取会抛SecurityException，此时留空
		try {
			info.imei = valueOf(telephony.getDeviceId());
		} catch (SecurityException e) {
			DebugConfig.logError(e);
		}
		try {
			info.imsi = valueOf(telephony.getSubscriberId());
		} catch (SecurityException e) {
			DebugConfig.logError(e);
		}

		// The Wi-Fi manager is taken from the application context rather than the caller's
		// context, so it is not tied to an activity.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		if (wifiInfo != null) {
			info.mac = valueOf(wifiInfo.getMacAddress());
		}

		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network's type name is read at call time, so a DeviceInfo built before a
		// network change keeps the old value.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// 无网络时为null
		if (network != null) {
			info.networkType = valueOf(network.getTypeName());
		}

		info.model = valueOf(Build.MODEL);
		info.osVersion = valueOf(Build.VERSION.RELEASE);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// These pixels follow the current orientation, so a landscape screen reports a width
		// greater than its height.
		info.screenWidth = metrics.widthPixels;
		info.screenHeight = metrics.heightPixels;

		return info;
	}

	/**
	 * Maps null to "" and returns any other value unchanged.
	 */
	private static String valueOf(String value) {
		return value == null ? "" : value;
	}
}
