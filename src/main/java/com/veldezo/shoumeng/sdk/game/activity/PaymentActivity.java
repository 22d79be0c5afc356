/*
 * Shows the payment screen for a PaymentRequest passed in the launching intent. When the player
 * picks a payway and amount, it either posts a JSON order to the server or hands the order fields
 * to another activity. Each server call is a RequestTask that pairs a parser with one of the inner
 * callback classes. The callbacks start the matching payment SDK (Alipay PayTask, UnionPay
 * UPPayAssistEx, TenpayServiceHelper or PPInterface) and, for some payways, report the outcome to
 * GameSDK. All request builders read the fields that onCreate fills in, so onCreate must have read
 * a payment request before any payway is chosen. Alipay and Tenpay results come back as Messages
 * on mHandler or callbackHandler, which may close the screen through the overridden finish().
 */
package com.veldezo.shoumeng.sdk.game.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.alrovan.pppayment.PPInterface;
import cn.alrovan.pppayment.global.ResponseDataToMerchant;

import com.alipay.sdk.app.PayTask;
import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.GameConstants;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.MenuKeys;
import com.veldezo.shoumeng.sdk.game.activity.account.PaymentOverlay;
import com.veldezo.shoumeng.sdk.game.activity.account.PaymentView;
import com.veldezo.shoumeng.sdk.game.activity.payway.AmountChooseListener;
import com.veldezo.shoumeng.sdk.game.activity.payway.CardInfoInputListener;
import com.veldezo.shoumeng.sdk.game.model.AlipayOrderInfo;
import com.veldezo.shoumeng.sdk.game.model.CardPayResponse;
import com.veldezo.shoumeng.sdk.game.model.OrderResult;
import com.veldezo.shoumeng.sdk.game.model.PayPalResponse;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;
import com.veldezo.shoumeng.sdk.game.model.TnResult;
import com.veldezo.shoumeng.sdk.game.model.TokenResult;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.response.parser.OrderInfoParser;
import com.veldezo.shoumeng.sdk.game.response.parser.PayResultParser;
import com.veldezo.shoumeng.sdk.game.response.parser.ResultMessageParser;
import com.veldezo.shoumeng.sdk.game.response.parser.TnResultParser;
import com.veldezo.shoumeng.sdk.game.response.parser.TokenParser;
import com.veldezo.shoumeng.sdk.game.response.parser.XmlPayResultParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResponseCallback;
import com.veldezo.shoumeng.sdk.thirdparty.alipay.AlipayResult;
import com.veldezo.shoumeng.sdk.util.DebugConfig;
import com.veldezo.shoumeng.sdk.util.StringUtils;
import com.tenpay.android.service.TenpayServiceHelper;
import com.unionpay.UPPayAssistEx;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the PaymentView listeners so that the chosen amount, the entered card data, the back
 * button and the service-center button all come back to this activity.
 */
