/*
 * Callback for account switching: delivers the new UserInfo and signals completion.
 */
package com.veldezo.shoumeng.sdk.game;

import com.veldezo.shoumeng.sdk.game.model.UserInfo;

public interface SwitchAccountListener {
	public void onDone();
	public void onUserInfo(UserInfo info);
}
