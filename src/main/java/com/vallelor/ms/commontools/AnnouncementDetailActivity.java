/*
 * Shows the details of one court announcement fetched by the post ID passed in the launching
 * intent. onCreate sets the layout, initViews binds the views and reads the threadId extra, and
 * getData then sends an asynchronous GET request. The response handler parses the JSON and fills
 * the text views, or switches to the failure panel and shows a toast. setSuccess and setFailed
 * pick which of the loading, no-data, failure and content panels is visible. Tapping the failure
 * panel calls getData again, and the back button finishes the activity.
 */
package com.vallelor.ms.commontools;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelor.ms.R;
import com.vallelor.ms.api.ApiConfig;
import com.vallelor.ms.ui.base.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
    * @ClassName: AnnouncementDetailActivity
    * @Description: 法院公告详情页面
    *
 */
public class AnnouncementDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView				topTitleView;				//顶部标题
	private TextView				topBackView;				//顶部back
	private LinearLayout loadingLinear;//加载中...
	private LinearLayout nodataLinear;//暂无数据...
	private LinearLayout failedLinear;//加载失败...
	private ScrollView scrollView;//滑动界面
	private TextView currentPersonView;//当事人
	private TextView titleView;//公告标题
	private TextView contentView;//公告内容
	private TextView fayuanView;//法院
	
	private TextView banmianView;//刊登版面
	private TextView kandengTimeView;//刊登
	private TextView uploadTimeView;//上传日期
	/**
	 * Post ID read from the intent's "threadId" extra in initViews and sent as the threadid query
	 * parameter.
	 */
	private String threadId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because its findViewById calls look up views in
		// this layout.
		setContentView(R.layout.announcement_detail);
		
		initViews();
		// getData runs after initViews so that threadId and the panel views are assigned before
		// the request and its callbacks use them.
		getData();
	}
	private void getData(){
		String url1 = "http://newsapi.example/bbs/JuDocContent.aspx?";
		// ApiConfig.GetURL builds the address from the base address plus the threadid and type "1"
		// parameter pairs.
		String url = ApiConfig.GetURL(url1, "threadid", threadId, "type", "1");
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] data) {
			    try {
					// The content panel is shown before parsing. A nonzero ret then switches to
					// the failure panel, but an encoding or JSON exception only prints a stack
					// trace and leaves the content panel shown.
					setSuccess();
			    	String result = new String(data,"UTF-8");
			    	JSONObject resultObj = new JSONObject(result);
					int ret = resultObj.getInt("ret");
					String msg = resultObj.getString("msg");
					// A ret of 0 means success. Only the first element of the content array is
					// read, and an empty array or any missing key throws JSONException before the
					// remaining setText calls run.
					if(ret==0){
						JSONObject contentObj = resultObj.getJSONArray("content").getJSONObject(0);
						String LegalPerson = contentObj.getString("LegalPerson");
						String Court = contentObj.getString("Court");
						String ListingForum = contentObj.getString("ListingForum");
						String ListingDate =  contentObj.getString("ListingDate");
						String NoticeTypeName =  contentObj.getString("NoticeTypeName");
						String NoticeContent  = contentObj.getString("NoticeContent");
						
						currentPersonView.setText(LegalPerson);
						fayuanView.setText(Court);
						banmianView.setText("刊登版面："+ListingForum);
						kandengTimeView.setText("刊登日期："+ListingDate);
						// Both date labels are filled from ListingDate.
						uploadTimeView.setText("上传日期："+ListingDate);
						titleView.setText(NoticeTypeName);
						// Four leading spaces indent the first line of the announcement body.
						contentView.setText("    "+NoticeContent);
					}else{
						setFailed();
						// The server's msg text is used as the toast message.
						Toast.makeText(AnnouncementDetailActivity.this,msg,1000).show();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				setFailed();
				Toast.makeText(AnnouncementDetailActivity.this,"获取公告失败！",1000).show();
			}
		});
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		threadId = getIntent().getStringExtra("threadId");
		topTitleView = (TextView)findViewById(R.id.title);
		topBackView = (TextView)findViewById(R.id.back);
		loadingLinear = (LinearLayout)findViewById(R.id.view_loading);
		nodataLinear = (LinearLayout)findViewById(R.id.view_load_nodata);
		failedLinear = (LinearLayout)findViewById(R.id.view_load_fail);
		
		scrollView = (ScrollView)findViewById(R.id.announce_detail_scroll);
		currentPersonView = (TextView)findViewById(R.id.announce_detail_currentperson);//当事人
		titleView = (TextView)findViewById(R.id.announce_detail_title);//公告标题
		contentView = (TextView)findViewById(R.id.announce_detail_content);//公告内容
		fayuanView = (TextView)findViewById(R.id.announce_detail_fayuan);//法院
		
		banmianView = (TextView)findViewById(R.id.announce_detail_banmian);//刊登版面
		kandengTimeView = (TextView)findViewById(R.id.announce_detail_kandeng);//刊登
		uploadTimeView = (TextView)findViewById(R.id.announce_detail_upload);//上传日期
		topTitleView.setText("法院公告");
		
		// A tap on the failure panel reaches onClick, which calls getData to retry.
		failedLinear.setOnClickListener(AnnouncementDetailActivity.this);
		topBackView.setOnClickListener(this);
	}
	
	/**
	 * setFailed and setSuccess each make exactly one panel visible, and both hide the no-data
	 * panel.
	 */
	private void setFailed(){
		loadingLinear.setVisibility(View.GONE);
		nodataLinear.setVisibility(View.GONE);
		failedLinear.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
	}
	private void setSuccess(){
		loadingLinear.setVisibility(View.GONE);
		nodataLinear.setVisibility(View.GONE);
		failedLinear.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
	}

	@Override
	protected String getPageTag() {
		return "AnnouncementDetailActivity";
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_load_fail://加载失败，重新加载
			getData();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
