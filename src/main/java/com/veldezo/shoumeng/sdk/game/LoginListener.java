package com.veldezo.shoumeng.sdk.game;

import com.veldezo.shoumeng.sdk.game.model.UserInfo;

public interface LoginListener {
	public void onBack();
	public void onLogin(UserInfo info);
	public void onExit();
}
