/*
 * Reads a payment-result XML string from the launching intent's extras and maps it to an SDK
 * success, an SDK failure or a toast, then finishes at once whatever the result.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import android.app.Activity;
import android.os.Bundle;

import com.veldezo.shoumeng.sdk.util.StringUtils;
import com.veldezo.shoumeng.sdk.game.GameSDK;

/**
 * 银联支付结果回调Activity
 *
 */
public class PaymentUnionPayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		String xml = bundle.getString("xml");
		if (!StringUtils.isEmpty(xml)) {
			// Plain substring tests: code 0000 means success, -9999 means failure, and anything
			// else only shows a toast. Because the test is > 0, a tag at index 0 does not count.
			if (xml.indexOf("<respCode>0000</respCode>") > 0) {
				GameSDK.getInstance(this).onPaymentSuccess();
			} else if (xml.indexOf("<respCode>-9999</respCode>") > 0) {
				GameSDK.getInstance(this).onPaymentFailure();
			} else {
				GameSDK.getInstance(this).makeToast("\u652f\u4ed8\u5931\u8d25\uff01");
			}
		}
		finish();
	}
	
}
