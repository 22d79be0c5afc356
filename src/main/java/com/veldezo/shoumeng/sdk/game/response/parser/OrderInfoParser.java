/*
 * Reads an Alipay order payload from JSON into an AlipayOrderInfo holding the order text, its
 * signature and the signature type.
 */
package com.veldezo.shoumeng.sdk.game.response.parser;

import com.veldezo.shoumeng.sdk.game.model.AlipayOrderInfo;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoParser implements ResponseParser {

	@Override
	public Object parse(String result) {
		return parseOrderInfo(result);
	}

	public AlipayOrderInfo parseOrderInfo(String result) {
		AlipayOrderInfo alipayOrderInfo = null;
		try {
			JSONObject object = new JSONObject(result);
			alipayOrderInfo = new AlipayOrderInfo();
			// All three keys are required; if any is missing, the catch discards the partly filled
			// object and null is returned.
			alipayOrderInfo.setOrderInfo(object.getString("order_info"));
			alipayOrderInfo.setSign(object.getString("sign"));
			alipayOrderInfo.setSignType(object.getString("sign_type"));
		} catch (JSONException e) {
			alipayOrderInfo = null;
		}

		return alipayOrderInfo;
	}

}
