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

		// code, message and order_id are all required. If one is missing, the partly built result
		// is dropped and null returned.
		MMPayResult mMPayResult = null;
		JSONObject object;
		try {

			object = new JSONObject(result);

			mMPayResult = new MMPayResult();

			mMPayResult.setCode(object.getInt("code"));
			mMPayResult.setMessage(object.getString("message"));
			mMPayResult.setOrderId(object.getString("order_id"));

		} catch (JSONException e) {
			mMPayResult = null;
		}

		return mMPayResult;
	}

}
