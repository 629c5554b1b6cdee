/*
 * Reply composer for a thread. It takes the floor, thread id and title from the launching intent
 * and reads the token and user id of the stored user. On send, it posts the trimmed text on a
 * background thread. The worker stores the outcome in mResult and sends message 1 or 0 to a
 * main-thread Handler. The Handler dismisses the progress dialog, then either finishes with result
 * code 2 or shows the server's message.
 */
package com.vallelor.ms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.business.BBSBusiness;
import com.vallelor.ms.dialog.DialogProgress;
import com.vallelor.ms.model.baseEntity.ResultWithMessage;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.ToastUtil;

/**
 * 回复帖子（评论），成功后返回结果码2，详情页据此重新加载
 */
public class PostReplyActivity extends BaseActivity implements View.OnClickListener {

	EditText mContent;

	int mFloor = 0;
	int mThreadID = 0;
	String mThreadTitle = "";
	User mUser = null;
	String mUserToken;
	String mUserID;
	DialogProgress mProgress;
	ResultWithMessage mResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_post_reply);

		Intent intent = getIntent();
		// Missing extras default to 0, which selects the plain comment hint below. mThreadTitle is
		// null if the title extra is absent.
		mFloor = intent.getIntExtra("floor", 0);
		mThreadID = intent.getIntExtra("threadid", 0);
		mThreadTitle = intent.getStringExtra("title");

		mUser = UserManager.getUserManager(this).getUser();
		// With no logged-in user, the token and user id stay null and are still passed to the
		// request.
		if (mUser != null) {
			mUserToken = mUser.getUsertoken();
			mUserID = mUser.getUserID();
		}
		initView();
	}

	private void initView() {
		RelativeLayout title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(this);
		TextView mTitle = (TextView) findViewById(R.id.reply_thread_title);
		mTitle.setText(mThreadTitle);
		mContent = (EditText) findViewById(R.id.reply_content);
		// A floor of 3, for example, gives the hint 回复3楼. A floor of zero or less means a comment
		// on the thread itself.
		if (mFloor > 0) {
			mContent.setHint("回复" + mFloor + "楼");
		} else {
			mContent.setHint("写评论...");
		}
		Button mSend = (Button) findViewById(R.id.reply_send);
		mSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_left_back_layout) {
			finish();
		} else if (id == R.id.reply_send) {
			send();
		}
	}

	private void send() {
		final String content = mContent.getText().toString().trim();
		// Trimming first means input made only of whitespace is rejected.
		if (content.length() < 1) {
			ToastUtil.showShortToast(this, "请输入回复内容！");
			return;
		}

		mProgress = DialogProgress.show(this, "回复中...");
		new Thread() {
			@Override
			public void run() {
				// 参数名为forumID，实际作为ThreadID提交
				mResult = new BBSBusiness(PostReplyActivity.this).getPostThreadResult(content, mThreadID,
						mUserToken, mUserID);
				// mResult is assigned before the message is sent, so the handler reads the
				// finished result.
				mHandler.sendEmptyMessage(mResult.getResult() ? 1 : 0);
				super.run();
			}
		}.start();
	}

	/**
	 * 显示回复结果
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();
			switch (msg.what) {
			// 回复成功
			case 1:
				ToastUtil.showShortToast(PostReplyActivity.this, "回复成功！");
				// ThreadContentActivity.onActivityResult 在结果码为2时重新加载
				setResult(2);
				finish();
				break;
			// 回复失败
			case 0:
				ToastUtil.showShortToast(PostReplyActivity.this, mResult.getMessage());
				break;
			}
		}
	};

	@Override
	protected String getPageTag() {
		return "PostReplyActivity";
	}
}
