// Stand-in for the Umeng push SDK (not served by any registry): no push service, no messages.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "";
	}
}
