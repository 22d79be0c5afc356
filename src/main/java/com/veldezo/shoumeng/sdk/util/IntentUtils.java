/*
 * Hands a URL to whatever app handles ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK lets a context that is
 * not an activity start it, and ActivityNotFoundException is not caught here when nothing handles
 * the URL.
 */
package com.veldezo.shoumeng.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

	/**
	 * 用浏览器打开网址
	 */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
