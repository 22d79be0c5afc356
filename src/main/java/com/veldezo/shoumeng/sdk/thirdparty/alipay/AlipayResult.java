/*
 * Parses a result string made of brace-wrapped key=value parts and keeps only resultStatus, which
 * stays null when the input is null or has no such part.
 */
package com.veldezo.shoumeng.sdk.thirdparty.alipay;

/**
 * 支付宝支付结果，从 "resultStatus={..};memo={..};result={..}" 中取出 resultStatus
 */
public class AlipayResult {

	public String resultStatus;

	public AlipayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// 只在三个字段名之前的分号处切开，result 里的分号不受影响
		for (String part : rawResult.split(";(?=(resultStatus|memo|result)=\\{)")) {
			int start = part.indexOf("={");
			// A part without "={" or without a closing brace is skipped, so resultStatus={1 sets
			// nothing.
			if (start < 0 || !part.endsWith("}")) {
				continue;
			}
			String key = part.substring(0, start);
			String value = part.substring(start + 2, part.length() - 1);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			}
		}
	}
}
