/*
 * Holds the message center reply: a result code, a message and a list of MessageResultItem.
 * setMessages stores the given list itself and getMessages returns that same list, so changes made
 * on either side are shared.
 */
package com.veldezo.shoumeng.sdk.game.model;

import java.util.ArrayList;

/**
 * 消息中心的消息列表
 */
public class MessageCenterResult {
	private int result;
	private String message;
	/**
	 * null until setMessages is called; unlike OrderRecordResult, no empty list is created up
	 * front.
	 */
	private ArrayList<MessageResultItem> messages;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<MessageResultItem> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<MessageResultItem> messages) {
		this.messages = messages;
	}

	/**
	 * 一条消息
	 */
	public static class MessageResultItem {
		private String gameId;
		private String gameName;
		private String title;
		private String content;
		private String addTime;
		private String isNew;
		private String state;

		public void setGameId(String gameId) {
			this.gameId = gameId;
		}

		public void setGameName(String gameName) {
			this.gameName = gameName;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setAddTime(String addTime) {
			this.addTime = addTime;
		}

		public void setIsNew(String isNew) {
			this.isNew = isNew;
		}

		public void setState(String state) {
			this.state = state;
		}
	}
}
