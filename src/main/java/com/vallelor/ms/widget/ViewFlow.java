/*
 * Only a holder for the page-switch callback interface, with no view code.
 */
package com.vallelor.ms.widget;

import android.view.View;

/**
 * 只保留FlowIndicator用到的页面切换回调接口。
 */
public class ViewFlow {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}
}
