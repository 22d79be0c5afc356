/*
 * Holds an order reply with code, message, an xml payload, an order id and a result; all are set
 * through setters, but only orderId can be read back.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 下单返回的订单信息
 */
public class PayPalResponse {
	private int code;
	private String message;
	private String xml;
	private String orderId;
	private int result;

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getOrderId() {
		return orderId;
	}
}
