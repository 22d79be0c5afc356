// Stand-in for the maker's base SDK: it gives the host app's channel data (AppInfo).
package mobi.shoumeng.sdk;

import android.content.Context;

import mobi.shoumeng.sdk.app.AppInfo;

public class ShouMengSDK {

	private static ShouMengSDK instance;

	private final AppInfo appInfo;

	private ShouMengSDK(Context context) {
		this.appInfo = new AppInfo(context.getApplicationContext());
	}

	public static synchronized ShouMengSDK getInstance(Context context) {
		if (instance == null) {
			instance = new ShouMengSDK(context);
		}
		return instance;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}
}
