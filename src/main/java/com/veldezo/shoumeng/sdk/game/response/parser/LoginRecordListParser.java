/*
 * Turns a login-history JSON response into a PlayRecordResult. The status code and message are
 * always copied, and the "records" array is read into PlayRecord entries only when the code is 1.
 */
package com.veldezo.shoumeng.sdk.game.response.parser;

import com.veldezo.shoumeng.sdk.game.model.PlayRecordResult;
import com.veldezo.shoumeng.sdk.game.model.PlayRecordResult.PlayRecord;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginRecordListParser implements ResponseParser {

	@Override
	public Object parse(String result) {
		return parseLoginRecordList(result);
	}

	public PlayRecordResult parseLoginRecordList(String result) {
		PlayRecordResult playRecordResult = null;

		try {
			JSONObject jsonObject = new JSONObject(result);
			// optInt gives 0 for a missing "result", which skips the record loop entirely.
			int resultInt = jsonObject.optInt("result");
			String message = jsonObject.optString("message");
			playRecordResult = new PlayRecordResult();
			playRecordResult.setResult(resultInt);
			playRecordResult.setMessage(message);

			if (1 == resultInt) {
				JSONArray jsonArray = jsonObject.optJSONArray("records");
				if (null != jsonArray) {
					// Each array element must be a JSON object. getJSONObject throws otherwise,
					// and the catch below turns the whole result into null, dropping any records
					// already added.
					for (int i = 0; i < jsonArray.length(); i++) {
						PlayRecord playRecord = new PlayRecord();
						playRecord.setGameId(jsonArray.getJSONObject(i)
								.optString("GAME_ID"));
						playRecord.setGameName(jsonArray.getJSONObject(i)
								.optString("GAME_NAME"));
						playRecord.setLastLoginTime(jsonArray.getJSONObject(i)
								.optString("LAST_LOGIN_TIME"));
						playRecordResult.getPlayRecords().add(playRecord);
					}
				}
			}
		} catch (Exception e) {
			playRecordResult = null;
			e.printStackTrace();
		}
		return playRecordResult;
	}

}
