/*
 * Application subclass that stores itself in a static field during onCreate, so getApp returns
 * null before that point. It also hands out the shared database helper on request.
 */
package com.vallelor.ms.titlebar;

import android.app.Application;

import com.vallelor.ms.db.DBHelper;

/**
 * 应用基类：提供应用实例及数据库
 */
public class AppApplication extends Application {

	private static AppApplication mAppApplication;

	@Override
	public void onCreate() {
		super.onCreate();
		mAppApplication = this;
	}

	public static AppApplication getApp() {
		return mAppApplication;
	}

	public DBHelper getSQLHelper() {
		return DBHelper.getInstance(this);
	}
}
