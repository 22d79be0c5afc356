// Stand-in for the PP payment SDK's plugin manager. Its pay methods are built in (see
// PaymethodDistribution), so there are no plugin files to load, update or take resources from.
package cn.alrovan.pppayment;

import android.content.Context;
import android.content.res.Resources;

import cn.alrovan.utils.Logger;

import java.util.Map;

public class PluginManager {

	private static boolean updating = false;

	public static void init(Context context, boolean reset) {
		if (reset) {
			updating = false;
		}
	}

	public static void prepare(Context context) throws Exception {
	}

	public static Resources wrapResources(Context context, Resources resources) throws Exception {
		return resources;
	}

	public static void applyUpdates(Context context, Map updates) {
		Logger.debug("PluginManager", "no plugins to update: " + updates);
	}

	public static boolean isUpdating() {
		return updating;
	}
}
