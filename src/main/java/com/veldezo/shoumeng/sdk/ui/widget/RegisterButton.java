/*
 * Gives StateImageButton the btn_register image set, with no selected state, and the fixed label
 * 注册.
 */
package com.veldezo.shoumeng.sdk.ui.widget;

import android.content.Context;

/**
 * 注册按钮，文字颜色由调用者设置
 */
public class RegisterButton extends StateImageButton {

	public RegisterButton(Context context) {
		super(context, "btn_register", false);
		setText("注册");
	}
}
