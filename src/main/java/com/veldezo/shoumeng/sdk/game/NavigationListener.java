package com.veldezo.shoumeng.sdk.game;

public interface NavigationListener {
	public void onNext();
	public void onPrevious();
}
