/*
 * Reads and writes settings in one private preferences file opened through the application
 * context. getInstance builds a new wrapper on every call, but all wrappers share the same
 * underlying file. Each put or remove commits synchronously, so the caller's thread waits until
 * the write finishes.
 */
package com.vallelor.ms.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置与登录信息的保存
 */
public class SharedPreferencesHelper {

	private static final String NAME = "vallelor_preferences";

	private SharedPreferences mPreferences;

	private SharedPreferencesHelper(Context context) {
		// Using the application context keeps the wrapper from holding on to an activity.
		mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferencesHelper getInstance(Context context) {
		return new SharedPreferencesHelper(context);
	}

	public String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public void putStringValue(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}

	public void putBooleanValue(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public void putIntValue(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	public void remove(String key) {
		mPreferences.edit().remove(key).commit();
	}
}
