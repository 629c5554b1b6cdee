/*
 * Shows the signed-in user's earnings balance and the payout account bound to it. onCreate
 * inflates the layout, and initViews wires the header and the bind row, then calls getTotalProfit.
 * getTotalProfit sends the user to login when there is none; otherwise it starts two async GET
 * requests, one for the balance and one, through getBindNo, for the bound card. Tapping the bind
 * row opens MyProfitBindActivity with request code 0, and onActivityResult repeats the card lookup
 * when that screen returns.
 */
package com.vallelor.ms.commontools;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelor.ms.R;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.UserLoginActivity;
import com.vallelor.ms.ui.base.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/** 描述：我的收益
 */
public class MyProfitMainActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * The total and bind labels are written later from the HTTP callbacks, so they must be found
	 * before any request starts.
	 */
	private TextView topTitleView,topBackView,topRightView,totalProfitView, bindView;
	private LinearLayout bindLinearView;
	
	/**
	 * Cached once in initViews; both request URLs read their user ID and token from here.
	 */
	private User mUser;
	
	/**
	 * Set from the last card lookup: true only when the returned card number is non-empty.
	 */
	private boolean isBind=false;
	/**
	 * Last balance parsed from the server; it stays 0 if parsing fails.
	 */
	private int leftgold=0;
	private String name="",account="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofit_main);
		initViews();
	}

	private void initViews(){
		mUser=UserManager.getUserManager(this).getUser();
		topTitleView=(TextView)findViewById(R.id.title);
		topBackView=(TextView)findViewById(R.id.back);
		topRightView=(TextView)findViewById(R.id.txTitleRightButton);
		bindLinearView=(LinearLayout)findViewById(R.id.myprofit_bindlinear);
		totalProfitView=(TextView)findViewById(R.id.myprofit_total);
		bindView=(TextView)findViewById(R.id.myprofit_bindtext);
		
		topTitleView.setText("我的收益");
		topBackView.setOnClickListener(this);
		topRightView.setVisibility(View.GONE);
		topRightView.setText("明细");
		topRightView.setOnClickListener(this);
		bindLinearView.setOnClickListener(this);
		
		// Runs last, because the request callbacks write into the views found above.
		getTotalProfit();
	}
	
	private void getBindNo(){
		AsyncHttpClient client=new AsyncHttpClient();
		client.get("http://newsapi.lawportal.example/user/EarningsSerch.aspx?"+"userID="+mUser.getUserID(), new AsyncHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					// The response is decoded as GB2312 before JSON parsing.
					String result=new String(arg2, "GB2312");
					JSONObject object=new JSONObject(result);
					// A ret of 0 means success; any other value shows the server's msg as a toast.
					int ret=object.getInt("ret");
					String msg=object.getString("msg");
					if(ret==0){
						// Only the first entry of content is used; an empty array throws, and the
						// catch below leaves the label unchanged.
						JSONObject innerObject=(JSONObject) object.getJSONArray("content").get(0);
						name=innerObject.getString("CardName");
						account=innerObject.getString("CardNumber");
						// Example: CardNumber "" keeps isBind false and shows the bind prompt; a
						// non-empty number is shown after the label prefix.
						if(TextUtils.isEmpty(account)){
							isBind=false;
							bindView.setText("绑定支付宝");
						}else{
							isBind=true;
							bindView.setText("支付宝账号："+account);
						}
					}else{
						Toast.makeText(MyProfitMainActivity.this, msg, 1000).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				
			}
		});
	}
	
	
	private void getTotalProfit(){
		User user=UserManager.getUserManager(this).getUser();
		// Without a user, no request is made: the login screen opens and this screen closes.
		if(user == null){
			Intent intent = new Intent();
			intent.setClass(this, UserLoginActivity.class);
			startActivity(intent);
			finish();
		}else{
			AsyncHttpClient client=new AsyncHttpClient();
			client.get("http://mapi.forumportal.example/bbs/checkusergold.aspx?"+"UserToken="+mUser.getUsertoken(), new AsyncHttpResponseHandler() {
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						String res=new String(arg2, "gb2312");
						// The body must be a bare integer: "25" shows "25元", while a non-numeric
						// body throws NumberFormatException, which is caught, and the label stays
						// unchanged.
						leftgold=Integer.parseInt(res);
						totalProfitView.setText(leftgold+"元");
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					Toast.makeText(MyProfitMainActivity.this, "请检查网络连接！", 1000).show();
				}
			});
			// Both requests run concurrently, so their callbacks may finish in either order.
			getBindNo();
		}
		
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.txTitleRightButton:
			
			break;
		case R.id.myprofit_bindlinear:
			startActivityForResult(new Intent(this, MyProfitBindActivity.class), 0);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A resultCode of 0 is Activity.RESULT_CANCELED, so the refresh runs when the bind screen
		// finishes without setting RESULT_OK, for example on a back press.
		if(requestCode==0 && resultCode==0){
			getBindNo();
		}
	}
	
	@Override
	protected String getPageTag() {
		return "MyProfitMainActivity";
	}

}
