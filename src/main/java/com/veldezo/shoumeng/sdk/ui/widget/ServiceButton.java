/*
 * Gives StateImageButton the btn_service image set, with no selected state, the label 菜单 and
 * opaque white text.
 */
package com.veldezo.shoumeng.sdk.ui.widget;

import android.content.Context;

/**
 * 标题栏右侧的菜单按钮
 */
public class ServiceButton extends StateImageButton {

	public ServiceButton(Context context) {
		super(context, "btn_service", false);
		setText("菜单");
		setTextColor(0xFFFFFFFF);
	}
}
