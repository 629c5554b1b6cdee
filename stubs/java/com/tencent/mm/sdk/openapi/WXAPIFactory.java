// Stand-in for Tencent's WeChat SDK, old com.tencent.mm.sdk package (not served by any registry): no WeChat here.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

	/** An api that registers nothing and handles no intent (both answer false). */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// appId and checkSignature are ignored here.
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				return false;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}
		};
	}
}
