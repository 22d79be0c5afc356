/*
 * Gives StateImageButton the btn_login image set, with no selected state, and the fixed label 登录.
 */
package com.veldezo.shoumeng.sdk.ui.widget;

import android.content.Context;

/**
 * 登录按钮，文字颜色由调用者设置
 */
public class LoginButton extends StateImageButton {

	public LoginButton(Context context) {
		super(context, "btn_login", false);
		setText("登录");
	}
}
