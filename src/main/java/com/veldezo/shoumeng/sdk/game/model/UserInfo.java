/*
 * Holds the account data the server sends back after login or registration, read and written
 * through plain accessors.
 */
package com.veldezo.shoumeng.sdk.game.model;

import java.io.Serializable;

/**
 * 用户信息，登录或注册成功后由服务器返回
 * 随支付请求放进Intent，所以可序列化
 */
public class UserInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable while the fields stay
	 * compatible; changing it makes those instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/** 结果码，1为成功 */
	private int result;
	/** 服务器返回的提示 */
	private String message;
	/** 用户ID */
	private int userId;
	/** 登录帐号 */
	private String loginAccount;
	/** 会话ID */
	private String sessionId;
	/** 服务器时间戳 */
	private long timestamp;
	/** 服务器签名，MD5(小写帐号 + 时间戳 + 登录密钥) */
	private String sign;
	/** 绑定的手机号 */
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

	/**
	 * userId is an int, so an id beyond the int range cannot be held.
	 */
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

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	/**
	 * sign is stored as given; nothing here recomputes it from the account and timestamp or checks
	 * it against them.
	 */
	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
