/*
 * Plain data holder for the configuration that activation returns, filled through setters and read
 * through getters with no checks or conversions. Strings stay null and minAmount stays 0 until
 * they are set. Several fields share their names with PaymentRequest fields: payways, minAmount,
 * notice, description, alipayWapUrl and the two unionpay time strings.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 游戏激活结果，服务器下发的游戏配置
 */
public class ActivateResult {
	/** 注册地址 */
	private String registerUrl;
	/** 登录地址 */
	private String loginUrl;
	/** 支付宝网页支付地址 */
	private String alipayWapUrl;
	/** 支付方式列表，逗号结尾 */
	private String payways;
	/** 游戏名称 */
	private String gameName;
	/** 支付公告 */
	private String notice;
	/** 充值说明的格式模板 */
	private String description;
	/** 最小充值金额 */
	private int minAmount;
	/** 微信公众号 */
	private String wechatAccount;
	/**
	 * Kept as a raw string, like oldUnionpayTime; nothing here parses it into a time.
	 */
	private String newUnionpayTime;
	private String oldUnionpayTime;
	/** 短信中验证码的正则 */
	private String verifyCodePattern1;
	/** 短信中验证码的正则 */
	private String verifyCodePattern2;
	/** 为"1"时开启短信一键注册 */
	private String smsRegister;

	public String getRegisterUrl() {
		return registerUrl;
	}

	public void setRegisterUrl(String registerUrl) {
		this.registerUrl = registerUrl;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getAlipayWapUrl() {
		return alipayWapUrl;
	}

	public void setAlipayWapUrl(String alipayWapUrl) {
		this.alipayWapUrl = alipayWapUrl;
	}

	/**
	 * Splitting a list such as "a,b," on ',' gives two items, because String.split drops the
	 * trailing empty string.
	 */
	public String getPayways() {
		return payways;
	}

	public void setPayways(String payways) {
		this.payways = payways;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 0 until setMinAmount is called, since int fields default to zero.
	 */
	public int getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(int minAmount) {
		this.minAmount = minAmount;
	}

	public String getWechatAccount() {
		return wechatAccount;
	}

	public void setWechatAccount(String wechatAccount) {
		this.wechatAccount = wechatAccount;
	}

	public String getNewUnionpayTime() {
		return newUnionpayTime;
	}

	public void setNewUnionpayTime(String newUnionpayTime) {
		this.newUnionpayTime = newUnionpayTime;
	}

	public String getOldUnionpayTime() {
		return oldUnionpayTime;
	}

	public void setOldUnionpayTime(String oldUnionpayTime) {
		this.oldUnionpayTime = oldUnionpayTime;
	}

	/**
	 * Stored as a plain string; no Pattern is compiled here, so an invalid expression only fails
	 * where a caller compiles it.
	 */
	public String getVerifyCodePattern1() {
		return verifyCodePattern1;
	}

	public void setVerifyCodePattern1(String verifyCodePattern1) {
		this.verifyCodePattern1 = verifyCodePattern1;
	}

	public String getVerifyCodePattern2() {
		return verifyCodePattern2;
	}

	public void setVerifyCodePattern2(String verifyCodePattern2) {
		this.verifyCodePattern2 = verifyCodePattern2;
	}

	/**
	 * Returns the raw string; callers compare it with "1" themselves, as there is no boolean
	 * accessor.
	 */
	public String getSmsRegister() {
		return smsRegister;
	}

	public void setSmsRegister(String smsRegister) {
		this.smsRegister = smsRegister;
	}
}
