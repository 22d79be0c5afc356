/*
 * A StateImageButton on the btn_back images, with fixed white text.
 */
package com.veldezo.shoumeng.sdk.ui.widget;

import android.content.Context;

/**
 * 标题栏左侧的返回按钮
 */
public class BackButton extends StateImageButton {

	public BackButton(Context context) {
		super(context, "btn_back", false);
		setText("返回");
		setTextColor(0xFFFFFFFF);
	}
}
