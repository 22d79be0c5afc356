package com.veldezo.shoumeng.sdk.game;

import com.veldezo.shoumeng.sdk.game.model.UserInfo;

public interface RegisterListener {
	public void onDone();
	public void onUserInfo(UserInfo info);
}
