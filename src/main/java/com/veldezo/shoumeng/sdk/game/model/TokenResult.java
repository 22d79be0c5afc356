/*
 * Carries a token id and a merchant id with a result code, each read and written through plain
 * accessors.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 财付通令牌
 */
public class TokenResult {
	/**
	 * An int that stays 0 until setResult is called.
	 */
	private int result;
	private String tokenId;
	private String merchantId;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
}
