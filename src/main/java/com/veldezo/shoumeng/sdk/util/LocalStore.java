/*
 * Reads and writes whole text files as UTF-8 in one folder on external storage, and returns null
 * or logs instead of throwing, so callers treat missing and unreadable files alike. Two records
 * sit on top of this: a login record shared by every app that uses this folder, and one packet id
 * file per package name. The login record is written exactly as given but read back through
 * DefaultCrypto with the device_id kept in Storage, so the text a caller writes must already be in
 * that encrypted form.
 */
package com.veldezo.shoumeng.sdk.util;

import android.content.Context;
import android.os.Environment;

import com.veldezo.shoumeng.sdk.crypto.DefaultCrypto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;

/**
 * SD卡上的文件存储：最近登录的账号密码（各游戏共用）、渠道号（每个应用一份）
 */
public class LocalStore {

	private static final String DIR = "veldezo";
	private static final String LOGIN_RECORD = "login_record";
	private static final String PACKET_ID = "packet_id_";

	static File file(String name) {
		// The external storage root is shared, so every app using this class reads and writes the
		// same folder.
		return new File(new File(Environment.getExternalStorageDirectory(), DIR), name);
	}

	/**
	 * 读取整个文件，文件不存在或读取失败时返回null
	 */
	static String read(File file) {
		// A missing file returns null before any stream is opened, so close in the finally block
		// also receives null and skips it.
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			// The bytes are decoded only after the whole file is read, so a multi-byte character
			// split across two 1024-byte reads is still decoded correctly.
			return out.toString("UTF-8");
		} catch (IOException e) {
			DebugConfig.logError(e);
			return null;
		} finally {
			close(in);
		}
	}

	static void write(File file, String text) {
		OutputStream out = null;
		try {
			// The result of mkdirs is ignored; a folder that cannot be created shows up as an
			// IOException from the stream, which is logged.
			file.getParentFile().mkdirs();
			// FileOutputStream truncates an existing file, so each write replaces the old content
			// completely.
			out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			DebugConfig.logError(e);
		} finally {
			close(out);
		}
	}

	/**
	 * Close errors are swallowed, because by then the data has been read or the write has already
	 * succeeded or been logged.
	 */
	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 读取{@link #writeLoginRecord}写下的账号和密码（以设备号加密），没有或无法解密时为空字符串
	 */
	public static String[] readDefaultCredentials(Context context) {
		// Both entries stay "" unless decryption, splitting and both decodes all succeed.
		String[] credentials = { "", "" };
		String record = read(file(LOGIN_RECORD));
		if (record != null) {
			try {
				// Any exception from decryption returns the two empty strings, including one
				// caused by the device_id key being absent from Storage.
				record = new DefaultCrypto().decrypt(Storage.of(context).getString("device_id"), record);
			} catch (Exception e) {
				return credentials;
			}
			// 记录格式：URL编码的账号;URL编码的密码
			String[] parts = record.split(";", -1);
			// Exactly two parts are needed. URL-encoded values contain no literal ";", because
			// URLEncoder writes it as %3B, so a well-formed record never splits into more than two
			// parts.
			if (parts.length == 2) {
				try {
					String account = URLDecoder.decode(parts[0], "UTF-8");
					String password = URLDecoder.decode(parts[1], "UTF-8");
					// Both values are stored only after both decodes succeed, so the caller never
					// gets an account without its password.
					credentials[0] = account;
					credentials[1] = password;
				} catch (Exception e) {
					DebugConfig.logError(e);
				}
			}
		}
		return credentials;
	}

	public static void writeLoginRecord(Context context, String record) {
		write(file(LOGIN_RECORD), record);
	}

	public static String readPacketId(Context context) {
		String packetId = read(file(PACKET_ID + context.getPackageName()));
		// trim drops surrounding whitespace such as a trailing newline in a file edited by hand; a
		// missing file stays null.
		return packetId == null ? null : packetId.trim();
	}

	public static void writePacketId(Context context, String packetId) {
		write(file(PACKET_ID + context.getPackageName()), packetId);
	}
}
