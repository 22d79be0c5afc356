/*
 * Pairs a status code with a message, both fixed at construction.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 执行结果：状态码和提示
 */
public class StatusResult {
	private int code;
	private String message;

	public StatusResult(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
