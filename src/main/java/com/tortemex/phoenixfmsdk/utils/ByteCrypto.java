/*
 * Converts bytes to and from Base64 text through a lazily created shared instance. Encoding emits
 * one unbroken line, while decoding also accepts input that contains line breaks.
 */
package com.tortemex.phoenixfmsdk.utils;

import android.util.Base64;

/**
 * 字节与可传输字符串之间的可逆编码（Base64，不换行）
 */
public class ByteCrypto {

	private static ByteCrypto instance;

	public static synchronized ByteCrypto getInstance() {
		if (instance == null) {
			instance = new ByteCrypto();
		}
		return instance;
	}

	public String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
