/*
 * Maps the game-activation JSON response to an ActivateResult holding service URLs, payment ways,
 * display text, unionpay times and SMS verification-code patterns. Nearly every field uses opt
 * reads, so missing keys do not abort parsing.
 */
package com.veldezo.shoumeng.sdk.game.response.parser;

import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.model.ActivateResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class GameInfoParser implements ResponseParser {

	@Override
	public Object parse(String result) {
		return parseGameInfo(result);
	}

	public ActivateResult parseGameInfo(String result) {
		ActivateResult activateResult = null;
		JSONObject object;
		try {
			object = new JSONObject(result);
			activateResult = new ActivateResult();
			// optString yields an empty string for an absent key, and optInt falls back to the
			// given value, so a response without "min_amount" gets 10.
			activateResult.setRegisterUrl(object.optString("register_url"));
			activateResult.setLoginUrl(object.optString("login_url"));
			activateResult.setAlipayWapUrl(object.optString("alipay_wap_url"));
			activateResult.setPayways(object.optString("payways"));
			activateResult.setGameName(object.optString("game_name"));
			activateResult.setNotice(object.optString("notice"));
			activateResult.setDescription(object.optString("description"));
			activateResult.setMinAmount(object.optInt("min_amount", 10));
			activateResult.setWechatAccount(object.optString("wechat"));

			activateResult.setNewUnionpayTime(object.optString("new_unionpay_time"));
			activateResult.setOldUnionpayTime(object.optString("old_unionpay_time"));
			activateResult.setVerifyCodePattern1(object.optString("sms_pattern1"));
			activateResult.setVerifyCodePattern2(object.optString("sms_pattern2"));
			
			// Unlike the fields above, a missing "sms_register" is passed on as null rather than
			// as an empty string.
			String smsRegister = object.has("sms_register") ? object
					.getString("sms_register") : null;
			
			activateResult.setSmsRegister(smsRegister);
		} catch (JSONException e) {
			DebugLog.d(e.toString());
			e.printStackTrace();
			activateResult = null;
		}

		return activateResult;
	}

}
