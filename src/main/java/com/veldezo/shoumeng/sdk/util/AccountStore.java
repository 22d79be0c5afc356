/*
 * Keeps a per-device list of name/password pairs as a JSON array, encrypted through DefaultCrypto
 * with the device id and stored in a LocalStore file whose name comes from Hash.MD5 of that id.
 * Every change reads the whole list with getHistory, edits it in memory, and rewrites the file
 * with write. All calls must therefore get the same device id, or the file is neither found nor
 * decrypted. Failures are only logged: a missing or undecryptable file reads as an empty list, and
 * a failed write is not reported to the caller.
 */
package com.veldezo.shoumeng.sdk.util;

import com.veldezo.shoumeng.sdk.crypto.Crypto;
import com.veldezo.shoumeng.sdk.crypto.DefaultCrypto;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.shoumeng.sdk.util.Hash;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录过的账号列表，存于SD卡，以设备号加密。
 * 列表按登录先后排列，最近登录的在最后（登录界面取最后一个，账号下拉列表倒序显示）。
 */
public class AccountStore {

	private static File historyFile(String deviceId) {
		// Each device id maps to its own file, so lists stored under different ids never mix.
		return LocalStore.file("accounts_" + Hash.MD5(deviceId));
	}

	public static List<Map<String, String>> getHistory(String deviceId) {
		List<Map<String, String>> history = new ArrayList<Map<String, String>>();
		String text = LocalStore.read(historyFile(deviceId));
		if (text != null) {
			try {
				Crypto crypto = new DefaultCrypto();
				// A decryption or JSON error jumps to the catch partway through the loop. Entries
				// parsed before the error stay in the returned list and the rest are dropped.
				JSONArray array = new JSONArray(crypto.decrypt(deviceId, text));
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					Map<String, String> account = new HashMap<String, String>();
					account.put("name", item.getString("name"));
					account.put("password", item.getString("password"));
					history.add(account);
				}
			} catch (Exception e) {
				DebugConfig.logError(e);
			}
		}
		return history;
	}

	/**
	 * 保存账号，已有的同名账号移到最后
	 */
	public static void save(String account, String password, String deviceId) {
		// Example: with A, B, C stored, save(A) removes A and appends it, leaving B, C, A, so the
		// most recent login is always last.
		List<Map<String, String>> history = getHistory(deviceId);
		removeFrom(history, account);
		Map<String, String> item = new HashMap<String, String>();
		item.put("name", account);
		item.put("password", password);
		history.add(item);
		write(history, deviceId);
	}

	public static void remove(String account, String deviceId) {
		List<Map<String, String>> history = getHistory(deviceId);
		removeFrom(history, account);
		write(history, deviceId);
	}

	private static void removeFrom(List<Map<String, String>> history, String account) {
		Iterator<Map<String, String>> iterator = history.iterator();
		while (iterator.hasNext()) {
			// Names are compared exactly, including case. Every entry with the name is removed, so
			// duplicates collapse into the single entry that save appends.
			if (iterator.next().get("name").equals(account)) {
				iterator.remove();
			}
		}
	}

	private static void write(List<Map<String, String>> history, String deviceId) {
		try {
			JSONArray array = new JSONArray();
			for (Map<String, String> account : history) {
				JSONObject item = new JSONObject();
				item.put("name", account.get("name"));
				item.put("password", account.get("password"));
				array.put(item);
			}
			Crypto crypto = new DefaultCrypto();
			// Encryption and the file write happen only after the whole array is built. An error
			// while building the array therefore leaves the old file as it was.
			LocalStore.write(historyFile(deviceId), crypto.encrypt(deviceId, array.toString()));
		} catch (Exception e) {
			DebugConfig.logError(e);
		}
	}
}
