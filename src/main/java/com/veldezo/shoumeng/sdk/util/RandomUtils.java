/*
 * Builds a string of n decimal digits from one shared SecureRandom. Leading zeros are kept, so n =
 * 4 can give "0071", and n = 0 gives an empty string.
 */
package com.veldezo.shoumeng.sdk.util;

import java.security.SecureRandom;
import java.util.Random;

public class RandomUtils {

	private static final Random RANDOM = new SecureRandom();

	/**
	 * 生成n位随机数字
	 */
	public static String getRandomNumber(int n) {
		StringBuilder builder = new StringBuilder(n);
		for (int i = 0; i < n; i++) {
			builder.append(RANDOM.nextInt(10));
		}
		return builder.toString();
	}
}
