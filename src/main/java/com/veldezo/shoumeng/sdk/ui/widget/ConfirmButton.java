/*
 * Only picks the btn_confirm image set and passes false on to StateImageButton.
 */
package com.veldezo.shoumeng.sdk.ui.widget;

import android.content.Context;

/**
 * 确定按钮（绿色），文字和文字颜色由调用者设置
 */
public class ConfirmButton extends StateImageButton {

	public ConfirmButton(Context context) {
		super(context, "btn_confirm", false);
	}
}
