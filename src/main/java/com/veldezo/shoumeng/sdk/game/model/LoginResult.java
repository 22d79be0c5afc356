/*
 * Mutable holder for the SMS registration reply and its status polls: a result code, the message
 * holding the SMS text, the number to send it to, then the account fields once registration
 * succeeds. Nothing here increments queryTime; the caller counts polls through setQueryTime. phone
 * has a setter but no getter, so within this class it is only written.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 短信注册及其结果查询的返回
 */
public class LoginResult {
	/** 结果码，1为成功 */
	private int result;
	/** 提示，短信注册时为要发送的短信内容 */
	private String message;
	/** 短信发送的号码 */
	private String smsAddr;
	private int userId;
	private String loginAccount;
	private String sessionId;
	/**
	 * A long rather than an int like userId, so values beyond the int range fit.
	 */
	private long timeStamp;
	private String verify;
	private String phone;
	/** 要保存的密码 */
	private String savePassword;
	/** 查询注册结果的次数 */
	private int queryTime;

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

	public String getSmsAddr() {
		return smsAddr;
	}

	public void setSmsAddr(String smsAddr) {
		this.smsAddr = smsAddr;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSavePassword() {
		return savePassword;
	}

	public void setSavePassword(String savePassword) {
		this.savePassword = savePassword;
	}

	/**
	 * Starts at 0; each poll the caller records must go through setQueryTime with the new count.
	 */
	public int getQueryTime() {
		return queryTime;
	}

	public void setQueryTime(int queryTime) {
		this.queryTime = queryTime;
	}
}
