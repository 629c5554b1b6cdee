/*
 * ViewPager that neither intercepts nor consumes touches, so swipes never change the page and
 * pages switch only when code selects them; it also keeps a reference to the hosted fragment list.
 */
package com.vallelor.ms.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vallelor.ms.ui.base.BaseFragment;

import java.util.List;

/**
 * 主界面的ViewPager：只由底部标签切换页面，不响应左右滑动。
 */
public class MainViewPager extends ViewPager {
	private List<BaseFragment> mFragmentList;

	public MainViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFragmentList(List<BaseFragment> fragmentList) {
		mFragmentList = fragmentList;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false leaves touches to the child views, so content inside a page still
		// scrolls and receives clicks.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
