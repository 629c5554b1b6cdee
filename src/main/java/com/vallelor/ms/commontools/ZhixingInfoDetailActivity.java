/*
 * Shows the detail record for one debtor whose id arrives as the "debetorid" intent extra.
 * onCreate looks up the views, then getData fetches the record asynchronously with
 * AsyncHttpClient. On a successful response with ret 0, setResult fills the text views from the
 * first entry of the "content" array. A non-zero ret or a network failure shows the failed panel
 * and a toast. Tapping that panel calls getData again, and tapping back finishes the activity.
 */
package com.vallelor.ms.commontools;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelor.ms.R;
import com.vallelor.ms.api.ApiConfig;
import com.vallelor.ms.model.ZxxxEntity;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JsonPaser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZhixingInfoDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private String debetorid="";//被执行人ID
	
	private TextView topTitleView;

	private TextView topBackView;
	
	private LinearLayout loadingLinear;

	private LinearLayout nodataLinear;

	private LinearLayout failedLinear;
	
	private ScrollView scrollView;
	
	private TextView zhixingNameView;//被执行人姓名
	
	private TextView zhengjianCodeView;//被执行人身份证号
	
	private TextView chargeNameView;//案件主体
	
	private TextView zhixingCourtView;//执行法院
	
	private TextView provinceView;//省份
	
	private TextView yijuCodeView;//执行依据文号
	
	private TextView lianTimeView;//立案时间
	
	private TextView anhaoView;//案号
	
	private TextView yijudanweiView;//执行依据单位
	
	private TextView yiwuView;//义务
	
	private TextView lvxingConditionView;//履行情况
	
	private TextView jutiConditionView;//具体情形
	
	private TextView publishTimeView;//发布时间
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhixinginfo_detail);

		// This call must come first, because the response callbacks in getData write to the views
		// it looks up.
		initViews();//读取被执行人ID并初始化视图
		/**
		 * 获取详情数据
		 */
		getData();
	}

	private void initViews() {
		debetorid=getIntent().getStringExtra("debetorid");
		topTitleView = (TextView) findViewById(R.id.title);
		topBackView = (TextView) findViewById(R.id.back);
		topTitleView.setText("查询结果");
		topBackView.setOnClickListener(this);

		loadingLinear = (LinearLayout) findViewById(R.id.view_loading);
		nodataLinear = (LinearLayout) findViewById(R.id.view_load_nodata);
		failedLinear = (LinearLayout) findViewById(R.id.view_load_fail);
		// Making the failed panel clickable is what lets onClick retry the request.
		failedLinear.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.zhixing_detail_scroll);
		
		zhixingNameView=(TextView)findViewById(R.id.zhixinginfo_detail_zhixingname);
		zhengjianCodeView=(TextView)findViewById(R.id.zhixinginfo_detail_zhengjiancode);
		chargeNameView=(TextView)findViewById(R.id.zhixinginfo_detail_chargename);
		zhixingCourtView=(TextView)findViewById(R.id.zhixinginfo_detail_zhixingcourt);
		provinceView=(TextView)findViewById(R.id.zhixinginfo_detail_province);
		yijuCodeView=(TextView)findViewById(R.id.zhixinginfo_detail_zhixingyijucode);
		lianTimeView=(TextView)findViewById(R.id.zhixinginfo_detail_liantime);
		anhaoView=(TextView)findViewById(R.id.zhixinginfo_detail_anhao);
		yijudanweiView=(TextView)findViewById(R.id.zhixinginfo_detail_yijudanwei);
		yiwuView=(TextView)findViewById(R.id.zhixinginfo_detail_yiwu);
		lvxingConditionView=(TextView)findViewById(R.id.zhixinginfo_detail_lvxingcondition);
		jutiConditionView=(TextView)findViewById(R.id.zhixinginfo_detail_juticondition);
		publishTimeView=(TextView)findViewById(R.id.zhixinginfo_detail_publishtime);
	}

	private void getData() {
		// The id read in initViews is appended as the query value, and the whole string is passed
		// through ApiConfig.GetURL before use.
		String url=ApiConfig.GetURL("http://newsapi.example/Servers/DebetorContent.aspx?debetorid="+debetorid);//获取请求路径
		
		Log.e("devlog", url);
		AsyncHttpClient client = new AsyncHttpClient();
		// A loopj response handler created on the main thread delivers its callbacks there, so
		// they can change views directly.
		client.get(url, new AsyncHttpResponseHandler() {

			@Override//请求成功的回调函数
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					// 请求成功时设置要显示的页面
					setSuccess();
					String result = new String(responseBody, "utf-8");
					JSONObject resultObj = new JSONObject(result);
					/**
					 * 检查返回数据中的 ret 值，若为0，则是正常值，继续读取数据；不为0，则是异常值，显示错误信息
					 */
					int ret = resultObj.getInt("ret");
					String msg = resultObj.getString("msg");
					// ret 0 fills the fields, while any other value, for example 1, switches to
					// the failed panel and shows the server's msg.
					if (ret == 0) {
						setResult(resultObj);
					} else {
						// 请求失败时设置要显示的页面
						setFailed();
						Toast.makeText(ZhixingInfoDetailActivity.this, msg,
								1000).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// 请求失败时设置要显示的页面
				setFailed();
				// This runs for connection errors and for responses whose status code loopj treats
				// as unsuccessful.
				Toast.makeText(ZhixingInfoDetailActivity.this, "获取公告失败！", 1000)
						.show();
			}
		});
	}

	@Override
	protected String getPageTag() {
		return "ZhixingInfoDetailActivity";
	}

	// 设置加载失败时的显示
	private void setFailed() {
		// After either helper runs, exactly one of the failed panel and the scroll view is
		// visible, and the no-data panel is hidden.
		loadingLinear.setVisibility(View.GONE);
		nodataLinear.setVisibility(View.GONE);
		failedLinear.setVisibility(View.VISIBLE);

		scrollView.setVisibility(View.GONE);
	}

	// 数据加载成功后的显示
	private void setSuccess() {
		loadingLinear.setVisibility(View.GONE);
		nodataLinear.setVisibility(View.GONE);
		failedLinear.setVisibility(View.GONE);

		scrollView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// The only clickable views here are the back view and the failed panel registered in
		// initViews.
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.view_load_fail) {
			getData();
		}
	}

	private void setResult(JSONObject result) {
		try {
			JSONArray array;
			array = result.getJSONArray("content");
			Class<ZxxxEntity> c = ZxxxEntity.class;
			// Only the first record is shown. An empty array makes get(0) throw, which is caught
			// below and leaves the fields unfilled.
			JSONObject object = (JSONObject) array
					.get(0);
				ZxxxEntity ze = JsonPaser.getObjectDatas(c,
						object.toString());
				
				zhixingNameView.setText(ze.getIName());
				// Numbers longer than 13 characters have indexes 11 to 13 replaced by four
				// asterisks, so "ABCDEFGHIJKLMNOPQR" becomes "ABCDEFGHIJK****OPQR". Shorter
				// numbers leave the view untouched.
				if(ze.getCardNum().length()>13){
					StringBuilder sb = new StringBuilder(ze.getCardNum());
					sb.replace(11, 14, "****");
					zhengjianCodeView.setText(sb.toString());
				}
				
				chargeNameView.setText(ze.getBuesinessentity());
				zhixingCourtView.setText(ze.getCourtName());
				provinceView.setText(ze.getAreaName());
				yijuCodeView.setText(ze.getGistCID());
				lianTimeView.setText(ze.getRegDate());
				anhaoView.setText(ze.getCaseCode());
				yijudanweiView.setText(ze.getGistUnit());
				yiwuView.setText(ze.getDuty());
				lvxingConditionView.setText(ze.getPerformance());
				jutiConditionView.setText(ze.getDisreputTypeName());
				publishTimeView.setText(ze.getPublicDate());
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
