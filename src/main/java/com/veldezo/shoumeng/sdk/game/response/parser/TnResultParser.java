/*
 * Reads a transaction-number JSON response into a TnResult holding a code, a message, an "xml"
 * string, the "tn" value and a result code.
 */
package com.veldezo.shoumeng.sdk.game.response.parser;

import com.veldezo.shoumeng.sdk.game.model.TnResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class TnResultParser implements ResponseParser {

	@Override
	public Object parse(String result) {
		return parseTnResult(result);
	}

	/**
	 * 解析XML的返回信息
	 * 
	 * @param result
	 * @return
	 */
	public TnResult parseTnResult(String result) {
		TnResult tnResult = null;
		try {

			JSONObject object = new JSONObject(result);
			tnResult = new TnResult();
			// Every field uses an opt read, so absent keys become 0 or empty strings; only a
			// JSONException from parsing the text yields null.
			tnResult.setCode(object.optInt("code"));
			tnResult.setMessage(object.optString("message"));
			tnResult.setXml(object.optString("xml"));
			tnResult.setTransactionNumber(object.optString("tn"));
			tnResult.setResult(object.optInt("result"));

		} catch (JSONException e) {
			tnResult = null;
		}
		return tnResult;
	}

}
