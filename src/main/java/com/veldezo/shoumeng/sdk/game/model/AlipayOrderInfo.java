/*
 * Holds three strings for an Alipay order, the order info, its signature and the signature type,
 * set and read without validation or encoding.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 支付宝订单信息
 */
public class AlipayOrderInfo {
	private String orderInfo;
	private String sign;
	private String signType;

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}
}
