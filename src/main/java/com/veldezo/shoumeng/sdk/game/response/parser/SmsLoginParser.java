/*
 * Turns an SMS-login JSON response into a LoginResult. Status, message and SMS address are always
 * read, while the account, session and verification fields are filled only when the result code is
 * 1.
 */
package com.veldezo.shoumeng.sdk.game.response.parser;

import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.model.LoginResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsLoginParser implements ResponseParser {

	@Override
	public Object parse(String result) {
		return parseSmsLogin(result);
	}

	public LoginResult parseSmsLogin(String result) {
		// The object is created before parsing, so the catch must reset it to null for a JSON
		// error to reach the caller as null.
		LoginResult loginResult = new LoginResult();
		JSONObject object;
		try {
			object = new JSONObject(result);
			// Every read checks has first, and a missing "result" counts as 0, which skips the
			// login fields below.
			loginResult
					.setResult(object.has("result") ? object.getInt("result")
							: 0);
			loginResult.setMessage(object.has("message") ? object
					.getString("message") : "");
			loginResult
					.setSmsAddr(object.has("sms_addr") ? object
							.getString("sms_addr") : "");
			if (loginResult.getResult() == 1) {
				loginResult.setUserId(object.has("ID") ? object.getInt("ID")
						: 0);
				loginResult
						.setLoginAccount(object.has("LOGIN_ACCOUNT") ? object
								.getString("LOGIN_ACCOUNT") : "");
				loginResult
						.setSessionId(object.has("SESSION_ID") ? object
								.getString("SESSION_ID") : "");
				loginResult.setTimeStamp(object.has("TIME_STAMP") ? object
						.getLong("TIME_STAMP") : 0);
				loginResult.setVerify(object.has("VERIFY") ? object
						.getString("VERIFY") : "");
				// PHONE and save_password default to null rather than an empty string, and
				// query_time falls back to 15 when it is absent.
				loginResult.setPhone(object.has("PHONE") ? object
						.getString("PHONE") : null);
				loginResult.setSavePassword(object.has("save_password") ? object
						.getString("save_password") : null);
				loginResult.setQueryTime(object.has("query_time") ? object
										.getInt("query_time") : 15);
			}
			DebugLog.d("getResult == " + loginResult.getResult()
					+ "LOGIN_ACCOUNT == " + loginResult.getLoginAccount());
		} catch (JSONException e) {
			loginResult = null;
			e.printStackTrace();
		}
		return loginResult;
	}

}
