/*
 * Fulfils the ResponseParser contract without parsing anything: every call returns null whatever
 * the input.
 */
package com.veldezo.shoumeng.sdk.game.response.parser;

import com.veldezo.shoumeng.sdk.net.ResponseParser;

/**
 * 空的解析器，只用作与接口对接，不实际进行返回数据的解析
 * 
 */
public class NullParser implements ResponseParser {

	@Override
	public Object parse(String result) {
		return parseNull(result);
	}

	public NullParser parseNull(String result) {
		return null;
	}

}
