package com.veldezo.shoumeng.sdk.util;

import com.veldezo.shoumeng.sdk.game.DebugLog;

/**
 * 调试开关，由接入方的调试模式设置
 */
public class DebugConfig {

	public static boolean ENABLE = false;

	public static void d(String message) {
		DebugLog.d(message);
	}

	public static void e(Throwable e) {
		if (ENABLE) {
			e.printStackTrace();
		}
	}

	public static void logError(Throwable e) {
		e(e);
	}
}
