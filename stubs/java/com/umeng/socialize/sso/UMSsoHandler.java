// Stand-in for the Umeng social SDK (not served by any registry): share and sign-in are not available; nothing is shared.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	/**
	 * Registers nothing; Umeng's adds the platform for sharing and sign-in.
	 */
	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
