/*
 * Hands the response text unchanged to OrderRecordResult.parseRecords, so this parser does no JSON
 * handling itself and always returns a new, non-null result object.
 */
package com.veldezo.shoumeng.sdk.game.response.parser;

import com.veldezo.shoumeng.sdk.game.model.OrderRecordResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

public class RawStringParser implements ResponseParser {

	@Override
	public Object parse(String result) {
		return parseRawString(result);
	}

	public OrderRecordResult parseRawString(String result) {
		OrderRecordResult orderRecordResult = new OrderRecordResult();
		orderRecordResult.parseRecords(result);
		return orderRecordResult;
	}

}
