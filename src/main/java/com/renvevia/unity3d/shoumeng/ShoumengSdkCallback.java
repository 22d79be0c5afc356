/*
 * Encodes SDK results as JSON strings and delivers them to Unity. Each method builds one object
 * with callbackType naming the event plus a numeric code, and sends it through unity3dSendMessage.
 * For example, onFinishPayment(1) sends {"callbackType":"onFinishPayment","code":1}.
 */
package com.renvevia.unity3d.shoumeng;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class ShoumengSdkCallback {
	private static final String TAG = "ShoumengSdkCallback";
	public static final String CALLBACK_METHOD = "OnShoumengSdkCallback";
	public static final String CALLBACK_METHOD_KEY = "callbackType";
	/**
	 * 编译消息发送，消息使用JSONObject缀成字符串，消息必须包含当前需要采取操作的命令
	 * 
	 * @param message
	 *            消息对象，消息中必须包含处理命令
	 */
	public static void unity3dSendMessage(String message) {
		Log.d(TAG, "send message to Unity3D, message data=" + message);
		// The scene needs a GameObject named "Main Camera" with a script method
		// OnShoumengSdkCallback that takes the string, or the message goes nowhere.
		UnityPlayer.UnitySendMessage("Main Camera", CALLBACK_METHOD, message);
	}

	public static void onInitComplete(int state) {
		JSONObject msg = new JSONObject();
		try {
			msg.put(CALLBACK_METHOD_KEY, "onInitComplete");
			msg.put("code", state);
		} catch (Exception e) {
			Log.e(TAG, "onInitComplete: ", e);
		}
		unity3dSendMessage(msg.toString());
	}

	/**
	 * On cancel or failure the listener passes empty strings, so uid and sid are present but
	 * empty.
	 */
	public static void onFinishLogin(int loginState, String account, String token) {
		JSONObject msg = new JSONObject();
		try {
			msg.put(CALLBACK_METHOD_KEY, "onFinishLogin");
			msg.put("code", loginState);
			msg.put("uid", account);
			msg.put("sid", token);
		} catch (Exception e) {
			Log.e(TAG, "onFinishLogin: ", e);
		}
		unity3dSendMessage(msg.toString());
	}

	public static void onFinishLogout(int code) {
		JSONObject msg = new JSONObject();
		try {
			msg.put(CALLBACK_METHOD_KEY, "onFinishLogout");
			msg.put("code", code);
		} catch (Exception e) {
			Log.e(TAG, "onFinishLogout: ", e);
		}
		unity3dSendMessage(msg.toString());
	}

	public static void onFinishPayment(int code) {
		JSONObject msg = new JSONObject();
		try {
			msg.put(CALLBACK_METHOD_KEY, "onFinishPayment");
			msg.put("code", code);
		} catch (Exception e) {
			Log.e(TAG, "onFinishLogin: ", e);
		}
		unity3dSendMessage(msg.toString());
	}
}
