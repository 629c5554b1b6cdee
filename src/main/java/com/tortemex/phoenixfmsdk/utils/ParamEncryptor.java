/*
 * Encrypts and decrypts text with AES in ECB mode with PKCS5 padding, keyed by the MD5 digest of a
 * key string, and carries the ciphertext as lowercase hex. decrypt recovers the text only when
 * given the same key string that encrypt used.
 */
package com.tortemex.phoenixfmsdk.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 参数加解密：AES/ECB/PKCS5Padding，密钥为 key 字符串（UTF-8）的 MD5，密文以小写十六进制字符串表示
 */
public class ParamEncryptor {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/**
	 * MD5 yields 16 bytes, so the key is always AES-128.
	 */
	private static SecretKeySpec buildKey(String key) throws Exception {
		final MessageDigest md5 = MessageDigest.getInstance("MD5");
		return new SecretKeySpec(md5.digest(key.getBytes("UTF-8")), "AES");
	}

	public static String encrypt(String text, String key) throws Exception {
		final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, buildKey(key));
		final byte[] bytes = cipher.doFinal(text.getBytes("UTF-8"));
		final StringBuilder sb = new StringBuilder(bytes.length * 2);
		// Each byte becomes two hex digits, high nibble first; the mask undoes sign extension, so
		// byte 0xA3 (-93) gives 'a' and then '3'.
		for (int i = 0; i < bytes.length; i++) {
			sb.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16));
			sb.append(Character.forDigit(bytes[i] & 0xF, 16));
		}
		return sb.toString();
	}

	public static String decrypt(String text, String key) throws Exception {
		// Two hex characters make one byte; an odd-length string loses its last character, and a
		// non-hex pair throws NumberFormatException.
		final byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
		}
		final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, buildKey(key));
		return new String(cipher.doFinal(bytes), "UTF-8");
	}
}
