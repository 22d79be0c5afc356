package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;
import android.util.AttributeSet;

import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;

/**
 * 带「其他金额」输入框的金额面板基类，选中、输入和回调都由 AmountButtonGroup 处理，子类只在 init 中布局
 */
public abstract class AbstractAmountPanel extends AmountButtonGroup {

	public AbstractAmountPanel(Context context) {
		super(context);
	}

	public AbstractAmountPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractAmountPanel(Context context, PaymentRequest paymentInfo) {
		super(context, paymentInfo);
	}
}
