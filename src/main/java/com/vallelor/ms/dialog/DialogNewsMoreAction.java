/*
 * Shows a themed dialog that lets the reader pick one of three text sizes for a page shown in a
 * WebView. onCreate reads the stored size from UserManager and highlights the matching option in
 * red. onClick stores the new choice, asks the page to run its getTextSize() script and closes the
 * dialog. Stored values and label numbers run in reverse: text_size_text_1 stands for 3 and
 * text_size_text_3 for 1.
 */
package com.vallelor.ms.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.model.bbsEntity.ThreadDetail;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;

/**
 * 新闻详情更多操作Dialog，用于设置字体大小
 */
public class DialogNewsMoreAction extends Dialog implements View.OnClickListener {
	private Button btnCancel;
	private Activity mActivity;
	boolean hasCollected=false;
	ThreadDetail_Base mItem;
	WebView mWebView;
	TextView text_size_text_1,text_size_text_2,text_size_text_3;
	Button bigTextButton,middleTextButton,smallTextButton;
	/**
	 * Leaves mWebView unset, but every size option in onClick calls mWebView, so those options
	 * need the three-argument constructor.
	 */
	public DialogNewsMoreAction(Activity activity) {
		super(activity);
		mActivity = activity;
	}
	
	/**
	 * Uses the MessageDialog style and lets a touch outside the window close the dialog.
	 */
	public DialogNewsMoreAction(Activity context,ThreadDetail threadDetail,WebView webView) {
		// 设置窗口样式
		super(context, R.style.MessageDialog);
		mActivity = context;
		mItem=threadDetail;
		setCanceledOnTouchOutside(true);
		mWebView=webView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_window_news_more_action);
		btnCancel = (Button) findViewById(R.id.more_action_cancel_btn);
		btnCancel.setOnClickListener(this);
		text_size_text_1 = (TextView) findViewById(R.id.text_size_text_1);
		text_size_text_2 = (TextView) findViewById(R.id.text_size_text_2);
		text_size_text_3 = (TextView) findViewById(R.id.text_size_text_3);
		text_size_text_1.setOnClickListener(this);
		text_size_text_2.setOnClickListener(this);
		text_size_text_3.setOnClickListener(this);
		int textSize = UserManager.getUserManager(mActivity).getUserSettingWordSize();
		// All three labels are reset to the normal colour first, so at most one ends up red; a
		// stored size outside 1 to 3 leaves none highlighted.
		text_size_text_1.setTextColor(mActivity.getResources().getColor(R.color.pop_menu_item_text_color));
		text_size_text_2.setTextColor(mActivity.getResources().getColor(R.color.pop_menu_item_text_color));
		text_size_text_3.setTextColor(mActivity.getResources().getColor(R.color.pop_menu_item_text_color));
		// Reverse mapping: stored 1 lights text_size_text_3, 2 lights text_size_text_2, and 3
		// lights text_size_text_1.
		if(textSize==1){
			text_size_text_3.setTextColor(mActivity.getResources().getColor(R.color.tab_text_red_press));
		}else if(textSize==2){
			text_size_text_2.setTextColor(mActivity.getResources().getColor(R.color.tab_text_red_press));
		}else if(textSize==3){
			text_size_text_1.setTextColor(mActivity.getResources().getColor(R.color.tab_text_red_press));
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by id, so any other view wired to this listener only reaches the final
		// dismiss.
		int id = v.getId();
		if (id == R.id.more_action_cancel_btn) {
			dismiss();
		} else if (id == R.id.text_size_text_1) {
			text_size_text_1.setTextColor(mActivity.getResources().getColor(R.color.tab_text_red_press));
			text_size_text_2.setTextColor(mActivity.getResources().getColor(R.color.pop_menu_item_text_color));
			text_size_text_3.setTextColor(mActivity.getResources().getColor(R.color.pop_menu_item_text_color));
			// The setting is saved before the script runs. The red highlight is moved by hand
			// because the labels are TextViews with no group state.
			UserManager.getUserManager(mActivity).setUserSettingWordSize(3);
			mWebView.loadUrl("javascript:getTextSize()");
		} else if (id == R.id.text_size_text_2) {
			text_size_text_1.setTextColor(mActivity.getResources().getColor(R.color.pop_menu_item_text_color));
			text_size_text_2.setTextColor(mActivity.getResources().getColor(R.color.tab_text_red_press));
			text_size_text_3.setTextColor(mActivity.getResources().getColor(R.color.pop_menu_item_text_color));
			UserManager.getUserManager(mActivity).setUserSettingWordSize(2);
			mWebView.loadUrl("javascript:getTextSize()");
		} else if (id == R.id.text_size_text_3) {
			text_size_text_1.setTextColor(mActivity.getResources().getColor(R.color.pop_menu_item_text_color));
			text_size_text_2.setTextColor(mActivity.getResources().getColor(R.color.pop_menu_item_text_color));
			text_size_text_3.setTextColor(mActivity.getResources().getColor(R.color.tab_text_red_press));
			UserManager.getUserManager(mActivity).setUserSettingWordSize(1);
			mWebView.loadUrl("javascript:getTextSize()");
		}
		// Reached after every branch, so picking a size also closes the dialog.
		dismiss();
	}

}
