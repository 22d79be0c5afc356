/*
 * Holds a result code, a message and a list of play records. The list has no setter, so entries
 * are added through the list that getPlayRecords returns, which is the field itself and not a
 * copy.
 */
package com.veldezo.shoumeng.sdk.game.model;

import java.util.ArrayList;

/**
 * 游戏记录列表
 */
public class PlayRecordResult {
	private int result;
	private String message;
	/**
	 * Starts empty rather than null, so callers can loop over it even when no record was added.
	 */
	private ArrayList<PlayRecord> playRecords = new ArrayList<PlayRecord>();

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

	public ArrayList<PlayRecord> getPlayRecords() {
		return playRecords;
	}

	/**
	 * 一条游戏记录
	 */
	public static class PlayRecord {
		private String gameId;
		private String gameName;
		/**
		 * Kept as the text it was given; nothing here parses it as a time.
		 */
		private String lastLoginTime;

		public String getGameId() {
			return gameId;
		}

		public void setGameId(String gameId) {
			this.gameId = gameId;
		}

		public String getGameName() {
			return gameName;
		}

		public void setGameName(String gameName) {
			this.gameName = gameName;
		}

		public String getLastLoginTime() {
			return lastLoginTime;
		}

		public void setLastLoginTime(String lastLoginTime) {
			this.lastLoginTime = lastLoginTime;
		}
	}
}
