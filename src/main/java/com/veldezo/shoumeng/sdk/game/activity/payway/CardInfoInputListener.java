package com.veldezo.shoumeng.sdk.game.activity.payway;

/**
 * 充值卡卡号、密码输入完成并点击支付的事件监听
 */
public interface CardInfoInputListener {

	/**
	 * @param payway
	 *            支付方式
	 * @param amount
	 *            面额（元）
	 * @param cardNumber
	 *            卡号
	 * @param cardPassword
	 *            卡密码
	 */
	public void onCardInfoInputComplete(String payway, int amount, String cardNumber, String cardPassword);
}
