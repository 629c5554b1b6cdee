/*
 * New-thread composer for one forum. The forum id and name come from the intent, the token from
 * the stored user, and up to three photos from an InputToolBar, which also receives picture
 * results through onActivityResult. Sending requires a title and content that are non-empty after
 * trimming. It then posts the title, content, originality flag, forum id, token and three bitmaps
 * on a worker thread. A main-thread Handler shows the result and finishes the screen on success.
 */
package com.vallelor.ms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.vallelor.ms.ui.base.InputToolBar;
import com.vallelor.ms.utils.ToastUtil;

/**
 * 发帖：标题、内容、是否原创，最多三张图片
 */
public class PostThreadActivity extends BaseActivity implements View.OnClickListener {

	EditText mTitle;
	EditText mContent;
	CheckBox mOriginal;
	InputToolBar mInputToolBar;

	int forumID = 0;
	String forumName = "";
	User mUser = null;
	String mUserToken;
	DialogProgress mProgress;
	ResultWithMessage mResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_post_thread);

		Intent intent = getIntent();
		// A missing forumid gives 0, and a missing forumname appears as the text null in the
		// caption.
		forumID = intent.getIntExtra("forumid", 0);
		forumName = intent.getStringExtra("forumname");

		mUser = UserManager.getUserManager(this).getUser();
		if (mUser != null) {
			mUserToken = mUser.getUsertoken();
		}
		initView();
	}

	private void initView() {
		RelativeLayout title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(this);
		TextView txTitleCaption = (TextView) findViewById(R.id.txTitleCaption);
		txTitleCaption.setText(getResources().getString(R.string.postscreens_post_thread) + " - " + forumName);

		mTitle = (EditText) findViewById(R.id.post_title);
		mContent = (EditText) findViewById(R.id.post_content);
		mOriginal = (CheckBox) findViewById(R.id.post_original);
		Button mSend = (Button) findViewById(R.id.post_send);
		mSend.setOnClickListener(this);

		// The last argument caps the picture bar at three photos, matching the three bitmap
		// getters used in send.
		mInputToolBar = new InputToolBar(this, findViewById(R.id.post_pic_bar), 3);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_left_back_layout) {
			finish();
		} else if (id == R.id.post_send) {
			send();
		}
	}

	private void send() {
		final String title = mTitle.getText().toString().trim();
		final String content = mContent.getText().toString().trim();
		// The title is checked before the content, so when both are empty only the title prompt
		// appears.
		if (title.length() < 1) {
			ToastUtil.showShortToast(this, "请输入标题！");
			return;
		}
		if (content.length() < 1) {
			ToastUtil.showShortToast(this, "请输入内容！");
			return;
		}
		// A checked box sends 1 and an unchecked box sends 0.
		final int isOriginal = mOriginal.isChecked() ? 1 : 0;

		mProgress = DialogProgress.show(this, "发帖中...");
		new Thread() {
			@Override
			public void run() {
				// The bitmaps are read on the worker thread at send time, so the photos chosen
				// before tapping send are the ones submitted.
				mResult = new BBSBusiness(PostThreadActivity.this).getPostThreadResult(title, content, forumID,
						isOriginal, mUserToken, mInputToolBar.getPhotoBitmap(),
						mInputToolBar.getPhoto1Bitmap(), mInputToolBar.getPhoto2Bitmap());
				mHandler.sendEmptyMessage(mResult.getResult() ? 1 : 0);
				super.run();
			}
		}.start();
	}

	/**
	 * 显示发帖结果
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();
			switch (msg.what) {
			// 发帖成功
			case 1:
				ToastUtil.showShortToast(PostThreadActivity.this, "发帖成功！");
				// Unlike the reply screen, this one sets no result code before finishing.
				finish();
				break;
			// 发帖失败
			case 0:
				ToastUtil.showShortToast(PostThreadActivity.this, "发帖失败：" + mResult.getMessage());
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is forwarded to the tool bar without filtering by request code.
		mInputToolBar.getBitmapFile(requestCode, resultCode, data);
	}

	@Override
	protected String getPageTag() {
		return "PostThreadActivity";
	}
}
