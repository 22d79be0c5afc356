/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding and returns Base64 text; decrypt
 * reverses it. Both directions derive the same 128-bit key from the key string. The random IV
 * travels as the first 16 bytes of the encoded output, so decrypt needs only the key and the
 * Base64 text.
 */
package com.veldezo.shoumeng.sdk.crypto;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC加密，密钥取key字符串SHA-256的前16字节；密文为随机IV加密文的Base64
 */
public class DefaultCrypto implements Crypto {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	/**
	 * Shared by all instances; it is the only state that calls have in common, since each call
	 * builds its own Cipher.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	private SecretKeySpec keyOf(String key) throws GeneralSecurityException {
		// The same key string always yields the same key; cutting the 32-byte SHA-256 digest to 16
		// bytes gives an AES-128 key.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF8));
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}

	@Override
	public String encrypt(String key, String text) throws GeneralSecurityException {
		byte[] iv = new byte[IV_LENGTH];
		// A fresh IV on every call makes two encryptions of the same text differ.
		RANDOM.nextBytes(iv);

		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(text.getBytes(UTF8));

		// Layout is IV then ciphertext; for example, 5 bytes of text pad to 16, giving 32 bytes in
		// all and 44 Base64 characters.
		byte[] out = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	@Override
	public String decrypt(String key, String text) throws GeneralSecurityException {
		byte[] data = Base64.decode(text, Base64.NO_WRAP);

		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The first 16 decoded bytes are the IV and the rest is ciphertext. A wrong key or altered
		// data usually fails in doFinal with a padding error, which is a GeneralSecurityException.
		cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(data, 0, IV_LENGTH));
		byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		return new String(plain, UTF8);
	}
}
