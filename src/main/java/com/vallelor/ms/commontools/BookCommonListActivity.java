/*
 * Shows one page of comments for a book chapter and lets the user page through them. onCreate
 * reads the book and chapter ids from the launching intent and asks the controller for page 1. The
 * reply arrives in execute, which swaps in the returned comment list, rebuilds the adapter and the
 * bottom tool bar, and rewires the first, previous, next, refresh and last buttons. pageIndex is
 * the only page state: the buttons update it before sending a request, and the enabled state of
 * previous and next is derived from it when a successful reply arrives.
 */
package com.vallelor.ms.commontools;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelor.ms.R;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.model.baseEntity.ResultWithMessage;

/**
 * @Project 小说阅读器 
 * @Description 小说评论列表
 */
public class BookCommonListActivity extends BaseStateActivity {
	private TextView mRightButton = null;
	private TextView mTitleLeftBack = null;// 返回按钮
	protected Button mFirst = null;// 返回首页
	protected Button mPreview = null;// 向前翻页
	protected Button mNext = null;// 向后翻页
	protected Button mRefButton = null;// 刷新
	protected Button mEnd = null;// 跳转到末页
	private AppendableListViewAdapter mAdapter = null;
	/**
	 * Starts as a page-1 list built from the intent ids and is replaced by each successful reply;
	 * the next and end buttons read its page count.
	 */
	private BookCommentList mCommonList = null;
	private ListView mListView = null;
	private TextView mTitle = null;
	private BookNavigateEndTool mTool = null;
	/**
	 * 1-based number of the page last requested; the buttons change it before sending, and execute
	 * compares it with the page count.
	 */
	private int pageIndex = 1;
	private int bookID;
	private int chapterID;
	private String title;
	private AlertProgressDialog showProgress;
	TextView tv_empty;
	BookController bookController = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_book_common_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_bar);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		// 控件初始化
		mTitle = (TextView) findViewById(R.id.title);
		mTitleLeftBack = (TextView) findViewById(R.id.back);
		mTitleLeftBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 销毁当前活动
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.bookCommonListView);
		tv_empty = (TextView)findViewById(R.id.empty_info1);
		// 取参
		Intent intent = getIntent();
		// Missing extras give 0 for the ids and null for the title.
		bookID = intent.getIntExtra("bookID", 0);
		chapterID = intent.getIntExtra("chapterID", 0);
		title = intent.getStringExtra("title");
		mTitle.setText(title);
		mCommonList = new BookCommentList(bookID, chapterID, 1);
		// 绑定控制器
		bookController = new BookController();
		initContreller(bookController);
		getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(this);
		// The first request asks for page 1 with progress shown, matching the initial pageIndex of
		// 1.
		sendControlEnum(bookID, chapterID, 1, true);

	}

	// 发送控制命令
	private void sendControlEnum(int bookID, int chapterID, int page,
			boolean isShowPregress) {
		// Packs the ids and page number into the bundle sent with GetBookCommentsList; execute
		// handles the answer under GetBookCommentsList_BACK.
		Bundle bundle = new Bundle();
		bundle.putInt("bookID", bookID);// 当前可读书籍ID
		bundle.putInt("chapterID", chapterID);// 当前可读章节ID
		bundle.putInt("page", page);
		// 发送
		bookController.sendRequest(EnumMessageID.GetBookCommentsList,
				bundle, this);
		if (isShowPregress) {
			showProgress.showProgress();
		}
	}

	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		// The progress dialog is cancelled for every reply id, not only the comment list reply.
		showProgress.setCancel();

		switch (reqId) {
		case EnumMessageID.GetBookCommentsList_BACK:
			ResultWithMessage mResult = (ResultWithMessage) data
					.getSerializable("status");
			// On success the previous adapter is dropped and a new one is built on the returned
			// list, so the view shows exactly that list.
			if (mResult.getResult()) {
				BookCommentList tmp = (BookCommentList) data
						.getSerializable("booklist");
				mCommonList = tmp;
				mAdapter = null;
				mAdapter = new AppendableListViewAdapter(this, mCommonList);
				mAdapter.setListable(mCommonList);
				mListView.setAdapter(mAdapter);

				// show tools
				mTool = new BookNavigateEndTool(this,
						R.id.book_common_tool_bar, bookController,
						showProgress);
				try {
					// An empty list shows the empty-info text and hides the tool bar; the try
					// keeps a failure here from skipping the button setup below.
					if (mListView.getCount() == 0) {
						tv_empty.setVisibility(View.VISIBLE);
						mTool.setGone();
					} else {
						tv_empty.setVisibility(View.GONE);
						mTool.setVisible();
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				// /////////////底端操作条////////////////////////////
				mFirst = (Button) findViewById(R.id.firstEndButton);
				mPreview = (Button) findViewById(R.id.preEndButton);
				mPreview.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.pre_page1_normal));

				mNext = (Button) findViewById(R.id.nextEndButton);
				mNext.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.next_page1_normal));

				mRefButton = (Button) findViewById(R.id.refreshEndButton);
				mEnd = (Button) findViewById(R.id.endButton);
				mNext.setEnabled(true);
				mPreview.setEnabled(true);
				// Example: with 3 pages, page 3 disables next and page 1 disables previous; with a
				// single page both are disabled.
				if (pageIndex == mCommonList.getPageCount()) {
					mNext.setEnabled(false);
				} else {
					mNext.setEnabled(true);
				}
				if (pageIndex == 1) {
					mPreview.setEnabled(false);
				} else {
					mPreview.setEnabled(true);
				}
				// Listeners are set again on every successful reply; setOnClickListener replaces
				// the earlier listener, so clicks do not pile up.
				mFirst.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pageIndex = 1;
						sendControlEnum(bookID, chapterID, 1, true);
					}
				});
				mPreview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (pageIndex == 1) {
							Toast.makeText(BookCommonListActivity.this, "已经是首页",
									Toast.LENGTH_LONG).show();
						} else {
							pageIndex--;
							sendControlEnum(bookID, chapterID, pageIndex, true);
						}
					}
				});
				mNext.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Next does nothing on the last page, whereas previous on page 1 shows a
						// toast instead.
						if (pageIndex != mCommonList.getPageCount()) {
							pageIndex++;
							sendControlEnum(bookID, chapterID, pageIndex, true);
						}
					}
				});
				mRefButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sendControlEnum(bookID, chapterID, pageIndex, true);
					}
				});
				mEnd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Jumps using the page count of the list from the last successful reply.
						pageIndex = mCommonList.getPageCount();
						sendControlEnum(bookID, chapterID,
								mCommonList.getPageCount(), true);
					}
				});
			} else {

				// On failure the returned message is shown in a dialog, and the current list,
				// adapter and buttons are left as they were.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示信息!");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage(mResult.getMessage());
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			// Runs after both the success and the failure branch, so the progress dialog closes
			// either way.
			showProgress.dismissProgress();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
