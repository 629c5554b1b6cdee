/*
 * Screen that searches court-related records by a typed title or name in one of three categories,
 * chosen with a radio group as type "1", "2" or "3". getData builds a GET URL for the current
 * category and page and sends it through the application's Volley queue. A new thread parses the
 * JSON reply into the matching temp list, then posts a code to mHandler. On the main thread,
 * mHandler swaps or appends that list into the displayed list, rebuilds or refreshes the adapter,
 * and toggles the loading, failure, no-data and list views. The content and type fields are shared
 * by the search button, radio group, retry view and pull gestures, so every request reuses the
 * last search text and category.
 */
package com.vallelor.ms.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.SearchSsjlResultAdapter;
import com.vallelor.ms.assistant.AppManager;
import com.vallelor.ms.commontools.AnnouncementDetailActivity;
import com.vallelor.ms.commontools.ZhixingInfoDetailActivity;
import com.vallelor.ms.dialog.DialogProgress;
import com.vallelor.ms.model.CommentEntity.CommentListRetEntity;
import com.vallelor.ms.model.searchEntity.SearchGGInfoEntity;
import com.vallelor.ms.model.searchEntity.SearchInfoEntity;
import com.vallelor.ms.model.searchEntity.SearchPartsEntity;
import com.vallelor.ms.model.searchEntity.SearchRetEntity;
import com.vallelor.ms.model.searchEntity.SearchZxxxEntity;
import com.vallelor.ms.ui.base.BaseActivity;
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

/**
 * Acts as its own click listener for the back and search views, radio-change listener for the
 * category group, and pull listener for the result list.
 */
public class SearchSsjlActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,XListView.IXListViewListener{

	private static final String  TAG="SearchSsjlActivity";
	private TextView back,title;
	private EditText et_ssjl_search;
	private ImageView iv_ssjl_search;
	private RadioGroup rg1;
	private MyListView mListView;
	private SearchSsjlResultAdapter mAdapter;
	
	//存放诉讼记录的详细数据
	private List<SearchInfoEntity> sieList = new ArrayList<SearchInfoEntity>();
	/**
	 * The temp lists hold the page just parsed on the background thread; mHandler later copies or
	 * appends them into the displayed lists.
	 */
	private List<SearchInfoEntity> sieTempList = new ArrayList<SearchInfoEntity>();
	private List<SearchGGInfoEntity> sgieList = new ArrayList<SearchGGInfoEntity>();
	private List<SearchGGInfoEntity> sgieTempList = new ArrayList<SearchGGInfoEntity>();
	private List<SearchZxxxEntity> szeList = new ArrayList<SearchZxxxEntity>();
	private List<SearchZxxxEntity> szeTempList = new ArrayList<SearchZxxxEntity>();
	
	//搜索标题内容；查询类型
	private String content = "",type="1";
	//保存SearchPartsEntity
	private SearchPartsEntity spe;
	/**
	 * clre keeps the last execution-info reply and spe the last case or document parts; onLoadMore
	 * reads the page index from one of them, so a load-more needs an earlier successful parse of
	 * the same category.
	 */
	private CommentListRetEntity clre;
	
	private LinearLayout listLoading,loadFaillayout,loadNodata;
	DialogProgress mProgress;
	
