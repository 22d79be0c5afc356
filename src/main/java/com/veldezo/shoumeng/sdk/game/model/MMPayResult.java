/*
 * Holds an MM order reply: code, message and order id have setters, but this class gives no
 * getters.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 移动MM支付的下单结果
 */
public class MMPayResult {
	private int code;
	private String message;
	private String orderId;

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
