/*
 * A lazily created single instance that reads the image-display setting. The Context given to
 * getPref is not stored; each query uses the Context passed to it.
 */
package com.vallelor.ms.commontools;

import android.content.Context;

import com.vallelor.ms.utils.SharedPreferencesHelper;

/**
 * 读取用户设置
 */
public class SharedPreferencesUtil {
	private static SharedPreferencesUtil mInstance = null;

	public static SharedPreferencesUtil getPref(Context context) {
		if (mInstance == null) {
			mInstance = new SharedPreferencesUtil();
		}
		return mInstance;
	}

	/**
	 * 是否显示图片，与设置页的"imageshow"（assistant.UserManager.getUserSettingImage）是同一项
	 */
	public boolean getPhotoPreference(Context context) {
		// If the setting has never been saved, the result is false, so images are not shown.
		return SharedPreferencesHelper.getInstance(context).getBoolean(
				"imageshow", false);
	}
}
