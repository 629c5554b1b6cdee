// Stand-in for the iflytek speech SDK (not served by any registry): sets nothing up.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	/**
	 * Returns nothing and reads no params; iflytek's returns the set-up utility.
	 */
	public static void createUtility(Context context, String params) {
	}
}
