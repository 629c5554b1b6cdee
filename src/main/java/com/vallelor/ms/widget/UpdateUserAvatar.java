/*
 * Full-screen popup built from the change-photo layout, whose cancel, capture and select buttons
 * all share one click listener from the caller. The constructor inflates the layout, sizes the
 * window to match its parent, sets an empty bitmap background and the content view, then wires the
 * buttons. The caller tells the buttons apart inside its listener, for example by view id.
 */
package com.vallelor.ms.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.vallelor.ms.R;

public class UpdateUserAvatar extends PopupWindow {

	private View.OnClickListener mClickListener;
	private Context mContext;

	private LinearLayout btnCancel;
	private LinearLayout btnCapture;
	private LinearLayout btnSelect;
	private LinearLayout contentView;
	private LayoutInflater inflater;

	public UpdateUserAvatar(Context context, View.OnClickListener itemsOnClick) {
		this.mContext = context;
		this.mClickListener = itemsOnClick;

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = (LinearLayout) inflater.inflate(
				R.layout.profile_change_photo, null);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		BitmapDrawable dw = new BitmapDrawable();
		this.setBackgroundDrawable(dw);
		this.setOutsideTouchable(false);
		this.setContentView(contentView);

		initViews();
	}

	/**
	 * Each lookup is cast to LinearLayout, so the layout must define these ids as LinearLayouts or
	 * the cast fails.
	 */
	private void initViews() {
		btnCancel = (LinearLayout) contentView
				.findViewById(R.id.close_update_avatar);
		btnCancel.setOnClickListener(mClickListener);
		btnCapture = (LinearLayout) contentView
				.findViewById(R.id.capture_pic_bt);
		btnCapture.setOnClickListener(mClickListener);
		btnSelect = (LinearLayout) contentView.findViewById(R.id.select_pic_bt);
		btnSelect.setOnClickListener(mClickListener);
	}
}
