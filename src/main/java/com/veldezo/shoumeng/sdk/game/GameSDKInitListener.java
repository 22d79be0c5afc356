/*
 * Callbacks through which GameSDK.initSdk reports whether registration and activation finished.
 */
package com.veldezo.shoumeng.sdk.game;

public interface GameSDKInitListener {
	void onInitSuccess();
	
	void onInitFailure(int code,String message);
}
