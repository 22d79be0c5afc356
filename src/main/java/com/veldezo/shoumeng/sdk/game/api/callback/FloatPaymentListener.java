package com.veldezo.shoumeng.sdk.game.api.callback;

/**
 * 浮动框的充值回调，由游戏实现
 */
public interface FloatPaymentListener {
	/**
	 * 用户在浮动框或标题栏中点了充值
	 * 
	 * @param amount
	 *            选中的金额（元），未选金额时为0
	 */
	public void onPay(int amount);
}
