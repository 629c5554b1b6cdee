// Stand-in for the Umeng analytics SDK (not served by any registry): records nothing, no online config.
package com.umeng.analytics;

import java.util.Map;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}

	public static void openActivityDurationTrack(boolean open) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	/**
	 * Always "" here; Umeng returns the key's online value.
	 */
	public static String getConfigParams(Context context, String key) {
		return "";
	}
}
