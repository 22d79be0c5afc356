/*
 * Sets white text once in the constructor, unlike AmountButton, whose text colour follows its
 * selection.
 */
package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;

import com.veldezo.shoumeng.sdk.ui.widget.StateImageButton;

/**
 * 支付按钮：正常、按下、不可用三种状态图片（btn_pay_*.png），白色文字
 */
public class PayButton extends StateImageButton {

	public PayButton(Context context) {
		super(context, "btn_pay", false);
		setTextColor(0xffffffff);
	}
}
