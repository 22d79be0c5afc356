/*
 * Carries in one object everything a payment screen needs: device and game ids, user info,
 * amounts, exchange ratio, texts and the channel strings. Being Serializable lets it travel as an
 * Intent extra. Setters and getters copy nothing and check nothing. Several fields have only a
 * setter, and the channel strings have only a getter.
 */
package com.veldezo.shoumeng.sdk.game.model;

import java.io.Serializable;

/**
 * 支付请求，由GameSDK创建，放进Intent交给支付界面，所以可序列化
 */
public class PaymentRequest implements Serializable {
	/**
	 * Kept fixed so that Java serialization treats added or removed fields as compatible changes,
	 * which then read as their defaults.
	 */
	private static final long serialVersionUID = 1L;

	private String deviceId;
	private int packageId;
	/**
	 * Has a setter but no getter, so the value is written here and not read back through this
	 * class.
	 */
	private String alipayWapUrl;
	/** 支付方式列表 */
	private String payways;
	/** 最小充值金额 */
	private int minAmount;
	private int gameId;
	private String gameName;
	private String serverId;
	/** 游戏方的订单号 */
	private String cpOrderId;
	/** 游戏请求的充值金额 */
	private int requestAmount;
	/** 兑换比例 */
	private int ratio;
	/** 游戏币名称 */
	private String coinName;
	/**
	 * Serialized with the request, so UserInfo and everything it holds must be serializable as
	 * well, or writing the request fails.
	 */
	private UserInfo userInfo;
	/** 公告，即充值界面的服务说明 */
	private String notice;
	/** 充值说明的格式模板 */
	private String description;
	private String newUnionpayTime;
	private String oldUnionpayTime;
	/**
	 * productName, productId, presetId1, presetId2, clientType and payMode have setters only and
	 * are never read back through this class.
	 */
	private String productName;
	private String productId;
	private String presetId1;
	private String presetId2;
	private String sdkVersion;
	private int clientType;
	private int payMode;
	private int cpId;
	private String serverName;
	/** 移动MM计费点，格式"金额#计费代码#分;..." */
	private String mmPaymentPoint = "";
	/**
	 * This and the other *New strings start as "" instead of null and have getters but no setters
	 * here.
	 */
	private String gameVersionNew = "";
	private String channelNew = "";
	private String subChannelNew = "";
	private String platformNew = "";
	private String cpExtNew = "";
	private String goodsDescriptionNew = "";

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getPackageId() {
		return packageId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public void setAlipayWapUrl(String alipayWapUrl) {
		this.alipayWapUrl = alipayWapUrl;
	}

	public String getPayways() {
		return payways;
	}

	public void setPayways(String payways) {
		this.payways = payways;
	}

	public int getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(int minAmount) {
		this.minAmount = minAmount;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	/**
	 * MmAmountButtonGroup treats 0 or less as no requested amount and falls back to the first
	 * button when it shows three.
	 */
	public int getRequestAmount() {
		return requestAmount;
	}

	public void setRequestAmount(int requestAmount) {
		this.requestAmount = requestAmount;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getCoinName() {
		return coinName;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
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

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setPresetId1(String presetId1) {
		this.presetId1 = presetId1;
	}

	public void setPresetId2(String presetId2) {
		this.presetId2 = presetId2;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * MmAmountButtonGroup.init splits this on ';' and then on '#'; with the default "" it finds
	 * one empty entry, which lacks the three '#' parts parsing needs.
	 */
	public String getMmPaymentPoint() {
		return mmPaymentPoint;
	}

	public String getGameVersionNew() {
		return gameVersionNew;
	}

	public String getChannelNew() {
		return channelNew;
	}

	public String getSubChannelNew() {
		return subChannelNew;
	}

	public String getPlatformNew() {
		return platformNew;
	}

	public String getCpExtNew() {
		return cpExtNew;
	}

	public String getGoodsDescriptionNew() {
		return goodsDescriptionNew;
	}

	/**
	 * null until setSdkVersion is called, since this field has no default.
	 */
	public String getSdkVersion() {
		return sdkVersion;
	}

	public int getCpId() {
		return cpId;
	}
}
