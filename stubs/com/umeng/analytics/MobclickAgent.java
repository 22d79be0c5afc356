// Stand-in for Umeng analytics: the SDK only reports page resume and pause, which go nowhere here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
