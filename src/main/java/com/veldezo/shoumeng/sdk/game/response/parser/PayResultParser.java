/*
 * Extracts the "result" code and the "order_id" from a payment-result JSON reply into an
 * OrderResult.
 */
package com.veldezo.shoumeng.sdk.game.response.parser;

import com.veldezo.shoumeng.sdk.game.model.OrderResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultParser implements ResponseParser {

	@Override
	public Object parse(String result) {
		return parsePayResult(result);
	}

	public OrderResult parsePayResult(String result) {
		OrderResult orderResult = null;
		JSONObject object;
		try {
			object = new JSONObject(result);
			orderResult = new OrderResult();
			// Both keys are required; a missing one or invalid JSON makes the method return null.
			orderResult.setResult(object.getInt("result"));
			orderResult.setOrderId(object.getString("order_id"));
		} catch (JSONException e) {
			orderResult = null;
		}

		return orderResult;
	}

}
