/*
 * Shows a web view and at once posts the order details from the launching intent, as UTF-8 JSON
 * bytes, to a fixed payment page, which handles the rest of the flow. The view's back button
 * finishes the activity and reports a payment failure to the SDK.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.game.activity.account.PaymentView.OnBackButtonClickListener;
import com.veldezo.shoumeng.sdk.game.activity.account.WebPayView;
import com.veldezo.shoumeng.sdk.game.GameSDK;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/**
 * 支付宝网页支付Activity
 *
 */
public class PaymentWebActivity extends Activity implements OnBackButtonClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WebPayView view = new WebPayView(this); 
		view.setOnBackButtonClickListener(this);
		setContentView(view);
		
		Intent intent = getIntent();
		if (intent != null) {
			try {
				// Uses the same extras and JSON keys as the QR scan flow; missing ints become 0
				// and missing strings become null.
				String deviceId = intent.getStringExtra("device_id");
				String payway = intent.getStringExtra("payway");
				int packetId = intent.getIntExtra("packet_id", 0);
				int gameId = intent.getIntExtra("game_id", 0);
				String serverId = intent.getStringExtra("game_server_id");
				String cpOrderId = intent.getStringExtra("cp_order_id");
				String userId = intent.getStringExtra("user_id");
				int amount = intent.getIntExtra("total_fee", 0);
				int ratio = intent.getIntExtra("ratio", 0);
				String coinName = intent.getStringExtra("coin_name");

				JSONObject jsonObj = new JSONObject();
				jsonObj.put("device_id", deviceId);
				jsonObj.put("packet_id", packetId);
				jsonObj.put("payway", payway);
				jsonObj.put("game_id", gameId);
				jsonObj.put("game_server_id", serverId);
				jsonObj.put("cp_order_id", cpOrderId);
				jsonObj.put("user_id", userId);
				jsonObj.put("total_fee", amount);
				jsonObj.put("ratio", ratio);
				jsonObj.put("coin_name", coinName);				
				
				// postUrl sends these bytes as the POST body, so the page receives raw JSON text
				// rather than form fields.
				view.getWebView().postUrl("http://www.paysdk.example/payment/alipay_wap", EncodingUtils.getBytes(jsonObj.toString(), "UTF-8"));
			} catch (Exception e) {
				Toast.makeText(this, "\u63d0\u4ea4\u652f\u4ed8\u4fe1\u606f\u9519\u8bef\uff01", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onBackClick() {
		// finish runs before the failure callback, the same order the QR flow uses on success.
		finish();
		GameSDK.requireInstance().onPaymentFailure();
	}
	
}
