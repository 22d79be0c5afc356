/*
 * Converts a JSON payment reply into a PayPalResponse holding a code, a message, an "xml" string,
 * an order id and a result code.
 */
package com.veldezo.shoumeng.sdk.game.response.parser;

import com.veldezo.shoumeng.sdk.game.model.PayPalResponse;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XmlPayResultParser implements ResponseParser {

	@Override
	public Object parse(String result) {
		return parseXmlPayResult(result);
	}

	/**
	 * 解析XML的返回信息
	 * 
	 * @param result
	 * @return
	 */
	public PayPalResponse parseXmlPayResult(String result) {
		PayPalResponse payPalResponse = null;
		try {

			JSONObject object = new JSONObject(result);
			payPalResponse = new PayPalResponse();
			// All reads are opt reads, so missing keys become 0 or empty strings; null is returned
			// only when parsing the text throws a JSONException.
			payPalResponse.setCode(object.optInt("code"));
			payPalResponse.setMessage(object.optString("message"));
			payPalResponse.setXml(object.optString("xml"));
			payPalResponse.setOrderId(object.optString("order_id"));
			payPalResponse.setResult(object.optInt("result"));

		} catch (JSONException e) {
			payPalResponse = null;
		}
		return payPalResponse;
	}

}
