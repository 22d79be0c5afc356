/*
 * Bundles what sdkInit needs: the Android Context, a debug flag, a free-form extra string and the
 * OnSDKListener that later receives init, login, logout and pay results. Values are only stored
 * and never validated, so unset fields stay null or false.
 */
package com.veldezo.entity;

import android.content.Context;

import com.veldezo.listener.OnSDKListener;

/**
 * 初始化参数
 */
public class SDKInitInfo {
	private Context context;
	private boolean debug;
	private String extStr;
	private OnSDKListener sdkListener;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public String getExtStr() {
		return extStr;
	}

	public void setExtStr(String extStr) {
		this.extStr = extStr;
	}

	public OnSDKListener getSdkListener() {
		return sdkListener;
	}

	public void setSdkListener(OnSDKListener sdkListener) {
		this.sdkListener = sdkListener;
	}
}
