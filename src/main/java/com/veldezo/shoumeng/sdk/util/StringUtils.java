package com.veldezo.shoumeng.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 转换成整数，不是数字时返回0
	 */
	public static int toInt(String str) {
		try {
			// Null, non-numeric and out-of-range text all end in the catch, so null, "abc" and
			// "99999999999" all give 0; surrounding spaces are trimmed first.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * URL编码，使分隔符不出现在结果中
	 */
	public static String escape(String str) throws UnsupportedEncodingException {
		// Example: "a;b c" becomes "a%3Bb+c", so neither ";" nor a space survives in the result.
		return URLEncoder.encode(str, "UTF-8");
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL_PATTERN.matcher(str).matches();
	}
}
