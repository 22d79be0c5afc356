/*
 * Turns a JSON account-verification response into an AccountVerifyResult. parse delegates to
 * parseAccountVerify, so callers through the generic ResponseParser interface and typed callers
 * share one path.
 */
package com.veldezo.shoumeng.sdk.game.response.parser;

import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.model.AccountVerifyResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountVerifyParser implements ResponseParser {

	@Override
	public Object parse(String result) {
		return parseAccountVerify(result);
	}

	public AccountVerifyResult parseAccountVerify(String result) {
		DebugLog.d("response = " + result);

		// The result object exists before parsing, so the catch must reset it to null. "result"
		// and "message" are required and a missing one throws, while an absent "email" or "phone"
		// becomes an empty string.
		AccountVerifyResult verifyAndModifyResult = new AccountVerifyResult();
		JSONObject object;
		try {
			object = new JSONObject(result);
			verifyAndModifyResult.setResult(object.getInt("result"));
			verifyAndModifyResult.setMessage(object.getString("message"));
			verifyAndModifyResult.setEmail(object.has("email") ? object
					.getString("email") : "");
			verifyAndModifyResult
					.setPhone(object.has("phone") ? object.getString("phone")
							: "");

		} catch (JSONException e) {
			verifyAndModifyResult = null;
			e.printStackTrace();
		}
		return verifyAndModifyResult;
	}

}
