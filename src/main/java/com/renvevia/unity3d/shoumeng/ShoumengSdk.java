/*
 * Bridges calls from Unity to a game SDK manager bound to UnityPlayer.currentActivity. Each static
 * method fills an SDK info object from its arguments and passes it to the manager. One shared
 * listener, registered only by init, turns the SDK's state codes into toasts and
 * ShoumengSdkCallback messages, so init must run before any result can reach Unity. init and login
 * are posted to the UI thread; the other methods run on the caller's thread.
 */
package com.renvevia.unity3d.shoumeng;

import android.widget.Toast;

import com.veldezo.entity.CallbackInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.entity.SDKPaymentInfo;
import com.veldezo.listener.OnSDKListener;
import com.veldezo.shoumeng.sdk.game.ShouMengSDKManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class ShoumengSdk {

	/**
	 * Pay state 0 maps to code 0 and anything else to 1. Login 0 sends the user id and token, 201
	 * maps to code 1 and 203 to code 2, and any other login state sends nothing. Logout always
	 * reports code 0.
	 */
	private static OnSDKListener onSDKListener = new OnSDKListener() {
		@Override
		public void onPay(int state) {
			if (state == 0) {
				showToast("pay successful !");
				ShoumengSdkCallback.onFinishPayment(0);
			} else {
				showToast("pay failed !");
				ShoumengSdkCallback.onFinishPayment(1);
			}
		}

		@Override
		public void onLogout(int state) {
			showToast("logout successful !");
			ShoumengSdkCallback.onFinishLogout(0);
		}

		@Override
		public void onLogin(CallbackInfo callbackInfo, int state) {
			if (state == 0) {
				showToast("login successfull !");
				ShoumengSdkCallback.onFinishLogin(0, callbackInfo.userId, callbackInfo.tokenInfo);
			} else if (201 == state) {
				showToast("login cancel !");
				ShoumengSdkCallback.onFinishLogin(1, "", "");
			} else if(203 == state) {
				showToast("login failed !");
				ShoumengSdkCallback.onFinishLogin(2, "", "");
			} 
		}

		@Override
		public void onInit(int state) {
			if (state == 0) {
				showToast("init successfull !");
				ShoumengSdkCallback.onInitComplete(0);
			} else {
				showToast("init failed");
				ShoumengSdkCallback.onInitComplete(1);
			}
		}
	};

	/**
	 * 初始化
	 */
	public static void init(final int debugModel,final int landScape) {
		// debugModel 0 turns debug on, and landScape 0 puts true under "sdkIslandspace" in the
		// extra JSON string.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SDKInitInfo sdkInitInfo = new SDKInitInfo();
				sdkInitInfo.setContext(UnityPlayer.currentActivity);
				sdkInitInfo.setDebug(debugModel == 0);
				sdkInitInfo.setSdkListener(onSDKListener);
				JSONObject extStr = new JSONObject();
				try {
					extStr.put("sdkIslandspace", landScape == 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				sdkInitInfo.setExtStr(extStr.toString());
				ShouMengSDKManager.getInstance(UnityPlayer.currentActivity).sdkInit(sdkInitInfo);
			}
		});
	}

	/**
	 * 登录
	 */
	public static void login() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKLoginInfo sdkLoginInfo = new SDKLoginInfo();
				sdkLoginInfo.setActivity(UnityPlayer.currentActivity);
				ShouMengSDKManager.getInstance(UnityPlayer.currentActivity).sdkLogin(sdkLoginInfo);
			}
		});
	}

	/**
	 * 退出登录
	 */
	public static void logout() {
		// Unlike init and login, this call is not posted to the UI thread.
		ShouMengSDKManager.getInstance(UnityPlayer.currentActivity).sdkLogout();
	}

	/**
	 * 退出游戏
	 */
	public static void exit() {
		ShouMengSDKManager.getInstance(UnityPlayer.currentActivity).sdkDestroy();
	}

	/**
	 * 游戏事件:游戏暂停时，通知SDK
	 */
	public static void gamePause() {
		ShouMengSDKManager.getInstance(UnityPlayer.currentActivity).onSdkPause(UnityPlayer.currentActivity);
	}

	/**
	 * 游戏事件:游戏继续时，通知SDK
	 */
	public static void gameResume() {
		ShouMengSDKManager.getInstance(UnityPlayer.currentActivity).onSdkResume(UnityPlayer.currentActivity);
	}

	/**
	 * 显示工具条（即手盟标志）
	 */
	public static void showWidget() {
		ShouMengSDKManager.getInstance(UnityPlayer.currentActivity).sdkFloat(true);
	}

	/**
	 * 隐藏工具条（即手盟标志）
	 */
	public static void hideWidget() {
		ShouMengSDKManager.getInstance(UnityPlayer.currentActivity).sdkFloat(false);
	}

	/**
	 * 支付
	 */
	public static void pay(int serverId, String cpOrderId,int money,String gameGold,int rate) {
		// The pay type is fixed at 1. The product name joins money times rate with gameGold: money
		// 6, rate 10 and "gold" give "60gold".
		SDKPaymentInfo paymentInfo = new SDKPaymentInfo();
		paymentInfo.setCpOrderId(cpOrderId);
		paymentInfo.setGameGold(gameGold);
		paymentInfo.setMoney(money);
		paymentInfo.setRate(rate);
		paymentInfo.setPayType(1);
		paymentInfo.setProductName(money * rate + gameGold);
		 
		JSONObject extStr = new JSONObject();
		 
		try {
			// The serverId travels as a JSON number inside the extra string.
			extStr.put("serverId", serverId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paymentInfo.setExtStr(extStr.toString());
		ShouMengSDKManager.getInstance(UnityPlayer.currentActivity).sdkPay(paymentInfo);
	}
 

	/**
	 * Uses whatever activity Unity currently holds, so listener callbacks toast on that activity.
	 */
	private static void showToast(String string) {
		Toast.makeText(UnityPlayer.currentActivity, string, Toast.LENGTH_SHORT).show();
	}

}
