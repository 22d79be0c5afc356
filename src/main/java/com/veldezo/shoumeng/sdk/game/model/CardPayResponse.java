/*
 * Reply to a card payment whose code and message are fixed by the constructor and have getters
 * only.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 卡支付提交后的返回
 */
public class CardPayResponse {
	private int code;
	private String message;

	public CardPayResponse(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
