package com.veldezo.shoumeng.sdk.game.activity.payway;

/**
 * 选定支付方式和金额后点击支付的事件监听
 */
public interface AmountChooseListener {

	/**
	 * @param payway
	 *            支付方式
	 * @param amount
	 *            金额（元）
	 */
	public void onAmountChosen(String payway, int amount);
}
