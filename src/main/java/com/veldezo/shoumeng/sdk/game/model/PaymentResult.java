/*
 * Holds the outcome of a card payment: each field is filled through its setter, and only
 * phpMessage and phpResult can be read back through getters.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 卡支付的结果
 */
public class PaymentResult {
	/**
	 * status and errorCode are separate from phpResult, so the status kept here and the server's
	 * result code can differ.
	 */
	private int status;
	private String message;
	private String cardNo;
	private int errorCode;
	private String errorMsg;
	/** 服务器返回的message */
	private String phpMessage;
	/** 服务器返回的result */
	private int phpResult;
	private String content;
	/**
	 * merchantId and tokenId match the fields of TokenResult, and transactionNumber the field of
	 * TnResult.
	 */
	private String merchantId;
	private String tokenId;
	private String transactionNumber;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getPhpMessage() {
		return phpMessage;
	}

	public void setPhpMessage(String phpMessage) {
		this.phpMessage = phpMessage;
	}

	public int getPhpResult() {
		return phpResult;
	}

	public void setPhpResult(int phpResult) {
		this.phpResult = phpResult;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}
}
