/*
 * Gives StateImageButton the btn_submit image set, with no selected state, and opaque white text,
 * and leaves the label unset.
 */
package com.veldezo.shoumeng.sdk.ui.widget;

import android.content.Context;

/**
 * 提交按钮（橙色），文字由调用者设置
 */
public class SubmitButton extends StateImageButton {

	public SubmitButton(Context context) {
		super(context, "btn_submit", false);
		setTextColor(0xFFFFFFFF);
	}
}
