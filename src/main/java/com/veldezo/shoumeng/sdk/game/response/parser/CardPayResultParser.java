/*
 * Converts a card-payment JSON response into a PaymentResult. It reads the top-level status,
 * message and error fields with fallback values. When present, it also reads a nested JSON string
 * in "extend" that carries payment-channel details. Any failure yields null rather than a partly
 * filled object.
 */
package com.veldezo.shoumeng.sdk.game.response.parser;

import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.model.PaymentResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONObject;

/**
 * 卡支付结果的解析器
 * 
 */
public class CardPayResultParser implements ResponseParser {

	@Override
	public Object parse(String result) {
		return parseCardPayResult(result);
	}

	/**
	 * 将JSON类型的信息转换成PaymentResult对象
	 * 
	 * @param result
	 *            对象
	 * @return
	 */
	public PaymentResult parseCardPayResult(String result) {
		PaymentResult paymentResult = null;
		try {
			JSONObject object = new JSONObject(result);
			paymentResult = new PaymentResult();
			// Absent keys take defaults: status and errorCode become -1, "result" further down
			// becomes -5, and string fields become empty.
			int status = object.has("status") ? object.getInt("status") : -1;
			paymentResult.setStatus(status);
			String message = object.has("msg") ? object.getString("msg") : "";
			paymentResult.setMessage(message);
			String cardNo = object.has("cardNo") ? object.getString("cardNo")
					: "";
			paymentResult.setCardNo(cardNo);
			int errorCode = object.has("errorCode") ? object
					.getInt("errorCode") : -1;
			paymentResult.setErrorCode(errorCode);
			String errorMsg = object.has("errorMsg") ? object
					.getString("errorMsg") : "";
			paymentResult.setErrorMsg(errorMsg);
			String phpMessage = object.has("message") ? object
					.getString("message") : "";
			paymentResult.setPhpMessage(phpMessage);
			int phpResult = object.has("result") ? object.getInt("result") : -5;
			paymentResult.setPhpResult(phpResult);
			// "extend" holds JSON text rather than an object, so it is parsed a second time. When
			// it is absent or empty, the content, merchant, token and transaction fields are left
			// unset; inside it the keys are "tokenid" and "tn".
			String extend = object.has("extend") ? object.getString("extend")
					: "";
			if (!extend.equals("")) {
				JSONObject extendObject = new JSONObject(extend);
				String content = extendObject.has("content") ? extendObject
						.getString("content") : "";
				paymentResult.setContent(content);
				String merchantId = extendObject.has("merchantId") ? extendObject
						.getString("merchantId") : "";
				paymentResult.setMerchantId(merchantId);
				String tokenId = extendObject.has("tokenid") ? extendObject
						.getString("tokenid") : "";
				paymentResult.setTokenId(tokenId);
				String transactionNumber = extendObject.has("tn") ? extendObject
						.getString("tn") : "";
				paymentResult.setTransactionNumber(transactionNumber);
			}

		} catch (Exception e) {
			DebugLog.d(e.toString());
			paymentResult = null;
		}
		return paymentResult;
	}

}
