// Stand-in for the PP payment SDK's entry: startPPPayment opens its waiting screen (WaitingActivity)
// with the order in pp_bundle_* extras, and the result reaches the merchant callback.
package cn.alrovan.pppayment;

import android.app.Activity;
import android.content.Intent;

import cn.alrovan.pppayment.global.PayParams;
import cn.alrovan.pppayment.global.ResponseDataToMerchant;
import cn.alrovan.utils.AppUtils;

import java.util.HashMap;

public class PPInterface {

	/** Prepares the SDK for the merchant; it opens nothing, so other pay ways are left alone. */
	public static void startSafe(Activity activity, String merchantId) {
		AppUtils.initContext(activity);
		PayParams.merchantId = merchantId;
	}

	public static void startPPPayment(Activity activity, String orders, String phone,
			String merchantId, String merchantUserId, String ordersMoney, String productId,
			String payMethod, String notifyUrl, String orderDesc, HashMap<String, String> userInfo,
			String reserve, ResponseDataToMerchant callback) {
		PayState.callback = callback;
		PayState.finished = false;
		PayState.success = false;

		Intent intent = new Intent(activity, WaitingActivity.class);
		intent.putExtra("pp_bundle_orders", orders);
		intent.putExtra("pp_bundle_phone", phone);
		intent.putExtra("pp_bundle_merchant_id", merchantId);
		intent.putExtra("pp_bundle_merchant_orders_money", ordersMoney);
		intent.putExtra("pp_bundle_merchant_user_id", merchantUserId);
		intent.putExtra("pp_bundle_merchant_product_id", productId);
		intent.putExtra("pp_bundle_merchant_notify_url", notifyUrl);
		intent.putExtra("pp_bundle_merchant_order_desc", orderDesc);
		intent.putExtra("pp_bundle_merchant_reserve", reserve);
		intent.putExtra("pp_bundle_merchant_pay_method", payMethod);
		activity.startActivity(intent);
	}
}
