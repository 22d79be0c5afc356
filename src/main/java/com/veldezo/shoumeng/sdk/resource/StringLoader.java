/*
 * Looks up the display text for each StringKey in a map filled once when the class loads.
 */
package com.veldezo.shoumeng.sdk.resource;

import java.util.EnumMap;
import java.util.Map;

/**
 * 按 StringKey 取界面文字，不需要 Context
 */
public class StringLoader {

	private static final Map<StringKey, String> STRINGS = new EnumMap<StringKey, String>(StringKey.class);

	static {
		STRINGS.put(StringKey.register, "正在注册，请稍候...");
		STRINGS.put(StringKey.pay, "正在支付，请稍候...");
	}

	public static String getString(StringKey key) {
		// A key without an entry gives null, and so does null itself.
		return STRINGS.get(key);
	}
}
