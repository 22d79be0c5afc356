/*
 * Callback contract for one login attempt: failure, success with user info, or cancellation.
 */
package com.veldezo.shoumeng.sdk.game;

import com.veldezo.shoumeng.sdk.game.model.UserInfo;

public interface LoginListener {
	public void onFailure();
	public void onLogin(UserInfo info);
	public void onCancel();
}
