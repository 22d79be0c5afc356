/*
 * Holds the result code and order id of placing an order; the id is set but cannot be read back
 * here.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 下单结果
 */
public class OrderResult {
	private int result;
	private String orderId;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
