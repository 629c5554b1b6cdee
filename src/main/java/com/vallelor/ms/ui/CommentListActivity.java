/*
 * Shows one reply of a forum thread (the "first comment", picked by floor) followed by the paged
 * comments on it, and lets the logged-in user post a new comment. onCreate builds that first row
 * from the intent extras, wires the views and requests page 1. Each getData response is parsed on
 * a worker thread into clre and cleTempList. A message code then goes to mHandler, which merges
 * cleTempList into cleList on the UI thread. A successful submit bumps the shared
 * ThreadContentActivity.tempCommentNum counter and reloads page 1.
 */
package com.vallelor.ms.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.CommentListAdapter;
import com.vallelor.ms.assistant.AppManager;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.dialog.DialogProgress;
import com.vallelor.ms.model.CommentEntity.CommentListEntity;
import com.vallelor.ms.model.CommentEntity.CommentListRetEntity;
import com.vallelor.ms.model.bbsEntity.ImgAndTxtEntity;
import com.vallelor.ms.model.bbsEntity.ReplyDetail;
import com.vallelor.ms.model.bbsEntity.ThreadDetail;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.utils.JsonPaser;
import com.vallelor.ms.utils.ToastUtil;
import com.vallelor.ms.widget.MyListView;
import com.vallelor.ms.widget.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CommentListActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener{
	private final static String TAG = "CommentListActivity";
	private MyListView lv_comment;
	private CommentListAdapter clAdapter;
	private EditText et_comment;
	private TextView title,back;
	private Button btn_comment;
	/**
	 * cleList backs the adapter; cleTempList holds only the latest fetched page, written by the
	 * worker thread and consumed by mHandler.
	 */
	private List<CommentListEntity> cleList=new ArrayList<CommentListEntity>();
	private List<CommentListEntity> cleTempList = new ArrayList<CommentListEntity>();
	/**
	 * Last parsed response; its page index decides which page load-more requests next.
	 */
	private CommentListRetEntity clre = new CommentListRetEntity();
	private LinearLayout listLoading, loadFaillayout;
	private ThreadDetail thread;
	private ReplyDetail replyDetail;
	private String comment;
	private User mUser;//当前登陆的用户
	/**
	 * Floor of the reply being shown; the intent default is 0.
	 */
	private int floor;

	private ArrayList<ReplyDetail> replylist;
	/**
	 * cle1 is always re-inserted as row 0 whenever the list is rebuilt.
	 */
	private CommentListEntity cle1 = new CommentListEntity();//第一条评论
	private String postid;//第一条评论的postid
	DialogProgress mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commentlist);
		AppManager.getAppManager().addActivity(this);
		initData();
		initView();
		// Load status 1 means first load; postid was set by initData.
		getData(1, 1, postid);
	}

	private void initData() {
		this.mUser = UserManager.getUserManager(this).getUser();
		if (mUser == null) {																	//判断是不是登录状态
			startActivity(new Intent(this, UserLoginActivity.class));
			finish();
		} else {
			thread = (ThreadDetail) getIntent().getSerializableExtra("thread");
			replylist = (ArrayList<ReplyDetail>) getIntent().getSerializableExtra("replylist");
			floor = getIntent().getIntExtra("floor", 0);
			// The reply is looked up and cle1 filled only when floor is 1 or more; otherwise
			// replyDetail, postid and cle1 keep their initial values.
			if(floor-1>=0){
				int i= 0;
				// Linear scan for the reply with the matching floor, e.g. floor 3 among floors [1,
				// 2, 3] stops at i = 2.
				for (i=0; i<replylist.size(); i++) {
					if(floor == replylist.get(i).getFloor()){
						break;
					}
				}
				replyDetail = replylist.get(i);
				Log.i(TAG, "第一条..." + replyDetail);
				postid = String.valueOf(replyDetail.getPostID());
				cle1.setPostID(postid);
				// Only the text of the first content element becomes the row body.
				cle1.setBody(replyDetail.getContentList().get(0).getTxt());
				cle1.setDigNum(replyDetail.getDigNum()+"");
				cle1.setFace("");
				cle1.setPostAuthor(replyDetail.getAuthorName());
				cle1.setPostDate(replyDetail.getReplyTime());
				// The shown count combines the server's post count with comments added locally in
				// this session.
				cle1.setCommentNum(replyDetail.getPostcount()+ThreadContentActivity.tempCommentNum+"");
			}
		}
	}

	private void initView() {
		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		title = (TextView) findViewById(R.id.title);
		title.setText("评论详情");
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		et_comment = (EditText) findViewById(R.id.et_comment);
		btn_comment = (Button) findViewById(R.id.btn_comment);
		btn_comment.setOnClickListener(this);
		
		lv_comment = (MyListView) findViewById(R.id.lv_comment);
		lv_comment.setPullLoadEnable(true);// 加载更多有效
		lv_comment.setPullRefreshEnable(true);// 刷新
		lv_comment.setXListViewListener(this);

		// Retry restores the loading view and requests page 1 again.
		loadFaillayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listLoading.setVisibility(LinearLayout.VISIBLE);
				loadFaillayout.setVisibility(LinearLayout.GONE);
				lv_comment.setVisibility(MyListView.GONE);
				getData(1, 1, postid);
			}
		});
	}

	/**
	 * Created on the UI thread, so handleMessage runs there and worker threads can post results
	 * through it. Codes: 0 no more data, 1 first load, 2 refresh, 3 load more, 6 empty first page,
	 * 9 and 10 submit result.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 加载结束，没有更多数据
				lv_comment.removeFooter(true);
				onLoad();
				break;
			case 1:// 第一次加载
				// Rebuilds from scratch with a new adapter: cle1 first, then the fetched page.
				cleList.clear();
				cleList.add(0, cle1);
				cleList.addAll(cleTempList);
				clAdapter = new CommentListAdapter(CommentListActivity.this,cleList);
				lv_comment.setAdapter(clAdapter);
				listLoading.setVisibility(LinearLayout.GONE);
				loadFaillayout.setVisibility(LinearLayout.GONE);
				lv_comment.setVisibility(MyListView.VISIBLE);
				break;
			case 2:// 下拉刷新：刷新首页
				cleList.clear();
				cleList.add(0, cle1);
				cleList.addAll(cleTempList);
				clAdapter = new CommentListAdapter(CommentListActivity.this,cleList);
				lv_comment.setAdapter(clAdapter);
				listLoading.setVisibility(LinearLayout.GONE);
				loadFaillayout.setVisibility(LinearLayout.GONE);
				lv_comment.setVisibility(MyListView.VISIBLE);
				onLoad();
				break;
			case 3:// 上拉加载更多
				// Appends to the existing adapter, so it relies on a list already being shown by
				// message 1, 2 or 6.
				cleList.addAll(cleTempList);
				clAdapter.notifyDataSetChanged();
				listLoading.setVisibility(LinearLayout.GONE);
				loadFaillayout.setVisibility(LinearLayout.GONE);
				lv_comment.setVisibility(MyListView.VISIBLE);
				onLoad();

				break;
			// Sent when page 1 comes back with a non-zero ret; the list shows only cle1 and
			// load-more is dropped.
			case 6:// 第一页请求没有返回数据，只显示第一条评论
				lv_comment.removeFooter(true);
				cleList.clear();
				cleList.add(0, cle1);
				clAdapter = new CommentListAdapter(CommentListActivity.this,cleList);
				lv_comment.setAdapter(clAdapter);
				listLoading.setVisibility(LinearLayout.GONE);
				loadFaillayout.setVisibility(LinearLayout.GONE);
				lv_comment.setVisibility(MyListView.VISIBLE);
				onLoad();
				break;
			case 9:// 评论成功	
				et_comment.setText("");
				// The counter is static, so the higher count is shared with ThreadContentActivity.
				ThreadContentActivity.tempCommentNum++;
				cle1.setCommentNum((replyDetail.getPostcount()+ThreadContentActivity.tempCommentNum)+"");
				// Reloads page 1 so the new comment appears.
				getData(1, 1, postid);
				closeKeyboard(CommentListActivity.this);
				ToastUtil.showShortToast(CommentListActivity.this, "评论成功");
				break;
			case 10:// 评论失败
				closeKeyboard(CommentListActivity.this);
				ToastUtil.showShortToast(CommentListActivity.this, "评论失败,请稍候重试");
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onRefresh() {// 强制刷新,从第一页开始返回数据
		// Load-more stays off until onLoad re-enables it after the refresh completes.
		lv_comment.setPullLoadEnable(false);// 禁止加载更多
		getData(2, 1, postid);
		lv_comment.addFooter();// 添加底部加载栏
	}

	@Override
	public void onLoadMore() {// 加载更多,或者说从某页开始返回数据
		lv_comment.setPullRefreshEnable(false);// 禁止刷新
		if (cleList == null) {
			lv_comment.removeFooter(true);
		} else {
			// Requests the page after the last parsed one, e.g. after page 1 it asks for page 2.
			getData(3, Integer.valueOf(clre.getPageIndex())+ 1, postid);
		}
	}

	/**
	 * Ends both pull indicators, stamps the refresh time and re-enables both gestures.
	 */
	private void onLoad() {
		lv_comment.stopRefresh();
		lv_comment.stopLoadMore();
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			lv_comment.setRefreshTime(df.format(date));
		} catch (Exception e) {
			// Fallback label if the time cannot be formatted.
			lv_comment.setRefreshTime("刚刚");
		}
		lv_comment.setPullLoadEnable(true);
		lv_comment.setPullRefreshEnable(true);
	}

	// 获得评论列表数据
	private void getData(final int LoadStatus, final int pageIndex,
			String postid) {
		// Page index and the reply's postid select the comments.
		String url = "http://newsapi.example/bbs/PostAgainReply.aspx?postid="+ postid + "&PageIndex=" + pageIndex;
		Log.i(TAG, "回复评论列表地址:" + url);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					final String result = response.toString();
					Log.i(TAG, "回复评论列表:" + result);
					// Parsing runs off the UI thread; all view changes are left to mHandler.
					new Thread() {
						public void run() {
							clre = JsonPaser.getObjectDatas(CommentListRetEntity.class, result);
							// Only ret "0" counts as success.
							if ("0".equals(clre.getRet())) {
								cleTempList = JsonPaser.getArrayDatas(CommentListEntity.class,clre.getContent());
								// For page 2, drops entries whose postID is already in cleList. It
								// walks backwards so that remove(i) does not shift entries not yet
								// checked.
								if (pageIndex == 2) {// 去掉重复评论
									int length = cleTempList.size();
									for (int i = length - 1; i >= 0; i--) {
										CommentListEntity cle = cleTempList.get(i);
										for (CommentListEntity ci : cleList) {
											if (String.valueOf(cle.getPostID()).equals(String.valueOf(ci.getPostID()))) {
												cleTempList.remove(i);
												break;
											}
										}
									}
								}
								// The caller's load status becomes the message code, so the
								// handler knows whether to replace or append.
								mHandler.sendEmptyMessage(LoadStatus);
							} else {
								// On a non-zero ret, page 1 falls back to cle1 alone, and later
								// pages just end loading.
								if (pageIndex == 1) {// 第一页请求失败
									mHandler.sendEmptyMessage(6);
								} else {// 加载更多请求失败
									mHandler.sendEmptyMessage(0);
								}
							}
							super.run();
						};
					}.start();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i(TAG, "请求失败:" + error.toString());
					// Volley delivers this callback on the UI thread, so the views are switched to
					// the failure layout directly after the indicators are stopped.
					mHandler.sendEmptyMessage(0);// 结束加载
					listLoading.setVisibility(LinearLayout.GONE);//设置加载中文字隐藏
					loadFaillayout.setVisibility(LinearLayout.VISIBLE);//设置加载失败文字显示
					lv_comment.setVisibility(MyListView.GONE);//listview 隐藏
				}
			});
		// Caching is off so every refresh fetches the current list.
		request.setShouldCache(false);
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_comment) {// 提交评论
			submitComment();
		}
		
		if(v==back){
			finish();
		}
	}

	// 提交评论
	private void submitComment() {
		String usertoken = "";
		comment = et_comment.getText().toString().trim();
		// The input is trimmed first, so whitespace-only input is rejected.
		if (comment !=null && !"".equals(comment)) {
			mProgress = DialogProgress.show(this, "提交中...");
			try {
				// Body and token are URL-encoded because both go into the query string.
				this.comment = URLEncoder.encode(comment, "utf-8");
				usertoken = URLEncoder.encode(mUser.getUsertoken(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// postid attaches the comment to the shown reply; title and emoticon are sent empty.
			String url = "http://newsapi.example/user/UserReply.aspx?usertoken=" + usertoken+ "&threadid=" + thread.getThreadID()+"&postid="+postid+"&body="+comment+"&title=&emoticon=";
			// The token is masked before logging.
			Log.e(TAG, "回复评论url:" + url.replace("usertoken=" + usertoken, "usertoken=***"));
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,null, new Response.Listener<JSONObject>() {
				public void onResponse(JSONObject response) {
					final JSONObject tj = response;
					Log.e(TAG, "回复评论信息:" + response.toString());
					new Thread() {
						public void run() {
							// A missing ret defaults to 1 and is treated as failure.
							if (JSONUtils.getInt(tj,"ret", 1) == 0) {
								mHandler.sendEmptyMessage(9);
							} else {
								mHandler.sendEmptyMessage(10);
							}
							super.run();
						}
					}.start();
					// The dialog is dismissed here on the UI thread while the worker posts the
					// result.
					mProgress.dismiss();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i(TAG, "回复评论失败:" + error.toString());
					mHandler.sendEmptyMessage(10);
					mProgress.dismiss();
				}
			});
			TieXueAndroidApplication.getInstance().mQueue.add(request);
		}else{
			ToastUtil.showShortToast(this, "评论内容不能为空!");
		}

	}

	@Override
	protected String getPageTag() {
		return TAG;
	}
	
	/**
	 * Hides the soft keyboard for the currently focused view, only when the input method is
	 * active.
	 */
	public static void closeKeyboard(Activity ctx) { // 关闭键盘
		InputMethodManager imm = (InputMethodManager)ctx.getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(ctx.getCurrentFocus().getWindowToken(),	InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
