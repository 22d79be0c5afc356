/*
 * Gives StateImageButton the btn_option image set including its selected image, so setSelected
 * switches the background between normal and selected.
 */
package com.veldezo.shoumeng.sdk.ui.widget;

import android.content.Context;

/**
 * 选项按钮：setSelected(true) 时显示选中图片，文字和文字颜色由调用者设置
 */
public class OptionButton extends StateImageButton {

	public OptionButton(Context context) {
		super(context, "btn_option", true);
	}
}
