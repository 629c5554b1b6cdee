/*
 * Gallery subclass that keeps a ViewPager reference; its three touch overrides only delegate to
 * the parent, so touch handling is the same as the base gallery's.
 */
package com.vallelor.ms.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FocusGallery extends MyGallery {
	private ViewPager mPager;
	public FocusGallery(Context context) {
		super(context);
	}

	public FocusGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	public ViewPager getmPager() {
		return mPager;
	}
	 
	/**
	 * The pager is only stored; nothing in this class reads it apart from the getter.
	 */
	public void setmPager(ViewPager pager) {
		this.mPager = pager;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	
}
