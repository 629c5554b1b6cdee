/*
 * FragmentActivity counterpart of the plain screen base, likewise requiring a page tag from each
 * screen.
 */
package com.vallelor.ms.ui.base;

import android.support.v4.app.FragmentActivity;

/**
 * 含Fragment的界面基类：每个界面给出自己的页面标识
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	protected abstract String getPageTag();
}
