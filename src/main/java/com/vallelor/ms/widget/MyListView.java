/*
 * Lets a footer that was removed from XListView when the data ran out be put back, and adds it
 * only when no footer is attached, so it is never attached twice.
 */
package com.vallelor.ms.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView，去掉底部加载栏后可在刷新时重新加上。
 */
public class MyListView extends XListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 重新添加底部加载栏 */
	public void addFooter() {
		if (getFooterViewsCount() == 0) {
			addFooterView(mFooterView, null, false);
		}
	}
}
