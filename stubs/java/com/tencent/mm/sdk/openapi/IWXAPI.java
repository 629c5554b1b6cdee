// Stand-in for Tencent's WeChat SDK, old com.tencent.mm.sdk package (not served by any registry): no WeChat here.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
