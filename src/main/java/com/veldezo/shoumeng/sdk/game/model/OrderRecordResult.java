/*
 * Parses the payment record JSON with org.json and splits the records by pay result. parseRecords
 * replaces the list, reads result and message, and builds an OrderRecord for each array item only
 * when result is 1. Any exception sets result to 0 and empties the list. getSuccessRecords and
 * getFailRecords each build a new list from the current records, and together they split it into
 * two parts with nothing left over.
 */
package com.veldezo.shoumeng.sdk.game.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付记录列表，自己解析payment_record的返回
 */
public class OrderRecordResult {
	private int result;
	private String message;
	private ArrayList<OrderRecord> records = new ArrayList<OrderRecord>();

	public int getResult() {
		return result;
	}

	public ArrayList<OrderRecord> getRecords() {
		return records;
	}

	/**
	 * 解析服务器返回的支付记录，解析失败时result为0
	 * 
	 * @param raw
	 *            服务器返回的JSON字符串
	 */
	public void parseRecords(String raw) {
		// A fresh list on every call, so records from an earlier parse never mix in, and a list
		// handed out by getRecords before stays as it was.
		records = new ArrayList<OrderRecord>();
		try {
			JSONObject object = new JSONObject(raw);
			result = object.optInt("result");
			message = object.optString("message");
			JSONArray array = object.optJSONArray("records");
			// When result is not 1 or "records" is missing, the list stays empty while result and
			// message still hold the server's values.
			if (1 == result && array != null) {
				for (int i = 0; i < array.length(); i++) {
					// getJSONObject throws on an item that is not an object; the catch then drops
					// the items already added.
					JSONObject item = array.getJSONObject(i);
					OrderRecord record = new OrderRecord();
					record.setOrderId(item.optString("ORDER_ID"));
					record.setGameName(item.optString("GAME_NAME"));
					record.setPayway(item.optString("PAYWAY"));
					record.setAmount(item.optString("AMOUNT"));
					record.setOrderTime(item.optString("ORDER_TIME"));
					record.setPayResult(item.optString("PAY_RESULT"));
					records.add(record);
				}
			}
		} catch (Exception e) {
			// For raw "not json" the JSONObject constructor throws, giving result 0 and no
			// records, while message keeps whatever it held before.
			result = 0;
			records.clear();
		}
	}

	/**
	 * 支付成功的记录
	 */
	public ArrayList<OrderRecord> getSuccessRecords() {
		ArrayList<OrderRecord> list = new ArrayList<OrderRecord>();
		for (OrderRecord record : records) {
			if ("1".equals(record.getPayResult())) {
				list.add(record);
			}
		}
		return list;
	}

	/**
	 * 支付失败的记录
	 */
	public ArrayList<OrderRecord> getFailRecords() {
		ArrayList<OrderRecord> list = new ArrayList<OrderRecord>();
		for (OrderRecord record : records) {
			// optString yields "" for a missing key, so a record with "0", "" or anything other
			// than "1" counts as failed.
			if (!"1".equals(record.getPayResult())) {
				list.add(record);
			}
		}
		return list;
	}

	/**
	 * 一条支付记录
	 */
	public static class OrderRecord {
		private String orderId;
		private String gameName;
		private String payway;
		private String amount;
		private String orderTime;
		/** 支付结果，"1"为成功 */
		private String payResult;

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public String getGameName() {
			return gameName;
		}

		public void setGameName(String gameName) {
			this.gameName = gameName;
		}

		public String getPayway() {
			return payway;
		}

		public void setPayway(String payway) {
			this.payway = payway;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getOrderTime() {
			return orderTime;
		}

		public void setOrderTime(String orderTime) {
			this.orderTime = orderTime;
		}

		public String getPayResult() {
			return payResult;
		}

		public void setPayResult(String payResult) {
			this.payResult = payResult;
		}
	}
}
