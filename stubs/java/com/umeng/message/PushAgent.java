// Stand-in for the Umeng push SDK (not served by any registry): no push service, no messages.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	/**
	 * A new object per call, unlike Umeng's single instance.
	 */
	public static PushAgent getInstance(Context context) {
		return new PushAgent();
	}

	public void enable() {
	}

	public void disable() {
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
	}
}
