/*
 * Receives SDK results: every callback carries an int state, and login also carries a
 * CallbackInfo.
 */
package com.veldezo.listener;

import com.veldezo.entity.CallbackInfo;

/**
 * SDK结果回调
 */
public interface OnSDKListener {

	void onInit(int state);

	void onLogin(CallbackInfo callbackInfo, int state);

	void onLogout(int state);

	void onPay(int state);
}
