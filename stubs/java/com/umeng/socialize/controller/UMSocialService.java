// Stand-in for the Umeng social SDK (not served by any registry): every share, sign-in or sign-out is
// answered with error code 40000 (service not available) and nothing leaves the app. Sharing by e-mail, which
// needs no service, hands the share text to the device's mail app by an intent.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
	private static final int NOT_AVAILABLE = 40000;

	private SocializeConfig mConfig = new SocializeConfig();
	private String mShareContent = "";

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void setShareContent(String content) {
		mShareContent = content;
	}

	/**
	 * Media is ignored; shareEmail sends only the text.
	 */
	public void setShareMedia(UMediaObject media) {
	}

	/**
	 * Both callbacks run before this returns, unlike Umeng's later reply.
	 */
	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(platform, NOT_AVAILABLE, null);
	}

	public void shareEmail(Context context) {
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		mail.putExtra(Intent.EXTRA_TEXT, mShareContent);
		context.startActivity(mail);
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		listener.onError(new SocializeException("sign-in service not available"), platform);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		listener.onComplete(NOT_AVAILABLE, null);
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		listener.onComplete(NOT_AVAILABLE, null);
	}
}
