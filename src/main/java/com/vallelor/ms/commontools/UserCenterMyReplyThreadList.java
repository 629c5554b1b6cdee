/*
 * Shows a lawyer's replies as a list that loads one page at a time. onCreate reads the token and
 * book name from the launching Intent, builds an empty page-1 list, registers this activity as the
 * controller's command listener and asks UserController for page 1. Results come back through
 * execute under GetUserReplyList_BACK. Each page's items are appended to the one list the adapter
 * shows, and a footer button requests the next page. The count field keeps the row count from the
 * previous callback and decides whether more pages are offered.
 */
package com.vallelor.ms.commontools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.assistant.ActivityJumpControl;

public class UserCenterMyReplyThreadList extends BaseStateActivity {

	private ListView mListView = null;
	private AppendableListViewAdapter mAdapter = null;
	private UserMyReplyThreadList mThreadList = null;
	private LinearLayout lLayout_reply_header = null;

	private UserController userController;
	private String userToken, bookname;
	private AlertProgressDialog showProgress;
	
	private UserManager um ;
	private User user ;

	int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_usercenter_replylist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_bar);

		ActivityJumpControl.getInstance(this).cancelAllThread();

		Intent intent = getIntent();
		userToken = intent.getStringExtra("userToken");
		bookname = intent.getStringExtra("bookName");
		
		TextView mTxTitleCaption = (TextView) findViewById(R.id.title);
		try {
			// A missing bookName extra is concatenated as the text "null" rather than throwing.
			mTxTitleCaption.setText(bookname + "律师的回复");
		} catch (Exception e) {
			mTxTitleCaption.setText("");
		}
		TextView btnLeft = (TextView) findViewById(R.id.back);
		btnLeft.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		

		mListView = (ListView) findViewById(R.id.reply_list);
		lLayout_reply_header = (LinearLayout) findViewById(R.id.layout_reply_header);
		lLayout_reply_header.setVisibility(View.GONE);
		
		// Starts empty at page 1; later pages are merged into this same object instead of
		// replacing it.
		mThreadList = new UserMyReplyThreadList(userToken, 1);

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are PostItemDetail items, and tapping one opens that post's content under
				// its title.
				Object object = mListView.getItemAtPosition(position);

				PostItemDetail post = (PostItemDetail) object;

				ActivityJumpControl.getInstance(UserCenterMyReplyThreadList.this).gotoBBSPostContent(post.getTitle(),
						post);

			}

		});

		// The controller has to be set up before sendControlEnum, which sends through
		// userController.
		userController = new UserController();
		this.initContreller(userController);

		getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(UserCenterMyReplyThreadList.this);
		sendControlEnum(1, true);
	}

	/**
	 * Puts the token and page under "userToken" and "page" and sends GetUserReplyList. Paging
	 * calls pass false, so the progress dialog appears only on the first load.
	 */
	private void sendControlEnum(int page, boolean isShowPregress)
	{
		Bundle data = new Bundle();
		data.putString("userToken", userToken);
		data.putInt("page", page);
		userController.sendRequest(EnumMessageID.GetUserReplyList, data,
				UserCenterMyReplyThreadList.this);
		if(isShowPregress)
		{
			showProgress.showProgress();
		}
	}

	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		UserMyReplyThreadList temp;

		// The dialog is cancelled on every callback, whatever its request ID.
		showProgress.setCancel();
		switch (reqId) {
		
		case EnumMessageID.GetUserReplyList_BACK:
			
			temp = (UserMyReplyThreadList) data.getSerializable("list");

			if (temp != null) {

				// Only the page number is taken from the new result; its items are appended, so
				// the list grows page by page.
				mThreadList.setCurrPage(temp.getCurrentPage());

				mThreadList.getPostItemDetialList().addAll(
						temp.getPostItemDetialList());

				// The adapter is created on the first page and reused afterwards, with
				// notifyDataSetChanged refreshing it.
				if (mAdapter == null) {
					mAdapter = new AppendableListViewAdapter(this, mThreadList);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.setListable(mThreadList);
					mAdapter.notifyDataSetChanged();
				}
				mAdapter.mMoreView.setVisibility(View.GONE);
				mAdapter.mPreView.setVisibility(View.GONE);
				mAdapter.load_more.setVisibility(View.VISIBLE);
				mAdapter.load_more.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mAdapter.appendNextPage();
						mAdapter.load_more.setText("加载中...");
						// Requests the page after the last one received, without the progress
						// dialog.
						sendControlEnum(mThreadList.getCurrentPage() + 1,false);
						mAdapter.appendNextPage();
					}
				});
				mAdapter.setListView(mListView);

				// More is offered only if the row count changed since the last callback and is at
				// least ten. E.g. a first page of 10 moves count from 0 to 10 and enables the
				// button; a later page adding nothing leaves it at 10 and shows the no-more-data
				// text.
				if (count != mListView.getCount() && mListView.getCount() >= 10) {
					mAdapter.load_more.setText("加载更多");
					mAdapter.load_more.setClickable(true);
				} else {
					mAdapter.load_more.setText("没有更多数据了");
					mAdapter.load_more.setClickable(false);
				}
				count = mListView.getCount();

				mAdapter.mMoreBar.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mAdapter.mMoreView.setVisibility(View.GONE);
						mAdapter.mMoreLoad.setVisibility(View.VISIBLE);

						// 执行加载下一页数据
						sendControlEnum(mThreadList.getCurrentPage() + 1,false);
						// 更新界面提示信息
						mAdapter.appendNextPage();
					}

				});
				
				showProgress.dismissProgress();
			}

			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

}
