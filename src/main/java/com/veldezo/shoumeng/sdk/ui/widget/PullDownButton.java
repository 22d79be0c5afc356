/*
 * Gives StateImageButton the btn_pull_down image set, with no selected state, the label 选择 and
 * opaque black text (0xFF000000).
 */
package com.veldezo.shoumeng.sdk.ui.widget;

import android.content.Context;

/**
 * 账号输入框右侧的下拉按钮，打开历史账号列表
 */
public class PullDownButton extends StateImageButton {

	public PullDownButton(Context context) {
		super(context, "btn_pull_down", false);
		setText("选择");
		setTextColor(0xFF000000);
	}
}
