/*
 * Converts dp to pixels rounding to nearest: 10dp at density 1.5 gives (int)(15 + 0.5) = 15, and
 * 3dp gives (int)(4.5 + 0.5) = 5.
 */
package com.veldezo.shoumeng.sdk.util;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class DisplayUtil {

	/**
	 * dp换算成像素
	 */
	public static int getDip(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5F);
	}
}
