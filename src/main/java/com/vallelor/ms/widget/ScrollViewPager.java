/*
 * Ordinary swipeable ViewPager that also keeps a reference to the fragment list it hosts, set
 * through setFragmentList.
 */
package com.vallelor.ms.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.vallelor.ms.ui.base.BaseFragment;

import java.util.List;

/**
 * 可左右滑动切换的ViewPager，保存所承载的Fragment列表。
 */
public class ScrollViewPager extends ViewPager {
	private List<BaseFragment> mFragmentList;

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFragmentList(List<BaseFragment> fragmentList) {
		mFragmentList = fragmentList;
	}
}
