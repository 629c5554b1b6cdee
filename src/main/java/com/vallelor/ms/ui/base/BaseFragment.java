/*
 * Fragment base that keeps the attached activity in two fields and lets subclasses show a text
 * when a list is empty.
 */
package com.vallelor.ms.ui.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Fragment基类：保存所在的Activity，并给出自己的标识
 */
public abstract class BaseFragment extends Fragment {

	protected Activity mActivity;
	protected Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		context = activity;
	}

	public abstract String getFragmentTag();

	/**
	 * 列表为空时显示的提示
	 */
	protected void setEmptyView(ListView listView, String text) {
		TextView emptyView = new TextView(context);
		emptyView.setText(text);
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
	}
}
