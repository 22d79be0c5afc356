package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;
import android.util.AttributeSet;

import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;

/**
 * 充值卡面额面板基类（只有面额按钮，没有输入框），选中和回调都由 AmountButtonGroup 处理，子类只在 init 中布局
 */
public abstract class RechargeAmountPanel extends AmountButtonGroup {

	public RechargeAmountPanel(Context context) {
		super(context);
	}

	public RechargeAmountPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RechargeAmountPanel(Context context, PaymentRequest paymentInfo) {
		super(context, paymentInfo);
	}
}
