// Stand-in for UnionPay's pay assistant. startPay hands the order (tn) to the UnionPay plugin app
// (an activity of its package, once installed) for a result on onActivityResult (extra
// "pay_result"); when the plugin is not installed it returns -1 and installUPPayPlugin asks for the
// plugin. Nothing here pays. The last tn it got is kept for tests.
package com.unionpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class UPPayAssistEx {

	public static final String PLUGIN_PACKAGE = "com.unionpay.uppay";
	public static final int REQUEST_CODE = 10;

	/** The last tn startPay was given. */
	public static String lastTn;

	public static int startPay(Activity activity, String spId, String sysProvider, String tn,
			String mode) {
		lastTn = tn;
		if (!isPluginInstalled(activity)) {
			return -1;
		}
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PLUGIN_PACKAGE);
		if (intent == null) {
			intent = new Intent(Intent.ACTION_MAIN).setPackage(PLUGIN_PACKAGE);
		}
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}

	public static void installUPPayPlugin(Context context) {
		new AlertDialog.Builder(context).setTitle("银联支付")
				.setMessage("需要安装银联支付控件才能完成支付")
				.setNegativeButton("取消", null).show();
	}

	private static boolean isPluginInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(PLUGIN_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
