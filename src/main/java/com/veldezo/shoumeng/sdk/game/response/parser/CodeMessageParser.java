/*
 * Parses a JSON reply holding "code" and "message" into a StatusResult. Both keys are required,
 * and a parse failure or a missing key makes the method return null with nothing logged.
 */
package com.veldezo.shoumeng.sdk.game.response.parser;

import com.veldezo.shoumeng.sdk.game.model.StatusResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 状态码解析器
 * 
 */
public class CodeMessageParser implements ResponseParser {

	@Override
	public Object parse(String result) {
		return parseCodeMessage(result);
	}

	/**
	 * 将JSON对象转换成执行结果对象StatusResult
	 * 
	 * @param result
	 *            JSON对象
	 * @return
	 */
	public StatusResult parseCodeMessage(String result) {
		StatusResult statusResult = null;
		try {
			JSONObject object = new JSONObject(result);
			int code = object.getInt("code");
			String message = object.getString("message");
			// The object is built only after both reads succeed, so a non-null result always
			// carries both values.
			statusResult = new StatusResult(code, message);
		} catch (JSONException e) {

		}
		return statusResult;
	}

}
