/*
 * Linear layout that inflates the loading-dialog layout into itself and can show a custom message
 * in its title text view. Each constructor stores the context before calling initView, which needs
 * it to get the inflater.
 */
package com.vallelor.ms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallelor.ms.R;

public class LoadingView extends LinearLayout {

	private Context mContext;
	private TextView mTitleName;
	private String msg = "";

	public LoadingView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public LoadingView(Context context, String txt) {
		super(context);
		this.mContext = context;
		msg = txt;
		initView();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	private void initValue() {
		if (mTitleName == null) {
			return;
		}
		// A null or empty message keeps whatever title text the layout defines.
		if (msg != null && !"".equals(msg)) {
			mTitleName.setText(msg);
		}
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attach set to true, inflate returns this view itself, so the lookup below searches
		// the newly added children.
		View v = inflater.inflate(R.layout.dialog_loading, this, true);
		mTitleName = (TextView) v.findViewById(R.id.txtTitleName);
		initValue();
	}

	public TextView getmTitleName() {
		return mTitleName;
	}

}