	/**
	 * Codes 1, 2 and 3 match the mLoadStatus passed to getData; 0 means a failed or empty later
	 * page and 6 means the first page had no data.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:			// 加载错误
				mListView.removeFooter(true);
				onLoad();
				break;
			case 1:			//初始化数据成功，初始化显示
				// For initial load and refresh, the displayed field is pointed at the temp list
				// object itself rather than copied.
				if("1".equals(type))sgieList=sgieTempList;
				if("2".equals(type))szeList=szeTempList;
				if("3".equals(type))sieList=sieTempList;
				// The adapter gets all three lists plus type and uses type to decide which list to
				// render.
				mAdapter = new SearchSsjlResultAdapter(SearchSsjlActivity.this,sieList,sgieList,szeList,type);
				mListView.setAdapter(mAdapter);
				// The footer is added back here because codes 0 and 6 remove it.
				mListView.addFooter();
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case 2:       //下拉刷新成功
				if("1".equals(type))sgieList=sgieTempList;
				if("2".equals(type))szeList=szeTempList;
				if("3".equals(type))sieList=sieTempList;
				mAdapter = new SearchSsjlResultAdapter(SearchSsjlActivity.this,sieList,sgieList,szeList,type);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			case 3:       //上拉加载更多成功
				// Load-more appends to the list the existing adapter already holds, so it only
				// needs a notify; mAdapter must have been built by an earlier code 1 or 2.
				if("1".equals(type))sgieList.addAll(sgieTempList);
				if("2".equals(type))szeList.addAll(szeTempList);
				if("3".equals(type))sieList.addAll(sieTempList);
				mAdapter.notifyDataSetChanged();
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			case 6:			//无数据
				// An empty first page hides the list and shows the no-data view instead.
				mListView.removeFooter(true);
				mListView.setVisibility(View.GONE);
				loadNodata.setVisibility(View.VISIBLE);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				onLoad();
				break;
			default:
				break;
			}
		}
	};	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ssjl_search);
		AppManager.getAppManager().addActivity(this);
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("诉讼记录");
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		et_ssjl_search = (EditText) findViewById(R.id.et_ssjl_search);
		iv_ssjl_search = (ImageView) findViewById(R.id.iv_ssjl_search);
		iv_ssjl_search.setOnClickListener(this);
		
		rg1 = (RadioGroup) findViewById(R.id.radioGroup1);
		rg1.setOnCheckedChangeListener(this);
		
		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadNodata = (LinearLayout) findViewById(R.id.view_load_nodata); 
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		// Tapping the failure view retries page 1 as an initial load, using the last search text
		// and category.
		loadFaillayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listLoading.setVisibility(View.VISIBLE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				getData(1, 1, content, type);
			}
		});
		mListView = (MyListView) findViewById(R.id.lv_search_result);
		// 让listView可以上拉下拉
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {	
				// Rows are read at position - 1, so row position 1 maps to index 0; a position
				// beyond the list size, such as the footer, is ignored.
				if("1".equals(type)&&sgieList.size()<position||
				   "2".equals(type)&&szeList.size()<position||
				   "3".equals(type)&&sieList.size()<position){
				    return;
				}
				TextView tv = (TextView) arg1.findViewById(R.id.tv_search_title);
				// Greys the tapped title so the user can see which result was opened.
				tv.setTextColor(getResources().getColor(R.color.textClickGray));
				if("1".equals(type)){//跳转到官司详情
					Intent intent = new Intent(SearchSsjlActivity.this, AnnouncementDetailActivity.class);
					intent.putExtra("threadId",sgieList.get(position-1).getNoticeID());		
					startActivity(intent);
				}
				if("2".equals(type)){//跳转到执行详情
					Intent intent = new Intent(SearchSsjlActivity.this, ZhixingInfoDetailActivity.class);
					intent.putExtra("debetorid",szeList.get(position - 1).getID());
					startActivity(intent);
				}
				
				if("3".equals(type)){//如果是诉讼文书，跳转到帖子详情
					Intent tcaintent = new Intent(SearchSsjlActivity.this, ThreadContentActivity.class);
					tcaintent.putExtra("isid", true);
					tcaintent.putExtra("threadid", Integer.valueOf(sieList.get(position-1).getThreadid()));
					tcaintent.putExtra("type", type);
					tcaintent.putExtra("fromWhere", "SearchWSResultActivity");
					startActivity(tcaintent);
				}
			}
		});
			
		listLoading.setVisibility(View.GONE);
		loadFaillayout.setVisibility(View.GONE);
		loadNodata.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if(v == iv_ssjl_search){
			// The text is trimmed, so input made only of spaces counts as empty and only shows a
			// toast without a request.
			content = et_ssjl_search.getText().toString().trim();
			if("".equals(content)){		
				ToastUtil.showShortToast(this,"请输入搜索标题！");
			}else{
				getData(1,1,content,type);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			       if(imm.isActive()){
			           imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			       }
			}		
		}
		if(v == back){
			finish();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId==R.id.radio0){//官司
			type="1";
		}else if(checkedId==R.id.radio1){//执行信息
			type="2";
		}else if(checkedId==R.id.radio2){//诉讼文书
			type="3";
		}	
		// Changing category re-runs the search only after a search text has been entered; before
		// that, content is still empty.
		if(!"".equals(content))getData(1,1,content,type);
	}	
	
	/**
	 *@param mLoadStatus 1代表初始加载，2代表下拉刷新，3代表上拉加载更多
	 *@param pageIndex 当前页面
	 */
	private void getData(final int mLoadStatus,final int pageIndex,String searchContent,final String type) {
		// A progress dialog is shown for each request and dismissed in both the response and error
		// listeners.
		mProgress = DialogProgress.show(this, "加载中...");
		try {
			// UTF-8 encoding keeps spaces and Chinese characters valid in the query string; if
			// encoding throws, the raw text is used.
			searchContent = URLEncoder.encode(searchContent, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = "";
		// type=1表示按案件名称搜索
		if ("1".equals(type)) 
			url = "http://api.example/bbs/JudgementDocument.aspx?title="+ searchContent + "&PageIndex=" + pageIndex + "&type=1&noticeType=";
		// type=2表示按人名搜索
		if ("2".equals(type)) 
			url = "http://api.example/Servers/DebetorSearch.aspx?iname="+searchContent+"&areaid=&cardnum=&pageIndex="+pageIndex;
		// Documents use the same endpoint as cases, with type=3 and no noticeType parameter.
		if ("3".equals(type)) 
			url = "http://api.example/bbs/JudgementDocument.aspx?title="+searchContent+"&PageIndex="+pageIndex+"&type=3";
		Log.i(TAG, "搜索地址:" + url);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,url,null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				final String result = response.toString();
				Log.i(TAG, "搜索结果:" + result);
				// Parsing runs off the main thread, and results reach the views only through
				// messages to mHandler.
				new Thread() {
					@Override
					public void run() {
						if("2".equals(type)){//如果查询的是执行信息
							// Execution info comes back as a CommentListRetEntity whose content
							// holds the record array; ret "0" marks success.
							clre = JsonPaser.getObjectDatas(CommentListRetEntity.class, result);
							//如果数据请求成功
							if("0".equals(clre.getRet())){
								szeTempList = JsonPaser.getArrayDatas(SearchZxxxEntity.class,clre.getContent());
								// On page 2, entries whose ID is already displayed are dropped;
								// scanning from the end keeps the unvisited indices valid after
								// each remove, e.g. removing index 2 of 3 leaves indices 0 and 1
								// in place.
								if(pageIndex==2){//过滤重复数据
									int length = szeTempList.size();
									for(int i=length-1;i>=0;i--){
										SearchZxxxEntity sie = szeTempList.get(i);
										//判断sie在szeList中是否存在
										for(SearchZxxxEntity sie1 : szeList){
											if(sie.getID() == sie1.getID()){
												szeTempList.remove(i);
												break;
											}
										}							
									}
								}
								mHandler.sendEmptyMessage(mLoadStatus);	
							}else{
								// A failed ret on page 1 shows the no-data view, while on later
								// pages code 0 just stops the pull animations.
								if(pageIndex==1){//第一页就没有数据
									mHandler.sendEmptyMessage(6);
								}else{
									mHandler.sendEmptyMessage(0);
								}
							}							
						}else{//如果查询的是官司和诉讼文书信息
							// Cases and documents share a SearchRetEntity whose parts field holds
							// a SearchPartsEntity carrying the thread_infos array.
							SearchRetEntity sre = JsonPaser.getObjectDatas(SearchRetEntity.class, result);		
							if("0".equals(sre.getRet())){
								spe = JsonPaser.getObjectDatas(SearchPartsEntity.class, sre.getParts());
								if("1".equals(type)) sgieTempList = JsonPaser.getArrayDatas(SearchGGInfoEntity.class,spe.getThread_infos());
								if("3".equals(type)) sieTempList = JsonPaser.getArrayDatas(SearchInfoEntity.class,spe.getThread_infos());
								// The same reverse-scan filter runs here, keyed on NoticeID for
								// cases and Threadid for documents.
								if(pageIndex==2){
									if("1".equals(type)){//如果是官司
										int length = sgieTempList.size();
										for(int i=length-1;i>=0;i--){
											SearchGGInfoEntity sie = sgieTempList.get(i);
											//判断sie在sgieList中是否存在
											for(SearchGGInfoEntity sie1 : sgieList){
												if(sie.getNoticeID() == sie1.getNoticeID()){
													sgieTempList.remove(i);
													break;
												}
											}							
										}
									}
									if("3".equals(type)){//如果是诉讼文书
										int length = sieTempList.size();
										for(int i=length-1;i>=0;i--){
											SearchInfoEntity sie = sieTempList.get(i);
											//判断sie在sieList中是否存在
											for(SearchInfoEntity sie1 : sieList){
												if(sie.getThreadid() == sie1.getThreadid()){
													sieTempList.remove(i);
													break;
												}
											}							
										}
									}		
								}
								mHandler.sendEmptyMessage(mLoadStatus);
							}else{
								//第一页就没有数据
								if(pageIndex==1){
									mHandler.sendEmptyMessage(6);
								}else{
									mHandler.sendEmptyMessage(0);
								}
							}
						}
						super.run();
					}
				}
				.start();
				// The dialog closes as soon as the parsing thread starts, not when parsing
				// finishes.
				mProgress.dismiss();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "请求失败:" + error.toString());
				// Code 0 removes the footer and stops the pull animations; the failure view shown
				// next can be tapped to retry.
				mHandler.sendEmptyMessage(0);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.VISIBLE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mProgress.dismiss();
			}
		});
		// 将请求添加到队列中
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}

	@Override
	public void onRefresh() {
		// Load-more is disabled while a refresh reloads page 1 with status 2, which replaces the
		// displayed list; onLoad turns it back on.
		mListView.setPullLoadEnable(false);
		getData(2,1,content,type);
		mListView.addFooter();
	}

	@Override
	public void onLoadMore() {
		// Refresh is disabled while the next page loads; the page requested is the server-reported
		// index plus one, so a reply with page index "1" asks for page 2.
		mListView.setPullRefreshEnable(false);
		if("2".equals(type))
			getData(3,Integer.valueOf(clre.getPageIndex()) + 1,content,type);
		else
			getData(3,Integer.valueOf(spe.getPageindex()) + 1,content,type);
	}



	/**
	 * Ends both pull animations, stamps the refresh time as yyyy-MM-dd HH:mm (falling back to
	 * fixed text if formatting throws), and re-enables both gestures.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// 刷新最后刷新时间
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			mListView.setRefreshTime(df.format(date));
		} catch (Exception e) {
			mListView.setRefreshTime("刚刚");
		}
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
	}

	@Override
	protected String getPageTag() {
		// Identifies this screen to BaseActivity by the same TAG used for logging.
		return TAG;
	}
	
}
