package com.veldezo.shoumeng.sdk.resource;

/**
 * 界面文字的键，文字由 StringLoader 给出
 */
public enum StringKey {
	/** 一键注册等待时的提示 */
	register,
	/** 支付等待时的提示 */
	pay
}
