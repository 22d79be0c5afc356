/*
 * Parameters for sdkPay: the game's order id, game-currency text, money and rate as ints, a pay
 * type, a product name and an extra string. Values are only stored and never checked here. An
 * unset int stays 0, and for payType that selects the non-fixed mode described on the field.
 */
package com.veldezo.entity;

/**
 * 支付参数
 */
public class SDKPaymentInfo {
	private String cpOrderId;
	private String gameGold;
	/**
	 * money and rate are passed on as given; no unit or ratio conversion happens in this class.
	 */
	private int money;
	private int rate;
	/** 0 不定额支付，其他 定额支付 */
	private int payType;
	private String productName;
	private String extStr;

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getGameGold() {
		return gameGold;
	}

	public void setGameGold(String gameGold) {
		this.gameGold = gameGold;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getExtStr() {
		return extStr;
	}

	public void setExtStr(String extStr) {
		this.extStr = extStr;
	}
}
