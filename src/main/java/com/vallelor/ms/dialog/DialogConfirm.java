/*
 * A two-button confirmation dialog. The caller sets a ClickHandler and calls show(); each button
 * reports to that handler and then the dialog cancels itself.
 */
package com.vallelor.ms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallelor.ms.R;

/**
 * 确认框：标题、内容和确定/取消按钮，调用show()后显示
 */
public class DialogConfirm extends Dialog implements View.OnClickListener {
	private ClickHandler mClickListener;
	private TextView mTitleView, mMessageView;
	private Button mOkButton, mCancelButton;

	/**
	 * Button callbacks; the back key cancels without calling either method.
	 */
	public interface ClickHandler {
		void onOkClick();

		void onCancelClick();
	}

	public DialogConfirm(Context context, String title, String msg) {
		super(context, R.style.Dialog);
		setContentView(R.layout.dialog_confirm);
		mTitleView = (TextView) findViewById(R.id.dialog_title);
		TextPaint tp = mTitleView.getPaint();
		tp.setFakeBoldText(true);
		mTitleView.setText(title);
		mMessageView = (TextView) findViewById(R.id.dialog_message);
		mMessageView.setText(msg);
		mOkButton = (Button) findViewById(R.id.dialog_ok);
		mOkButton.setOnClickListener(this);
		mCancelButton = (Button) findViewById(R.id.dialog_cancel);
		mCancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_ok:
				// Without a handler, the buttons still close the dialog.
				if (mClickListener != null) {
					mClickListener.onOkClick();
				}
				// The handler runs before cancel, so the dialog is still showing while it runs.
				// Both buttons cancel, so an OnCancelListener fires whichever button is pressed.
				cancel();
				break;
			case R.id.dialog_cancel:
				if (mClickListener != null) {
					mClickListener.onCancelClick();
				}
				cancel();
				break;
			default:
				break;
		}
	}

	public void setClickListener(ClickHandler clickListener) {
		mClickListener = clickListener;
	}
}
