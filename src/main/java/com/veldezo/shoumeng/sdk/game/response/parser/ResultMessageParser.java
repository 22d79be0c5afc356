/*
 * Builds a CardPayResponse from the "code" and "message" of a JSON reply.
 */
package com.veldezo.shoumeng.sdk.game.response.parser;

import com.veldezo.shoumeng.sdk.game.model.CardPayResponse;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultMessageParser implements ResponseParser {

	@Override
	public Object parse(String result) {
		return parseResultMessage(result);
	}

	/**
	 * 将返回结果解析成cardPayResponse对象
	 * 
	 * @param result
	 * @return
	 */
	public CardPayResponse parseResultMessage(String result) {
		CardPayResponse cardPayResponse = null;
		try {
			JSONObject object = new JSONObject(result);
			// The constructor runs only after both values are read, so a failed parse or a missing
			// key returns null without any logging.
			cardPayResponse = new CardPayResponse(object.getInt("code"),
					object.getString("message"));
		} catch (JSONException e) {

		}
		return cardPayResponse;
	}

}
