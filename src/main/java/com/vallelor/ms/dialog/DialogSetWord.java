/*
 * Shows a dimmed, titled dialog with three rows for large, middle and small word size, each row
 * holding a radio button. init builds the view inside the constructor, checks the row matching the
 * size stored in UserManager, and makes each row click check its own button and clear the other
 * two. Pressing OK saves the checked choice (1, 2 or 3) through UserManager, then calls the
 * optional SetClickHandler and cancels the dialog. Cancel only calls the handler and cancels.
 */
package com.vallelor.ms.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.assistant.UserManager;

public class DialogSetWord extends Dialog implements View.OnClickListener {
	/**
	 * Cast to Activity whenever UserManager is reached, so the dialog must be built with an
	 * Activity context or those casts throw ClassCastException.
	 */
	private final Context mContext;
	private CharSequence mTitle;
	private SetClickHandler mClickListener;
	private TextView mTitleView;
	private Button mButton1,mButton2;
	private RadioButton myRadioButton1,myRadioButton2,myRadioButton3;

	/**
	 * Callback for the OK and Cancel buttons; on OK it runs after the new size has been saved.
	 */
	public interface SetClickHandler {
		void onOkClick();

		void onCancelClick();
	}

	public DialogSetWord(Context context, String title) {
		super(context, R.style.Dialog);
		mContext = context;
		this.mTitle = title;
		init();
	}

	/**
	 * Runs from the constructor after mTitle is assigned, so the title exists before setText, and
	 * the views exist before show().
	 */
	private void init() {
		setContentView(R.layout.popupwindow_wordsize);
		mTitleView = (TextView) findViewById(R.id.bigtextView);
		TextPaint tp = mTitleView.getPaint(); 
		tp.setFakeBoldText(true); 
		mTitleView.setText(mTitle);
		mButton1 = (Button) findViewById(R.id.button_ok);
		mButton1.setOnClickListener(this);
		mButton2=(Button) findViewById(R.id.button_cancel);
		mButton2.setOnClickListener(this);
		RelativeLayout relativeLayout1=(RelativeLayout) findViewById(R.id.bigRelativeLayout);
		RelativeLayout relativeLayout2=(RelativeLayout) findViewById(R.id.middleRelativeLayout);
		RelativeLayout relativeLayout3=(RelativeLayout) findViewById(R.id.smallRelativeLayout);
		myRadioButton1=(RadioButton) findViewById(R.id.bigradioButton1);
		myRadioButton2=(RadioButton) findViewById(R.id.middleradioButton1);
		myRadioButton3=(RadioButton) findViewById(R.id.smallradioButton1);
		// The rows act as a hand-made radio group: a click on an unchecked row checks its button
		// and clears the others, and a click on the row that is already checked changes nothing.
		relativeLayout1.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(myRadioButton1.isChecked()==false){
					myRadioButton2.setChecked(false);
					myRadioButton3.setChecked(false);
					myRadioButton1.setChecked(true);
				}
			}
		});
		relativeLayout2.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(myRadioButton2.isChecked()==false){
					myRadioButton1.setChecked(false);
					myRadioButton3.setChecked(false);
					myRadioButton2.setChecked(true);
				}
			}
		});
		relativeLayout3.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(myRadioButton3.isChecked()==false){
					myRadioButton2.setChecked(false);
					myRadioButton1.setChecked(false);
					myRadioButton3.setChecked(true);
				}
			}
		});
		// Stored 1, 2 and 3 map to the big, middle and small buttons; any other value leaves all
		// three unchecked until a row is tapped.
		int wordsizeshow = UserManager.getUserManager((Activity) mContext).getUserSettingWordSize();
		if (wordsizeshow == 1){
			myRadioButton1.setChecked(true);
			myRadioButton2.setChecked(false);
			myRadioButton3.setChecked(false);
		} else if (wordsizeshow == 2){
			myRadioButton1.setChecked(false);
			myRadioButton2.setChecked(true);
			myRadioButton3.setChecked(false);
		} else if (wordsizeshow == 3){
			myRadioButton1.setChecked(false);
			myRadioButton2.setChecked(false);
			myRadioButton3.setChecked(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBlurEffect();
	}
	
	/** 设置Dialog背景变暗 */
	protected void setBlurEffect() {
		// Dims the window behind the dialog to 0.6 on the 0.0 to 1.0 scale; FLAG_DIM_BEHIND is
		// what makes the dim amount take effect.
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = 0.6f;/* 0.0-1.0 */
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_ok:
				if (myRadioButton1.isChecked()) {
					UserManager.getUserManager((Activity) mContext).setUserSettingWordSize(1);
				}else if(myRadioButton2.isChecked()) {
					UserManager.getUserManager((Activity) mContext).setUserSettingWordSize(2);
				}else if(myRadioButton3.isChecked()) {
					UserManager.getUserManager((Activity) mContext).setUserSettingWordSize(3);
				}else{
					UserManager.getUserManager((Activity) mContext).setUserSettingWordSize(2);
				}
				if (mClickListener != null) {
					mClickListener.onOkClick();
				}
				// Uses cancel() rather than dismiss(), so any OnCancelListener set on the dialog
				// also runs.
				cancel();
				break;
			case R.id.button_cancel:
				if (mClickListener != null) {
					mClickListener.onCancelClick();
				}
				cancel();
				break;
			default:
				break;
		}
	}

	public void setClickListener(SetClickHandler clickListener) {
		mClickListener = clickListener;
	}

	/**
	 * No-op base class, so a caller overrides only the button it cares about.
	 */
	public static abstract class AbstractClickHandler implements SetClickHandler {
		@Override
		public void onOkClick() {
		}

		@Override
		public void onCancelClick() {
		}
	}


}
