/*
 * Gates stack-trace printing for errors the SDK catches and otherwise ignores; ENABLE is a mutable
 * static, read on every call.
 */
package com.veldezo.shoumeng.sdk.util;

/**
 * 调试开关，由接入方的调试模式设置
 */
public class DebugConfig {

	public static boolean ENABLE = false;

	public static void logError(Throwable e) {
		if (ENABLE) {
			e.printStackTrace();
		}
	}
}
