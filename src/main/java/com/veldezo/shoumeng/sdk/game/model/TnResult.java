/*
 * Holds the outcome of placing an order: code and result, the xml answer and the transaction
 * number tn. message can be set but has no getter here.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 银联下单结果，含交易流水号
 */
public class TnResult {
	/**
	 * code and result are separate ints with their own accessors, and nothing here ties one to the
	 * other.
	 */
	private int code;
	private String message;
	private String xml;
	/** 交易流水号tn */
	private String transactionNumber;
	private int result;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getTransactionNumber() {
		return transactionNumber;
	}
}
