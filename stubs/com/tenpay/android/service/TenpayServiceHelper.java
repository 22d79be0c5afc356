// Stand-in for Tenpay's service helper. The Tenpay service is an app of its own: when it is not
// installed (at the version asked for), installTenpayService asks for it and a cancel goes to the
// given listener. pay posts the result JSON (statusCode, info, result) to the handler with the
// given message code: not paid unless a test sets TenpayServiceHelper.paid first (statusCode "0").
// The last pay parameters it got are kept for tests.
package com.tenpay.android.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class TenpayServiceHelper {

	public static final String SERVICE_PACKAGE = "com.tenpay.android.service";

	/** Set by a test to have the order paid. */
	public static boolean paid = false;

	/** The last parameters pay was given. */
	public static HashMap<String, String> lastParams;

	private final Context context;
	private boolean logEnabled = true;

	public TenpayServiceHelper(Context context) {
		this.context = context;
	}

	public void setLogEnabled(boolean enabled) {
		this.logEnabled = enabled;
	}

	public boolean isTenpayServiceInstalled(int version) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
			return info.versionCode >= version;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void installTenpayService(DialogInterface.OnCancelListener cancelListener, String path) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("财付通")
				.setMessage("需要安装财付通安全支付服务")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create();
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
	}

	public void pay(HashMap<String, String> params, Handler handler, int what) {
		lastParams = params;
		JSONObject answer = new JSONObject();
		try {
			if (paid) {
				answer.put("statusCode", "0");
				answer.put("info", "支付成功");
				answer.put("result", params.get("token_id"));
			} else {
				answer.put("statusCode", "-1");
				answer.put("info", "支付未完成");
				answer.put("result", "");
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		if (logEnabled) {
			Log.d("TenpayServiceHelper", "pay " + params + " -> " + answer);
		}
		handler.obtainMessage(what, answer.toString()).sendToTarget();
	}
}
