/*
 * Gives StateImageButton the btn_styled image set, with no selected state, and opaque black text,
 * and sets no label.
 */
package com.veldezo.shoumeng.sdk.ui.widget;

import android.content.Context;

/**
 * 弹出菜单中的按钮，文字由调用者设置
 */
public class StyledButton extends StateImageButton {

	public StyledButton(Context context) {
		super(context, "btn_styled", false);
		setTextColor(0xFF000000);
	}
}
