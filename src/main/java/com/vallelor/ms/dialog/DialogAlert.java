/*
 * A one-button alert in the app's Dialog style that shows itself as soon as it is constructed.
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
 * 提示框：标题、内容和一个确定按钮，创建即显示。 点确定或返回键都会取消对话框（触发OnCancelListener）。
 */
public class DialogAlert extends Dialog implements View.OnClickListener {
	private TextView mTitleView, mMessageView;
	private Button mOkButton;

	public DialogAlert(Context context, String title, String msg) {
		super(context, R.style.Dialog);
		setContentView(R.layout.dialog_alert);
		mTitleView = (TextView) findViewById(R.id.dialog_title);
		TextPaint tp = mTitleView.getPaint();
		// The title is drawn with fake bold on its paint, not with a bold typeface.
		tp.setFakeBoldText(true);
		mTitleView.setText(title);
		mMessageView = (TextView) findViewById(R.id.dialog_message);
		mMessageView.setText(msg);
		mOkButton = (Button) findViewById(R.id.dialog_ok);
		mOkButton.setOnClickListener(this);
		show();
	}

	@Override
	public void onClick(View v) {
		// The dialog is already showing when the constructor returns, so a caller's
		// OnCancelListener must be set right after construction to catch this cancel.
		cancel();
	}
}
