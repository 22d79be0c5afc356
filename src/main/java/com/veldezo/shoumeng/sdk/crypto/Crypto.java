/*
 * Encrypts and decrypts text under a string key; implementations report crypto failures as
 * GeneralSecurityException.
 */
package com.veldezo.shoumeng.sdk.crypto;

import java.security.GeneralSecurityException;

/**
 * 加解密
 */
public interface Crypto {

	String encrypt(String key, String text) throws GeneralSecurityException;

	String decrypt(String key, String text) throws GeneralSecurityException;
}
