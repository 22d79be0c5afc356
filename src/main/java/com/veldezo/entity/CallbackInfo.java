/*
 * Carries a login result to OnSDKListener.onLogin as three public strings, set through setters or
 * directly; it has no getters.
 */
package com.veldezo.entity;

/**
 * 登录结果
 */
public class CallbackInfo {
	public String userId;
	public String userAccount;
	public String tokenInfo;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setTokenInfo(String tokenInfo) {
		this.tokenInfo = tokenInfo;
	}
}
