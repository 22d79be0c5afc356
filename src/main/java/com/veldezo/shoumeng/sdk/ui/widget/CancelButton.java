/*
 * Only picks the btn_cancel image set and passes false on to StateImageButton.
 */
package com.veldezo.shoumeng.sdk.ui.widget;

import android.content.Context;

/**
 * 取消按钮（灰色），文字和文字颜色由调用者设置
 */
public class CancelButton extends StateImageButton {

	public CancelButton(Context context) {
		super(context, "btn_cancel", false);
	}
}
