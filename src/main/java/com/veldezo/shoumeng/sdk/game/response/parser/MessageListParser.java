/*
 * Converts a message-center JSON response into a MessageCenterResult by copying the status code
 * and message. When the code is 1, it also builds one MessageResultItem per entry of the "records"
 * array with that entry's game, title, content, time and state fields.
 */
package com.veldezo.shoumeng.sdk.game.response.parser;

import java.util.ArrayList;

import com.veldezo.shoumeng.sdk.game.model.MessageCenterResult;
import com.veldezo.shoumeng.sdk.game.model.MessageCenterResult.MessageResultItem;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListParser implements ResponseParser {

	@Override
	public Object parse(String result) {
		return parseMessageList(result);
	}

	public MessageCenterResult parseMessageList(String result) {
		MessageCenterResult messageCenterResult = null;
		try {
			JSONObject object = new JSONObject(result);
			messageCenterResult = new MessageCenterResult();
			messageCenterResult.setResult(object.optInt("result"));
			messageCenterResult.setMessage(object.optString("message"));

			// The list is attached only when the code is 1; for any other code setMessages is
			// never called. With code 1 but no "records" array, an empty list is attached.
			ArrayList<MessageResultItem> messages = new ArrayList<MessageCenterResult.MessageResultItem>();
			if (1 == messageCenterResult.getResult()) {
				JSONArray jsonArray = object.optJSONArray("records");
				if (null != jsonArray) {
					for (int i = 0; i < jsonArray.length(); i++) {
						MessageResultItem messageResultItem = new MessageResultItem();
						// optJSONObject returns null for an entry that is not an object. The
						// following optString then throws a NullPointerException, which the broad
						// catch turns into a null result.
						messageResultItem.setGameId(jsonArray.optJSONObject(i)
								.optString("GAME_ID"));
						messageResultItem.setGameName(jsonArray.optJSONObject(i)
								.optString("GAME_NAME"));
						messageResultItem.setContent(jsonArray.optJSONObject(i)
								.optString("CONTENT"));
						messageResultItem.setAddTime(jsonArray.optJSONObject(i)
								.optString("ADD_TIME"));
						messageResultItem.setIsNew(jsonArray.optJSONObject(i)
								.optString("ISNEW"));
						messageResultItem.setState(jsonArray.optJSONObject(i)
								.optString("STATE"));
						messageResultItem.setTitle(jsonArray.optJSONObject(i)
								.optString("TITLE"));
						messages.add(messageResultItem);
					}
				}
				messageCenterResult.setMessages(messages);
			}
		} catch (Exception e) {
			messageCenterResult = null;
			e.printStackTrace();
		}
		return messageCenterResult;
	}

}