public class PaymentActivity extends BaseActivity implements
		CardInfoInputListener, AmountChooseListener,
		PaymentView.OnBackButtonClickListener,
		PaymentView.OnServiceCenterButtonClickListener {

	/**
	 * GameSDK singleton, used for toasts and for the onPaymentSuccess and onPaymentFailure
	 * reports.
	 */
	private GameSDK gameSdk;

	/**
	 * Overlay created in onCreate that finish() dismisses if it is still showing. Each request
	 * below builds its own separate PaymentOverlay.
	 */
	private PaymentOverlay progressView;

	/**
	 * Payway from the latest onAmountChosen call. UnionPayCallback reads it later to fill the
	 * isCreditCard value.
	 */
	private String payway;
	private int packetId;
	private int gameId;
	private String gameName;
	/**
	 * Multiplier from the request that turns the amount into the game-coin figure in the order
	 * description, e.g. amount 6 with ratio 10 describes 60 coins.
	 */
	private int ratio;

	private String deviceId;
	private String serverId;
	private String cpOrderId;
	private String coinName;
	private UserInfo userInfo;
	private int minAmount;

	/**
	 * Request read from the intent. PayPalCallback and buildPayParams read it again after
	 * onCreate.
	 */
	private PaymentRequest paymentInfo;

	private String newUnionpayTime;
	private String oldUnionpayTime;
	/**
	 * JSON text from the "device_details" extra, which buildExtendParams parses field by field.
	 */
	private String deviceDetails;
	private String serverUrl;

	/**
	 * Merchant id given to PPInterface.startSafe in onCreate and to startPPPayment in
	 * PayPalCallback.
	 */
	private static final String merchantId = "YOUR_ALROVAN_MERCHANT_ID";

	public PaymentActivity() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.d("onCreate");
		gameSdk = GameSDK.requireInstance();

		// Keeps the soft keyboard hidden when the screen opens, until an input field asks for it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Locks the orientation to the one GameSDK reports, so the payment view matches the game
		// screen.
		if (GameSDK.isLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		serverUrl = GameConstants.serverUrl;

		DebugLog.d("SMPUrl = " + serverUrl);
		progressView = new PaymentOverlay(this);

		Intent intent = getIntent();

		// With no intent, no content view is set and the payment fields keep their defaults. Only
		// the AlroVan start call below still runs.
		PaymentView view = null;
		if (intent != null) {
			deviceDetails = intent.getStringExtra("device_details");

			// The getters below dereference this object, so a launching intent without a
			// "payment_info" PaymentRequest fails right here.
			paymentInfo = (PaymentRequest) intent.getSerializableExtra("payment_info");

			deviceId = paymentInfo.getDeviceId();
			packetId = paymentInfo.getPackageId();
			gameId = paymentInfo.getGameId();
			serverId = paymentInfo.getServerId();
			cpOrderId = paymentInfo.getCpOrderId();
			ratio = paymentInfo.getRatio();
			coinName = paymentInfo.getCoinName();
			userInfo = paymentInfo.getUserInfo();
			coinName = paymentInfo.getCoinName();
			gameName = paymentInfo.getGameName();
			minAmount = paymentInfo.getMinAmount();

			newUnionpayTime = paymentInfo.getNewUnionpayTime();
			oldUnionpayTime = paymentInfo.getOldUnionpayTime();

			// The view gets all four listeners before it is shown, so no user action can arrive
			// before a listener is set.
			view = new PaymentView(this, paymentInfo);
			view.setOnPaywayAmountChooseListener(this);
			view.setOnCardInfoInputCompleteListener(this);
			view.setOnBackButtonClickListener(this);
			view.setOnServiceCenterButtonClickListener(this);
			setContentView(view);
		}

		// Runs once per creation, before the player can start any PP payment through
		// PayPalCallback.
		PPInterface.startSafe(PaymentActivity.this, merchantId);
	}

	/**
	 * Choose how UnionPayCallback starts UnionPay. One mode launches unionPayActivityClass with
	 * the order XML, the other calls UPPayAssistEx with the transaction number. onAmountChosen
	 * only passes MODE_UNION_SDK.
	 */
	private final int MODE_UNION_ACTIVITY = 1;
	private final int MODE_UNION_SDK = 2;

	private Class unionPayActivityClass;

	// Returns true unless the current time lies inside the "HH:mm" range fromTime - toTime.
	public boolean isWithinServiceHours(String fromTime, String toTime) {
		DebugLog.d(fromTime + " - " + toTime + " -- use new unionpay");

		// A missing bound turns the check off and gives true.
		if (StringUtils.isEmpty(fromTime) || StringUtils.isEmpty(toTime)) {
			return true;
		}

		try {
			// Both bounds must be "HH:mm". A missing colon or a non-number throws, the catch
			// swallows it, and the method falls through to true.
			String[] strsFromTime = fromTime.split(":");
			String[] strsToTime = toTime.split(":");
			int serverFromHour = Integer.parseInt(strsFromTime[0]);
			int serverFromMinute = Integer.parseInt(strsFromTime[1]);

			int serverToHour = Integer.parseInt(strsToTime[0]);
			int serverToMinute = Integer.parseInt(strsToTime[1]);

			// Current local wall-clock time, of which only the hour and minute are compared.
			Time time = new Time();
			time.setToNow();

			int curMinute = time.minute;
			int curHour = time.hour;
			DebugLog.d("h : " + curHour + " m : " + curMinute);

			// Range wraps past midnight, e.g. 22:30-06:00. At 12:00 the hour lies between 6 and
			// 22, which gives true. At 23:15 the hour exceeds 22, which gives false. At 22:10 the
			// hour equals the start hour and 10 < 30, which gives true.
			if (serverFromHour > serverToHour) {
				if (curHour < serverFromHour && curHour > serverToHour) {
					return true;
				} else if (curHour == serverFromHour || curHour == serverToHour) {
					return curHour == serverFromHour ? curMinute < serverFromMinute
							: curMinute > serverToMinute;
				} else if (curHour > serverFromHour || curHour < serverToHour) {
					return false;
				}

			} else if (serverFromHour < serverToHour) {
				if (curHour < serverFromHour || curHour > serverToHour) {
					return true;
				} else if (curHour == serverFromHour || curHour == serverToHour) {
					return curHour == serverFromHour ? curMinute < serverFromMinute
							: curMinute > serverToMinute;
				} else if (curHour > serverFromHour && curHour < serverToHour) {
					return false;
				}
			}
		} catch (Exception e) {
			if (DebugConfig.ENABLE) {
				e.printStackTrace();
			}
		}

		// Reached after a parse error or when both bounds share the same hour. For example,
		// 10:00-10:30 gives true at any time of day.
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DebugLog.d("onConfigurationChanged");
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			DebugLog.d(" Configuration.ORIENTATION_LANDSCAPE");
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			DebugLog.d(" Configuration.ORIENTATION_PORTRAIT");
		}
	}

	@Override
	public void onBackClick() {
		// Sends the view's back button through onBackPressed, so both ways of leaving report a
		// failed payment.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Closes the screen through the overridden finish, which also removes the overlay, and
		// then tells GameSDK the payment failed. super.onBackPressed is not called.
		finish();

		gameSdk.onPaymentFailure();
	}

	@Override
	public void onAmountChosen(String payway, int amount) {
		// Stored before any branch runs, so UnionPayCallback sees the payway that started its
		// request.
		this.payway = payway;

		if ("tenpay".equals(payway)) {
			TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(this);
			tenpayHelper.setLogEnabled(false);
			// If the Tenpay service is missing (version 9 is passed), the helper offers to install
			// it and the method returns without ordering. Canceling the install shows a toast. The
			// later tenpay branch only runs when the service is present.
			if (!tenpayHelper.isTenpayServiceInstalled(9)) {
				tenpayHelper.installTenpayService(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						gameSdk.makeToast("\u4f7f\u7528\u8d22\u4ed8\u901a\u652f\u4ed8\u9700\u8981\u5b89\u88c5\u8d22\u4ed8\u901a\u63d2\u4ef6.");
					}

				}, "/sdcard/test");
				return;
			}
		}

		// The server returns signed order info, and AlipayCallback turns it into a PayTask call on
		// a worker thread.
		if ("alipay".equals(payway)) {
			String api = "https://www.sdk-server.example/payment/alipay_cash";

			RequestTask<AlipayOrderInfo> request = new RequestTask<AlipayOrderInfo>(
					this, new PaymentOverlay(this), new OrderInfoParser(),
					new AlipayCallback());

			try {
				JSONObject payRequest = new JSONObject();
				payRequest.put("device_id", deviceId);
				payRequest.put("packet_id", packetId);
				payRequest.put("payway", payway);
				payRequest.put("game_id", gameId);
				payRequest.put("game_server_id", serverId);
				payRequest.put("cp_order_id", cpOrderId);
				payRequest.put("user_id", userInfo.getLoginAccount());
				payRequest.put("total_fee", amount);
				payRequest.put("ratio", ratio);
				payRequest.put("coin_name", coinName);

				request.execute(api, payRequest.toString());
			} catch (Exception e) {
				gameSdk.makeToast("\u652f\u4ed8\u4fe1\u606f\u63d0\u4ea4\u9519\u8bef\uff01");
			}
		} else if ("alipay_wap".equals(payway)) {
			// The web and QR payways pass the same order fields as extras to their own activities
			// and close this one without reporting anything to GameSDK.
			Intent intent = new Intent(this, PaymentWebActivity.class);
			intent.putExtra("device_id", deviceId);
			intent.putExtra("packet_id", packetId);
			intent.putExtra("payway", payway);
			intent.putExtra("game_id", gameId);
			intent.putExtra("game_server_id", serverId);
			intent.putExtra("cp_order_id", cpOrderId);
			intent.putExtra("user_id", userInfo.getLoginAccount());
			intent.putExtra("total_fee", amount);
			intent.putExtra("ratio", ratio);
			intent.putExtra("coin_name", coinName);

			startActivity(intent);
			finish();
		} else if ("qrpay".equals(payway)) {
			Intent intent = new Intent(this, PaymentQRPayActivity.class);
			intent.putExtra("device_id", deviceId);
			intent.putExtra("packet_id", packetId);
			intent.putExtra("payway", payway);
			intent.putExtra("game_id", gameId);
			intent.putExtra("game_server_id", serverId);
			intent.putExtra("cp_order_id", cpOrderId);
			intent.putExtra("user_id", userInfo.getLoginAccount());
			intent.putExtra("total_fee", amount);
			intent.putExtra("ratio", ratio);
			intent.putExtra("coin_name", coinName);

			startActivity(intent);
			finish();
		} else if ("pp_mobile".equals(payway) || "pp_quick".equals(payway)) {

			try {

				// The product id goes into the request as "payway_pp" and into PayPalCallback for
				// startPPPayment: "100001" for pp_mobile and "100002" for pp_quick.
				String productId = "";

				if ("pp_mobile".equals(payway)) {
					productId = "100001";
					DebugLog.d("payway == " + payway + " |  id == " + productId);
				} else {
					productId = "100002";
					DebugLog.d("payway == " + payway + " |  id == " + productId);
				}

				String api = "https://www.sdk-server.example/payment/alrovan21";

				RequestTask<PayPalResponse> request = new RequestTask<PayPalResponse>(
						this, new PaymentOverlay(this),
						new XmlPayResultParser(), new PayPalCallback(productId,
								amount));

				JSONObject payRequest = new JSONObject();
				payRequest.put("payway_pp", productId);
				payRequest.put("device_id", deviceId);
				payRequest.put("packet_id", packetId);
				payRequest.put("payway", payway);
				payRequest.put("game_id", gameId);
				payRequest.put("game_server_id", serverId);
				payRequest.put("cp_order_id", cpOrderId);
				payRequest.put("user_id", userInfo.getLoginAccount());
				payRequest.put("total_fee", amount);
				payRequest.put("ratio", ratio);
				payRequest.put("coin_name", coinName);

				request.execute(api, payRequest.toString());

			} catch (Exception e) {
			}

		} else if ("creditcard".equals(payway) || "unionpay".equals(payway)) {
			try {

				String api = "https://www.sdk-server.example/payment/upmp/";

				RequestTask<TnResult> request = new RequestTask<TnResult>(
						this, new PaymentOverlay(this), new TnResultParser(),
						new UnionPayCallback(MODE_UNION_SDK));

				JSONObject payRequest = new JSONObject();
				payRequest.put("device_id", deviceId);
				payRequest.put("packet_id", packetId);
				// The server expects "upmp" here rather than the payway the player chose.
				payRequest.put("payway", "upmp");
				payRequest.put("game_id", gameId);
				payRequest.put("game_server_id", serverId);
				payRequest.put("cp_order_id", cpOrderId);
				payRequest.put("user_id", userInfo.getLoginAccount());
				payRequest.put("total_fee", amount);
				payRequest.put("ratio", ratio);
				payRequest.put("coin_name", coinName);

				request.execute(api, payRequest.toString());
			} catch (Exception e) {
				gameSdk.makeToast("\u652f\u4ed8\u4fe1\u606f\u63d0\u4ea4\u9519\u8bef\uff01");
				if (DebugConfig.ENABLE) {
					e.printStackTrace();
				}
			}
		} else if ("tenpay".equals(payway)) {
			try {

				String api = "https://www.sdk-server.example/payment/tenpay/";

				RequestTask<TokenResult> request = new RequestTask<TokenResult>(
						this, new PaymentOverlay(this), new TokenParser(),
						new TenpayCallback());

				JSONObject payRequest = new JSONObject();
				payRequest.put("device_id", deviceId);
				payRequest.put("packet_id", packetId);
				payRequest.put("payway", payway);
				payRequest.put("game_id", gameId);
				payRequest.put("game_server_id", serverId);
				payRequest.put("cp_order_id", cpOrderId);
				payRequest.put("user_id", userInfo.getLoginAccount());
				payRequest.put("total_fee", amount);
				payRequest.put("ratio", ratio);
				payRequest.put("coin_name", coinName);

				request.execute(api, payRequest.toString());
			} catch (Exception e) {
				gameSdk.makeToast("\u652f\u4ed8\u4fe1\u606f\u63d0\u4ea4\u9519\u8bef\uff01");
				if (DebugConfig.ENABLE) {
					e.printStackTrace();
				}
			}
		} else if ("manualpay".equals(payway)) {
			// A bank order is made at most once per activity instance. BankCallback sets the flag
			// after a successful reply, so a second tap shows a toast and sends no second request.
			if (bankOrderCreated) {
				gameSdk.makeToast("\u5f53\u524d\u8ba2\u5355\u5df2\u63d0\u4ea4\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u8fdb\u884c\u5145\u503c");
				return;
			}

			String api = "https://www.sdk-server.example/payment/bank";

			RequestTask<OrderResult> request = new RequestTask<OrderResult>(
					this, new PaymentOverlay(this), new PayResultParser(),
					new BankCallback());
			try {
				JSONObject payRequest = new JSONObject();
				payRequest.put("device_id", deviceId);
				payRequest.put("packet_id", packetId);
				// Sent as "bank" even though the player chose "manualpay".
				payRequest.put("payway", "bank");
				payRequest.put("game_id", gameId);
				payRequest.put("game_server_id", serverId);
				payRequest.put("cp_order_id", cpOrderId);
				payRequest.put("user_id", userInfo.getLoginAccount());
				payRequest.put("total_fee", amount);
				payRequest.put("ratio", ratio);
				payRequest.put("coin_name", coinName);

				request.execute(api, payRequest.toString());
			} catch (Exception e) {
				gameSdk.makeToast("\u652f\u4ed8\u4fe1\u606f\u63d0\u4ea4\u9519\u8bef\uff01");
			}
		}
	}

	/**
	 * Receives the server order id and starts the PPInterface payment. The result comes back
	 * through ResponseDataToMerchant instead of a Handler.
	 */
	private class PayPalCallback implements ResponseCallback<PayPalResponse> {

		private String productId = "100001";
		private int amount = 0;

		public PayPalCallback(String productId, int amount) {
			this.productId = productId;
			this.amount = amount;
		}

		@Override
		public void onSuccess(PayPalResponse object) {
			Log.v("------------------", "order == " + object.getOrderId());

			String order = object.getOrderId();
			String phone = "";
			String merchantId = PaymentActivity.merchantId;
			String merchantUserId = GameSDK.requireInstance().getUserInfo()
					.getLoginAccount();
			// Amount in hundredths as a string, e.g. amount 6 gives "600".
			String payAmt = (amount * 100) + "";
			String payMethod = "";
			String notifyUrl = "http://www.sdk-server.example/payment/alrovan21/notify";
			// Coin figure followed by the coin name, e.g. amount 6 with ratio 10 gives "60" plus
			// the name.
			String orderDesc = (amount * ratio) + paymentInfo.getCoinName();
			// This local map, passed empty, hides the activity's userInfo field inside this
			// method.
			HashMap<String, String> userInfo = new HashMap<String, String>();
			String reserve = "";

			PPInterface.startPPPayment(PaymentActivity.this, order, phone, merchantId,
					merchantUserId, payAmt, productId, payMethod, notifyUrl,
					orderDesc, userInfo, reserve, new ResponseDataToMerchant() {

						@Override
						public void responseData(int resultCode, String data) {
							// The activity is finished before the SDK is told the result.
							// resultCode 1 maps to onPaymentSuccess and every other code to
							// onPaymentFailure.
							finish();
							switch (resultCode) {
							case 1:
								gameSdk.onPaymentSuccess();
								break;

							default:
								gameSdk.onPaymentFailure();
								break;
							}
						}
					});
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			// Only shows the error. The screen stays open so another payway can be tried.
			Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
		}
	}

	private class UnionPayCallback implements ResponseCallback<TnResult> {

		private int payMode;

		public UnionPayCallback(int payMode) {
			this.payMode = payMode;
		}

		@Override
		public void onSuccess(TnResult object) {
			// Either a code of 1 or a result of 1 counts as success.
			if (object.getCode() == 1 || object.getResult() == 1) {
				try {
					if (payMode == MODE_UNION_ACTIVITY) {
						Intent intent = new Intent(PaymentActivity.this,
								unionPayActivityClass);
						Bundle xmlData = new Bundle();
						xmlData.putString("xml", object.getXml());
						xmlData.putString("isCreditCard",
								"unionpay".equals(payway) ? "0" : "1");
						xmlData.putString("ActivityName",
								PaymentUnionPayActivity.class.getName());
						intent.putExtras(xmlData);
						startActivity(intent);
					} else if (payMode == MODE_UNION_SDK) {
						String serverMode = "00";
						int ret = UPPayAssistEx.startPay(PaymentActivity.this,
								null, null, object.getTransactionNumber(), serverMode);
						// On a startPay return of -1 or 2, the UnionPay plugin install is offered.
						if (ret == -1 || ret == 2) {
							UPPayAssistEx.installUPPayPlugin(PaymentActivity.this);
						}
					}
					// Closes the screen in both modes once UnionPay has been started. GameSDK gets
					// no success or failure report from this callback.
					finish();
				} catch (Exception e) {
					if (DebugConfig.ENABLE) {
						e.printStackTrace();
					}
					gameSdk.makeToast("\u94f6\u8054\u652f\u4ed8\u5931\u8d25\uff01");
				}
			} else {
				gameSdk.makeToast("\u94f6\u8054\u652f\u4ed8\u5931\u8d25\uff01\uff01");
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			Toast.makeText(PaymentActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
		}

	}

	private class TenpayCallback implements ResponseCallback<TokenResult> {

		@Override
		public void onSuccess(TokenResult object) {
			// Only result 1 starts the Tenpay payment. Its outcome comes back to callbackHandler
			// as message 100, the code passed to pay().
			if (1 == object.getResult()) {
				TenpayServiceHelper tenpay = new TenpayServiceHelper(
						PaymentActivity.this);
				HashMap<String, String> params = new HashMap<String, String>();

				DebugLog.d("object.getTokenId() = " + object.getTokenId());
				DebugLog.d("object.getMerchantId() = " + object.getMerchantId());

				params.put("token_id", object.getTokenId());
				params.put("bargainor_id", object.getMerchantId());
				tenpay.pay(params, callbackHandler, 100);
			} else {
				// Reuses onFailure so that a rejected token shows a toast just like a request
				// error.
				onFailure(object.getResult(), "\u5145\u503c\u5931\u8d25,\u8bf7\u91cd\u8bd5");
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			Toast.makeText(PaymentActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Message code used by the Alipay worker thread below to post the raw PayTask result.
	 */
	private static final int MSG_PAY_RESULT = 1;
	/**
	 * The handler is created while the activity is constructed, so it runs messages on that
	 * thread's looper. UI calls and finish can be made here.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PAY_RESULT: {
				// AlipayResult parses the raw result string returned by PayTask.pay.
				AlipayResult result = new AlipayResult((String) msg.obj);

				String resultStatus = result.resultStatus;
				// Status "9000" reports onPaymentSuccess and "8000" only shows a toast. Every other
				// status reports onPaymentFailure. The reports are delayed 300 ms, so they arrive
				// after finish() below.
				if (TextUtils.equals(resultStatus, "9000")) {
					final long DELAYED_TIME = 300;
					postDelayed(new Runnable() {
						@Override
						public void run() {
							gameSdk.onPaymentSuccess();
						}
					}, DELAYED_TIME);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(PaymentActivity.this, "\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d", Toast.LENGTH_SHORT)
							.show();
				} else {
					final long DELAYED_TIME = 300;
					postDelayed(new Runnable() {
						@Override
						public void run() {
							gameSdk.onPaymentFailure();
						}
					}, DELAYED_TIME);
				}
				// Every status closes the screen, including the pending one.
				finish();
				break;
			}
			}

		};
	};

	private class AlipayCallback implements ResponseCallback<AlipayOrderInfo> {

		@Override
		public void onSuccess(AlipayOrderInfo object) {
			// Adds the signature to the server's order string. For order info "a=1", sign "x y"
			// and sign type "T", the result is a=1&sign="x+y"&sign_type="T". URLEncoder turns the
			// space into a plus sign.
			final String info = object.getOrderInfo() + "&sign=" + "\""
					+ URLEncoder.encode(object.getSign()) + "\"" + "&sign_type="
					+ "\"" + object.getSignType() + "\"";

			DebugLog.d(info);

			try {
				// PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread. Its
				// result is handed to mHandler so the UI work happens on the handler's thread.
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						PayTask alipay = new PayTask(PaymentActivity.this);
						String result = alipay.pay(info);

						Message msg = new Message();
						msg.what = MSG_PAY_RESULT;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				};
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			} catch (Exception e) {
				Toast.makeText(PaymentActivity.this, "\u652f\u4ed8\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			Toast.makeText(PaymentActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onCardInfoInputComplete(String payway, int amount, String cardNumber,
			String cardPassword) {
		// Sends the card number and password with the usual order fields. CardPayCallback decides
		// from the reply whether to close the screen.
		String api = "https://www.sdk-server.example/payment/yeepay/card";

		RequestTask<CardPayResponse> request = new RequestTask<CardPayResponse>(
				this, new PaymentOverlay(this), new ResultMessageParser(),
				new CardPayCallback());
		try {
			JSONObject payRequest = new JSONObject();
			payRequest.put("device_id", deviceId);
			payRequest.put("packet_id", packetId);
			payRequest.put("payway", payway);
			payRequest.put("game_id", gameId);
			payRequest.put("game_server_id", serverId);
			payRequest.put("cp_order_id", cpOrderId);
			payRequest.put("user_id", userInfo.getLoginAccount());
			payRequest.put("total_fee", amount);
			payRequest.put("card_no", cardNumber);
			payRequest.put("card_pass", cardPassword);
			payRequest.put("ratio", ratio);
			payRequest.put("coin_name", coinName);

			request.execute(api, payRequest.toString());
		} catch (Exception e) {
			gameSdk.makeToast("\u652f\u4ed8\u4fe1\u606f\u63d0\u4ea4\u9519\u8bef\uff01");
		}

	}

	private class CardPayCallback implements ResponseCallback<CardPayResponse> {

		@Override
		public void onSuccess(CardPayResponse object) {
			// Code 1 means the card was accepted for checking. The SDK gets onPaymentSuccess and
			// the screen closes. On any other code the screen stays open so the card can be
			// re-entered.
			if (object.getCode() == 1) {
				Toast.makeText(getApplicationContext(), "\u5361\u53f7\u5bc6\u7801\u6b63\u5728\u9a8c\u8bc1\u4e2d,\u8bf7\u8010\u5fc3\u7b49\u5f851\u5206\u949f.", Toast.LENGTH_LONG)
						.show();
				gameSdk.onPaymentSuccess();
				finish();

			} else {
				Toast.makeText(getApplicationContext(), "\u652f\u4ed8\u5931\u8d25\uff01" + object.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			// Only shows the error and keeps the card input on screen.
			Toast.makeText(PaymentActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
		}
	}

	private final int MSG_ALIPAY_RESULT = 1;
	private final int MSG_TENPAY_RESULT = 2;
	private final int MSG_CARD_RESULT = 3;
	private final int MSG_BANK_RESULT = 4;
	private final int MSG_OTHER = 2;

	/**
	 * Handles the Tenpay result that TenpayCallback requested with message code 100. Other codes
	 * are ignored.
	 */
	protected Handler callbackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100: {
				String strRet = (String) msg.obj;
				JSONObject jo;
				String statusCode = null;
				String info = null;
				String result = null;

				// Each value stays null if the reply is not JSON or lacks a key, so a malformed
				// reply shows a dialog with whatever info was parsed.
				try {
					jo = new JSONObject(strRet);
					if (jo != null) {
						statusCode = jo.getString("statusCode");
						info = jo.getString("info");
						result = jo.getString("result");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				String dbgInfo = "statusCode = " + statusCode + ", " + "info = "
						+ info + ", " + "result = " + result;

				// Status "0" shows a fixed success text. Any other status shows the info text from
				// the reply.
				String showInfo = "0".equals(statusCode) ? "\u652f\u4ed8\u6210\u529f" : info;

				new AlertDialog.Builder(PaymentActivity.this).setTitle("\u652f\u4ed8\u7ed3\u679c")
						.setMessage(showInfo)
						.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).setCancelable(false).create().show();

				// Only status "0" closes the screen. Otherwise the dialog is shown over the
				// still-open screen. GameSDK gets no report in either case.
				if ("0".equals(statusCode)) {
					finish();
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Set by BankCallback after a successful bank order and never reset while this activity lives.
	 */
	private boolean bankOrderCreated = false;

	private class BankCallback implements ResponseCallback<OrderResult> {

		@Override
		public void onSuccess(OrderResult object) {
			// A null reply and a result other than 1 are both treated as a failed order.
			if (object != null && object.getResult() == 1) {
				bankOrderCreated = true;
				gameSdk.makeToast("\u521b\u5efa\u8ba2\u5355\u6210\u529f,\u8bf7\u8054\u7cfb\u5ba2\u670d\u8fdb\u884c\u5145\u503c");
			} else {
				gameSdk.makeToast("\u521b\u5efa\u8ba2\u5355\u5931\u8d25");
			}

		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			gameSdk.makeToast("\u521b\u5efa\u8ba2\u5355\u5931\u8d25");
		}

	}

	@Override
	public void finish() {
		super.finish();
		if (progressView.isLoadingShown()) {
			DebugLog.d("onfinish : close the progress view which is showing at this time");
			progressView.close();
			progressView = null;
		}
		finished = true;
	}

	private boolean finished = false;

	/**
	 * Builds an alternative parameter set with camelCase keys. The money is in hundredths, e.g.
	 * amount 6 gives 600. Any exception makes the method return null.
	 */
	private JSONObject buildPayParams(String payway, int amount) {
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("version", paymentInfo.getSdkVersion());
			params.put("cpId", paymentInfo.getCpId());
			params.put("gameId", paymentInfo.getGameId());
			params.put("packageId", paymentInfo.getPackageId());
			params.put("versionCode", paymentInfo.getGameVersionNew());
			params.put("uid", "" + userInfo.getUserId());
			params.put("loginAccount", userInfo.getLoginAccount());
			params.put("channel", paymentInfo.getChannelNew());
			params.put("subChannel", paymentInfo.getSubChannelNew());
			params.put("platform", paymentInfo.getPlatformNew());
			params.put("coOrderId", cpOrderId);
			params.put("cpExt", paymentInfo.getCpExtNew());
			params.put("money", amount * 100);
			params.put("itemSubject", paymentInfo.getGoodsDescriptionNew());
			params.put("itemBody", paymentInfo.getGoodsDescriptionNew());
			params.put("payType", payway);
			params.put("serverId", paymentInfo.getServerId());
			// May be null when the device details cannot be parsed, because buildExtendParams
			// returns null on any error.
			params.put("extend", buildExtendParams(deviceDetails));

		} catch (Exception e) {
			if (DebugConfig.ENABLE) {
				e.printStackTrace();
				Toast.makeText(this, "\u8bf7\u6c42\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
			}

			params = null;
		}

		return params;
	}

	/**
	 * Parses the device-detail JSON and copies eight fields, using "" for each missing key. Any
	 * parse error gives null instead of a partial object.
	 */
	private JSONObject buildExtendParams(String deviceInfo) {
		JSONObject params = null;
		try {
			JSONObject detailsJson = new JSONObject(deviceInfo);
			params = new JSONObject();
			params.put("sessionId", userInfo.getSessionId());
			params.put("mac", detailsJson.has("mac") ? detailsJson
					.getString("mac") : "");
			params.put("imei", detailsJson.has("imei") ? detailsJson
					.getString("imei") : "");
			params.put("imsi", detailsJson.has("imsi") ? detailsJson
					.getString("imsi") : "");
			params.put("model", detailsJson.has("model") ? detailsJson
					.getString("model") : "");
			params.put("osVersion", detailsJson.has("osVersion") ? detailsJson
					.getString("osVersion") : "");
			params.put("screenWidth", detailsJson.has("screenWidth") ? detailsJson
					.getString("screenWidth") : "");
			params.put("screenHeight", detailsJson.has("screenHeight") ? detailsJson
					.getString("screenHeight") : "");
			params.put("networkType", detailsJson.has("networkType") ? detailsJson
					.getString("networkType") : "");
		} catch (Exception e) {
			if (DebugConfig.ENABLE) {
				e.printStackTrace();
			}
			params = null;
		}

		return params;
	}

	@Override
	public void onServiceCenterClick() {
		// Without a logged-in user only a toast is shown. Otherwise the user center opens on top
		// of this screen, and this screen stays in the back stack.
		if (GameSDK.requireInstance().getUserInfo() == null) {
			GameSDK.requireInstance().makeToast("\u60a8\u8fd8\u672a\u767b\u5f55910\u5e10\u53f7,\u8bf7\u5148\u767b\u5f55.");
		} else {
			Intent intent = new Intent(PaymentActivity.this,
					SMContainerActivity.class);
			intent.putExtra("intent_type", MenuKeys.userCenterKey);
			intent.putExtra("intent_tittle", "\u7528\u6237\u4e2d\u5fc3");
			startActivity(intent);
		}
	}
}
