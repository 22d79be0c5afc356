/*
 * Parses an SMS-verification JSON response into a UserInfo, reading the login details only when
 * "result" is 1.
 */
package com.veldezo.shoumeng.sdk.game.response.parser;

import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsVerifyParser implements ResponseParser {

	@Override
	public Object parse(String result) {
		return parseSmsVerify(result);
	}

	public UserInfo parseSmsVerify(String result) {
		UserInfo userInfo = null;
		JSONObject object;
		try {
			object = new JSONObject(result);
			userInfo = new UserInfo();
			userInfo.setResult(object.getInt("result"));
			userInfo.setMessage(object.getString("message"));
			// On success, ID, LOGIN_ACCOUNT, SESSION_ID, TIME_STAMP and VERIFY are all required,
			// so one missing key nulls the whole result. Only PHONE is optional and becomes null
			// when absent; VERIFY is stored through setSign.
			if (userInfo.getResult() == 1) {
				userInfo.setUserId(object.getInt("ID"));
				userInfo.setLoginAccount(object.getString("LOGIN_ACCOUNT"));
				userInfo.setSessionId(object.getString("SESSION_ID"));
				userInfo.setTimestamp(object.getLong("TIME_STAMP"));
				userInfo.setSign(object.getString("VERIFY"));
				String phone = object.has("PHONE") ? object.getString("PHONE")
						: null;
				userInfo.setPhone(phone);
			}
		} catch (JSONException e) {
			DebugLog.d(e.toString());
			e.printStackTrace();
			userInfo = null;
		}

		return userInfo;
	}

}
