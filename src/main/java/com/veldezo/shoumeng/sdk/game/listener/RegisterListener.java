/*
 * Registration-screen callback: the inherited registration results plus a request to return to
 * login.
 */
package com.veldezo.shoumeng.sdk.game.listener;

import com.veldezo.shoumeng.sdk.game.callback.RegisterCallback;

/**
 * 注册界面的回调：注册结果，以及返回登录界面
 */
public interface RegisterListener extends RegisterCallback {
	void returnToLogin();
}
