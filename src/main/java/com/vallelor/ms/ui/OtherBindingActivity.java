/*
 * Screen with three buttons, each starting an OAuth authorization against QQ, Sina Weibo or WeChat
 * through the Umeng social controller. The outcome is reported in a short toast. The result bundle
 * is not kept or sent anywhere here; only a success, failure or cancel message is shown.
 */
package com.vallelor.ms.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * 第三方账号绑定：QQ、新浪微博、微信
 */
public class OtherBindingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Each activity instance gets its own controller, obtained under the login descriptor key when
	 * the instance is created.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_other_binding);
		initView();
	}

	private void initView() {
		RelativeLayout title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(this);
		TextView mQQ = (TextView) findViewById(R.id.bind_qq);
		mQQ.setOnClickListener(this);
		TextView mSina = (TextView) findViewById(R.id.bind_sina);
		mSina.setOnClickListener(this);
		TextView mWX = (TextView) findViewById(R.id.bind_wx);
		mWX.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id; ids other than these four are ignored.
		int id = v.getId();
		if (id == R.id.title_left_back_layout) {
			finish();
		} else if (id == R.id.bind_qq) {
			bind(SHARE_MEDIA.QQ, "QQ");
		} else if (id == R.id.bind_sina) {
			bind(SHARE_MEDIA.SINA, "新浪微博");
		} else if (id == R.id.bind_wx) {
			bind(SHARE_MEDIA.WEIXIN, "微信");
		}
	}

	/**
	 * 向第三方平台授权
	 */
	private void bind(SHARE_MEDIA platform, final String platformName) {
		// platformName is final so the anonymous listener can use it in its messages. The platform
		// enum alone decides which service is asked.
		mController.doOauthVerify(OtherBindingActivity.this, platform,
				new SocializeListeners.UMAuthListener() {
					// Nothing is shown when authorization starts.
					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onError(SocializeException e, SHARE_MEDIA platform) {
						// String concatenation turns a null exception message into the text null
						// in the toast.
						ToastUtil.showShortToast(OtherBindingActivity.this,
								platformName + "授权失败：" + e.getMessage());
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						ToastUtil.showShortToast(OtherBindingActivity.this, platformName + "授权成功");
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						ToastUtil.showShortToast(OtherBindingActivity.this, platformName + "授权取消");
					}
				});
	}

	@Override
	protected String getPageTag() {
		return "OtherBindingActivity";
	}
}
