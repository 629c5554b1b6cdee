// Stand-in for the Baidu mobstat SDK (not served by any registry): records nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	/**
	 * Empty here; Baidu's StatService records a page start.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
