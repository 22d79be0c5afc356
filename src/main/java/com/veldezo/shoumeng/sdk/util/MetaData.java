/*
 * Looks up one key in the application's manifest meta-data bundle and converts its value. The
 * default is returned when the package lookup fails, there is no bundle, or the key is absent.
 */
package com.veldezo.shoumeng.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取应用清单中的meta-data
 */
public class MetaData {

	private static Object get(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			return metaData == null ? null : metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			DebugConfig.logError(e);
			return null;
		}
	}

	public static String getString(Context context, String key, String defValue) {
		Object value = get(context, key);
		// 数字形式的值在Bundle中是Integer
		return value == null ? defValue : String.valueOf(value);
	}

	public static int getInt(Context context, String key, int defValue) {
		Object value = get(context, key);
		// A number declared in the manifest arrives as a Number and is used directly; a float is
		// truncated by intValue, so 2.7 gives 2.
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value != null) {
			try {
				// Any other value is parsed from its trimmed text, so " 42 " gives 42, while "abc"
				// or a value beyond the int range falls through to the default.
				return Integer.parseInt(value.toString().trim());
			} catch (NumberFormatException e) {
			}
		}
		return defValue;
	}
}
