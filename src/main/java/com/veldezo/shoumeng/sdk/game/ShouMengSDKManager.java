/*
 * Adapts ISDKManager onto GameSDK. Each sdk call forwards to the core object and turns the core's
 * listener callbacks into integer status codes on the listener held in SDKInitInfo. sdkInit stores
 * that init info, which every callback reads, and parses the landscape flag that is applied once
 * init succeeds. The Activity from the latest resume or login is reused for payment and logout. A
 * successful payment arms a flag that the next onSdkResume consumes to offer phone binding.
 * sdkDestroy tears down the float window and core and drops the singleton.
 */
package com.veldezo.shoumeng.sdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.veldezo.ISDKManager;
import com.veldezo.entity.CallbackInfo;
import com.veldezo.entity.GameRoleInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.entity.SDKPaymentInfo;
import com.veldezo.shoumeng.sdk.util.DebugConfig;
import com.veldezo.shoumeng.sdk.util.StringUtils;
import com.veldezo.shoumeng.sdk.game.activity.account.BindPhoneDialog;
import com.veldezo.shoumeng.sdk.game.floatwindow.FloatManager;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ShouMengSDKManager implements ISDKManager {

	/**
	 * Reset by sdkDestroy, so the next getInstance builds a new manager and a new GameSDK.
	 */
	private static ShouMengSDKManager instance;
	private GameSDK core;
	private SDKInitInfo initInfo;
	private Activity activity;
	 private boolean landscape = true;
	// Set after a successful payment; the bind-phone prompt is shown on the next resume
	private boolean pendingBindPrompt = false;
	private ShouMengSDKManager(Context cxt) {
		core = GameSDK.getInstance(cxt);
	}

	/**
	 * The context is used only on the call that creates the instance; later calls ignore it.
	 */
	public static ShouMengSDKManager getInstance(Context cxt) {
		if (instance == null) {
			instance = new ShouMengSDKManager(cxt);
		}
		return instance;
	}

	@Override
	public void sdkInit(SDKInitInfo sdkInitInfo) {
		this.initInfo = sdkInitInfo;
		String packetId = "";
		DebugConfig.ENABLE = sdkInitInfo.isDebug();
		// Bad extension JSON is swallowed. landscape then keeps its prior value, and packetId
		// stays empty unless it was read before the failure.
		try {
			String extStr = initInfo.getExtStr();
			if (!StringUtils.isEmpty(extStr)) {
				DebugLog.d("扩展参数：" + initInfo.getExtStr());
				JSONObject json = new JSONObject(extStr);
				if (json.has("sdkIslandspace")) {
					landscape = json.getBoolean("sdkIslandspace");
				} else {
					landscape = true;
				}
				if(json .has("packetId")){
					packetId = json.getString("packetId");
				}else{
					packetId = "";
				}
			}
		} catch (Exception e) {
		}
		core.initSdk(sdkInitInfo.getContext(),packetId, new GameSDKInitListener() {
			
			@Override
			public void onInitSuccess() {
				// landscape is read when init succeeds, not when sdkInit was called.
				GameSDK.requireInstance().setSdkLandscape(landscape);
				initInfo.getSdkListener().onInit(0);
			}
			
			@Override
			public void onInitFailure(int state, String reason) {
				// On failure the core's state code is passed through unchanged; success is always
				// reported as 0.
				initInfo.getSdkListener().onInit(state);
			}
		});
		// Runs whether init succeeds or fails.
		FloatManager.init(sdkInitInfo.getContext());
	}

	@Override
	public void onSdkResume(Activity act) {
	    // This stored activity is what sdkPay and sdkLogout later use.
	    activity = act;
		MobclickAgent.onResume(act);
		FloatManager.onResume(act);
		if (pendingBindPrompt) {
			// The flag is cleared before prompting, so one payment yields at most one prompt.
			pendingBindPrompt = false;
			promptBindPhone(act);
		}
	}

	@Override
	public void onSdkPause(Activity act) {
		MobclickAgent.onPause(act);
		FloatManager.onPause(act);
		
	}

	@Override
	public void sdkLogin(SDKLoginInfo sdkLoginInfo) {
		activity = sdkLoginInfo.getActivity();
		core.login(sdkLoginInfo.getActivity(), new LoginListener() {

			@Override
			public void onLogin(UserInfo userInfo) {
				// If sdkInit never ran, a successful login is dropped with no callback. The user
				// id is stringified and the session id becomes the token.
				if (initInfo != null) {
					CallbackInfo info = new CallbackInfo();
					info.setUserId(String.valueOf(userInfo.getUserId()));
					info.setUserAccount(userInfo.getLoginAccount());
					info.setTokenInfo(userInfo.getSessionId());
					notifyLogin(info, 0);
				}
			}
			
			@Override
			public void onCancel() {
				// A cancel reports 201 and a failure reports 203, both with null info.
				notifyLogin(null, 201);

			}

			@Override
			public void onFailure() {
				notifyLogin(null, 203);
			}
		});
	}

	private void notifyLogin(CallbackInfo info, int errorState) {
		if (initInfo != null) {
			initInfo.getSdkListener().onLogin(info, errorState);
		}
	}

	@Override
	public void sdkLogout() {
		// Pauses the float window against the activity saved by the last resume or login.
		FloatManager.onPause(activity);
		if (core != null) {
			core.setUserInfo(null);
		}
		if (initInfo != null) {
			initInfo.getSdkListener().onLogout(0);
		}
	}

	@Override
	public void sdkPay(SDKPaymentInfo sdkPaymentInfo) {
		// serverId defaults to empty and keeps that value if the JSON is missing, lacks the key or
		// fails to parse.
		String serverId = "";
		try {
			String extStr = sdkPaymentInfo.getExtStr();
			if (!StringUtils.isEmpty(extStr)) {
				DebugLog.d(extStr);
				DebugLog.d("扩展参数：" + sdkPaymentInfo.getExtStr());
				JSONObject json = new JSONObject(extStr);
				if (json.has("serverId")) {
					serverId = json.getString("serverId");
				} else {
					serverId = "";
				}
			}
		} catch (Exception e) {
		}
		boolean isAmountSelect = false;
		// payType 0 sets isAmountSelect to true; any other value, for example 1, leaves it false.
		if (sdkPaymentInfo.getPayType() == 0) {
			DebugLog.d("不定额支付");
			isAmountSelect = true;
		} else {
			DebugLog.d("定额支付");
		}

		core.pay(activity,
				serverId,
				 sdkPaymentInfo.getCpOrderId(), sdkPaymentInfo.getMoney(),
				sdkPaymentInfo.getRate(), sdkPaymentInfo.getGameGold(),
				isAmountSelect, new PaymentListener() {

					@Override
					public void onSuccess() {
						// Armed even when initInfo is null, so the prompt still comes on the next
						// resume.
						pendingBindPrompt = true;
						if (initInfo != null) {
							initInfo.getSdkListener().onPay(0);
						}
					}

					@Override
					public void onFailure() {
						if (initInfo != null) {
							// Every payment failure maps to 401.
							initInfo.getSdkListener().onPay(401);
						}
					}
				});
	}

	@Override
	public void sdkRoleInfo(GameRoleInfo gameRoleInfo) {

	}

	@Override
	public void sdkFloat(boolean isOpen) {

		FloatManager.getInstance().setVisible(isOpen);
	}

	@Override
	public void sdkDestroy() {
		FloatManager.destroy();
		// core is nulled after destroy, so a pending promptBindPhone finds it null and does
		// nothing.
		core.destroy();
		core = null;
		activity = null;
		instance = null;
	}

	private void promptBindPhone(Context cxt) {
		try {
			System.out.println("绑定手机");
			if (core != null) {
				if (core.getUserInfo() != null) {
					if (StringUtils.isEmpty(core.getUserInfo().getPhone())) {
						if (cxt != null) {
							// Per-user opt-out keyed by user id. A missing key defaults to true,
							// so the dialog shows unless false was stored for that user.
							SharedPreferences sp = cxt.getSharedPreferences(
									"notNotice", Context.MODE_PRIVATE);
							boolean isPromptBindPhone = sp.getBoolean(
									core.getUserInfo().getUserId() + "", true);
							if (isPromptBindPhone) {
								System.out.println("启动绑定手机");
								new BindPhoneDialog(cxt).show();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Errors while prompting never reach the caller; stack traces are printed only when
			// debug is enabled.
			if (DebugConfig.ENABLE) {
				e.printStackTrace();
			}
		}

	}
}
