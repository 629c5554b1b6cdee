/*
 * Title-bar screen base that supplies its page tag from the simple name of the runtime class.
 */
package com.vallelor.ms.titlebar;

/**
 * 带标题栏界面的基类（账户余额等），页面标识取类名
 */
public abstract class BaseActivity extends com.vallelor.ms.ui.base.BaseActivity {

	@Override
	protected String getPageTag() {
		return getClass().getSimpleName();
	}
}
