/*
 * Parses a token JSON response into a TokenResult with a result code, a token id and a merchant
 * id.
 */
package com.veldezo.shoumeng.sdk.game.response.parser;

import com.veldezo.shoumeng.sdk.game.model.TokenResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONObject;

/**
 * 令牌解析器
 * 
 */
public class TokenParser implements ResponseParser {

	@Override
	public Object parse(String result) {
		return parseToken(result);
	}

	/**
	 * 解析返回的令牌信息
	 * 
	 * @param result
	 *            返回的JSON字符串
	 * @return 令牌对象
	 */
	public TokenResult parseToken(String result) {
		// The object is created before parsing and reset to null in the catch. Because all reads
		// are opt reads, only text that fails to parse gives null, and absent keys give 0 or an
		// empty string.
		TokenResult tokenResult = new TokenResult();

		JSONObject object;
		try {
			object = new JSONObject(result);
			tokenResult.setResult(object.optInt("result"));
			tokenResult
					.setTokenId(object.optString("token_id"));
			tokenResult
					.setMerchantId(object.optString("mechant_id"));
		} catch (Exception e) {
			tokenResult = null;
		}

		return tokenResult;
	}

}
