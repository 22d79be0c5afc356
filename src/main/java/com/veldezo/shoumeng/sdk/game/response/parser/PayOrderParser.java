/*
 * Parses a payment-order JSON reply into an MMPayResult carrying a code, a message and an order
 * id.
 */
package com.veldezo.shoumeng.sdk.game.response.parser;

import com.veldezo.shoumeng.sdk.game.model.MMPayResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderParser implements ResponseParser {

	/**
	 * 返回java对象
	 */
	@Override
	public Object parse(String result) {
		return parsePayOrder(result);
	}

	/**
	 * 解析支付订单信息
	 * 
	 * @param result
	 */
	public MMPayResult parsePayOrder(String result) {

		MMPayResult mmPayResult = null;
		JSONObject object;
		try {

			object = new JSONObject(result);

			mmPayResult = new MMPayResult();

			// Every key is read with a get method, so a reply lacking any of "code", "message" or
			// "order_id" produces null rather than a partial result.
			mmPayResult.setCode(object.getInt("code"));
			mmPayResult.setMessage(object.getString("message"));
			mmPayResult.setOrderId(object.getString("order_id"));

		} catch (JSONException e) {
			mmPayResult = null;
		}

		return mmPayResult;
	}

}
