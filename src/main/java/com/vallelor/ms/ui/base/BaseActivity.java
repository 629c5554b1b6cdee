/*
 * Root activity type whose only requirement is that each screen names its page tag.
 */
package com.vallelor.ms.ui.base;

import android.app.Activity;

/**
 * 界面基类：每个界面给出自己的页面标识
 */
public abstract class BaseActivity extends Activity {

	protected abstract String getPageTag();
}
