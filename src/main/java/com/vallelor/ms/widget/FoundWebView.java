/*
 * A WebView that passes each scroll change to one optional ScrollInterface listener, after the
 * WebView's own handling has run.
 */
package com.vallelor.ms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 滚动时回调ScrollInterface的WebView。
 */
public class FoundWebView extends WebView {
	private ScrollInterface mScrollInterface;

	public FoundWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// A listener is not required; until one is set, scrolling behaves as in a plain WebView.
		if (mScrollInterface != null) {
			mScrollInterface.onSChanged(l, t, oldl, oldt);
		}
	}

	/**
	 * Setting a listener again replaces the earlier one, and passing null turns forwarding off.
	 */
	public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
		mScrollInterface = scrollInterface;
	}

	public interface ScrollInterface {
		void onSChanged(int l, int t, int oldl, int oldt);
	}
}
