/*
 * Shows a customer-service form for the user carried in the PaymentRequest "payment_info" extra,
 * and posts the user's problem to the service endpoint. onCreate copies the request's fields into
 * members and installs a ServiceCenterView that calls back into this activity for back and submit.
 * submit builds a JSON body from the session and contact data and runs it through a RequestTask;
 * SubmitCallback then reports the outcome as a toast.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.activity.account.LoadingDialog;
import com.veldezo.shoumeng.sdk.game.activity.account.ServiceCenterView;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;
import com.veldezo.shoumeng.sdk.game.model.PaymentResult;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.response.parser.CardPayResultParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResponseCallback;

import org.json.JSONObject;

public class ServiceActivity extends Activity implements ServiceCenterView.BackListener,
		ServiceCenterView.SubmitListener {

	private GameSDK sdkCore;
	private int gameId;// 游戏id
	private String serverId;// 服务器id
	private String cpOrderId;// 订单号
	private String coinName;// 代币名称
	private int ratio;// 默认比例
	private int amount;// 套餐数
	private UserInfo userInfo;

	private String payChannel;// 支付方式

	private String deviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdkCore = GameSDK.requireInstance();
		if (sdkCore.isLandscape()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Intent intent = getIntent();
		// With no intent nothing is shown. A missing payment_info extra instead leaves paymentInfo
		// null, and the next line throws.
		if (intent == null)
			return;
		PaymentRequest paymentInfo = (PaymentRequest) intent
				.getSerializableExtra("payment_info");
		deviceId = paymentInfo.getDeviceId();
		amount = paymentInfo.getPackageId();
		gameId = paymentInfo.getGameId();
		serverId = paymentInfo.getServerId();
		cpOrderId = paymentInfo.getCpOrderId();
		ratio = paymentInfo.getRatio();
		coinName = paymentInfo.getCoinName();
		userInfo = paymentInfo.getUserInfo();
		ServiceCenterView serviceView = new ServiceCenterView(this, userInfo);
		serviceView.setBackListener(this);
		serviceView.setSubmitListener(this);
		setContentView(serviceView);
	}

	@Override
	public void onBackClicked() {
		onBackPressed();
	}

	@Override
	public void submit(String problemDes, String contactStr) {

		String[] contactWays = { "2", "1", "3" };// contact_way codes, indexed by the selected contact type
		try {
			RequestTask<PaymentResult> task = new RequestTask<PaymentResult>(
					this, new LoadingDialog(this),
					new CardPayResultParser(), new SubmitCallback());
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("session_id", userInfo.getSessionId());
			jsonObj.put("content", problemDes);
			// contactStr has the form "code;index". For example, "qq123;0" gives contact_code
			// "qq123" and contact_way "2", and index 2 gives "3".
			jsonObj.put("contact_code", contactStr.split(";")[0]);
			int index = Integer.parseInt(contactStr.split(";")[1]);
			jsonObj.put("contact_way", contactWays[index]);
			task.execute(new String[] {
					"https://www.sdk-service.example/api/v1/service_content_submit",
					jsonObj.toString() });

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class SubmitCallback implements ResponseCallback<PaymentResult> {

		@Override
		public void onSuccess(PaymentResult result) {
			// A phpResult of 1 means success. Any other value is routed to onFailure with the
			// server's message.
			if (1 == result.getPhpResult()) {
				sdkCore.makeToast("提交成功,我们会尽快给您答复.");
			} else {
				onFailure(result.getPhpResult(), result.getPhpMessage());
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			sdkCore.makeToast(errorMessage);
		}

	}

}
