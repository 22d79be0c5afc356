/*
 * Contract a game uses to drive the SDK through its life: set-up with a listener for results,
 * resume and pause tied to an Activity, account and payment actions, role reporting and teardown,
 * each action taking a parameter object from the entity package.
 */
package com.veldezo;

import android.app.Activity;

import com.veldezo.entity.GameRoleInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.entity.SDKPaymentInfo;

/**
 * SDK管理接口
 */
public interface ISDKManager {

	void sdkInit(SDKInitInfo sdkInitInfo);

	void onSdkResume(Activity act);

	void onSdkPause(Activity act);

	void sdkLogin(SDKLoginInfo sdkLoginInfo);

	void sdkLogout();

	void sdkPay(SDKPaymentInfo sdkPaymentInfo);

	void sdkRoleInfo(GameRoleInfo gameRoleInfo);

	void sdkFloat(boolean isOpen);

	void sdkDestroy();
}
