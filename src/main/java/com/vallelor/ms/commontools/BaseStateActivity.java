/*
 * Base Activity that holds a BaseController, forwards request results through it, opens a private
 * SharedPreferences file named after the package, and reports resume and pause to the StatService
 * and MobclickAgent analytics libraries. Subclasses set the controller and override execute to
 * handle commands.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

/**
 * 界面的基本数据受控处理类
 */
public class BaseStateActivity extends Activity implements CommListener {
	protected BaseController controller;
	protected String TAG = "BaseStateActivity";
	public SpeechRecognizer iatRecognizer;
	public SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The result is discarded and any exception is swallowed, so a failure here never
			// stops the activity from being created.
			ScreenManager.isScreenNight(BaseStateActivity.this);
		} catch (Exception e) {

		}
		mSharedPreferences = getSharedPreferences(getPackageName(),
				MODE_PRIVATE);
	}

	public BaseController getController() {
		return controller;
	}

	public void setController(BaseController controller) {
		this.controller = controller;
	}

	/**
	 * Same effect as setController.
	 */
	protected void initContreller(BaseController controller) {
		this.controller = controller;
	}

	/**
	 * The controller must be set first, or this throws a NullPointerException.
	 */
	public void initControllerListener(CommListener commandListener) {
		controller.setCommandListener(commandListener);
	}

	// 服务器请求
	public final void sendRequest(int reqId, Bundle data, Context context) {
		// Same precondition: the controller must already be set.
		controller.sendRequest(reqId, data, context);
	}

	@Override
	public void execute(int reqId, Bundle data) {

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Each onResume is paired with the matching onPause call below, which both analytics
		// libraries need to measure time on screen.
		StatService.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}

}
