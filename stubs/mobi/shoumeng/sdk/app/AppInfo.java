// Stand-in for the maker's base SDK: the channel data the host app declares as manifest meta-data
// (SHOUMENG_CHANNEL_ID, SHOUMENG_CHANNEL_PARAM1-4, SHOUMENG_PACKAGE_ID), null where it declares none.
package mobi.shoumeng.sdk.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppInfo {

	private Bundle metaData;

	public AppInfo(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			metaData = info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			metaData = null;
		}
	}

	private String get(String key) {
		if (metaData == null || !metaData.containsKey(key)) {
			return null;
		}
		return String.valueOf(metaData.get(key));
	}

	public String getChannelId() {
		return get("SHOUMENG_CHANNEL_ID");
	}

	public String getChannelParam1() {
		return get("SHOUMENG_CHANNEL_PARAM1");
	}

	public String getChannelParam2() {
		return get("SHOUMENG_CHANNEL_PARAM2");
	}

	public String getChannelParam3() {
		return get("SHOUMENG_CHANNEL_PARAM3");
	}

	public String getChannelParam4() {
		return get("SHOUMENG_CHANNEL_PARAM4");
	}

	public String getPackageId() {
		return get("SHOUMENG_PACKAGE_ID");
	}
}
