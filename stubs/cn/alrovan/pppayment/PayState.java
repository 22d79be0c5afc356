// Stand-in for the PP payment SDK's session state: the merchant callback, the service's last answer
// and how the session ended.
package cn.alrovan.pppayment;

import android.app.Activity;
import android.content.Context;

import cn.alrovan.pppayment.global.ResponseDataToMerchant;

import java.util.HashMap;
import java.util.Map;

public class PayState {

	public static boolean started = false;
	public static boolean finished = false;
	public static boolean success = false;
	public static ResponseDataToMerchant callback;
	public static Map resultMap = new HashMap();

	/** Ends the session with the given outcome and tells the merchant once. */
	static void finish(boolean paid, int resultCode, String data) {
		started = false;
		finished = true;
		success = paid;
		ResponseDataToMerchant merchant = callback;
		callback = null;
		if (merchant != null) {
			merchant.responseData(resultCode, data);
		}
	}

	/** Leaves the session unpaid (cancelled or failed) and closes the pay screen. */
	public static void exit(Context context) {
		if (!finished) {
			finish(false, -1, "支付已取消");
		}
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			((Activity) context).finish();
		}
	}
}
