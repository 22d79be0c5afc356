/*
 * Holds the outcome of an account verification call: a result code, a message and the returned
 * email and phone. getCode and getResult read the same field.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 帐号验证（绑定、解绑、找回密码等）的结果
 */
public class AccountVerifyResult {
	/** 结果码，1为成功 */
	private int result;
	private String message;
	private String email;
	private String phone;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getCode() {
		return result;
	}

	public String getPhone() {
		return phone;
	}
}
