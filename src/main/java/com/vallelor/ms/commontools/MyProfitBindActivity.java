/*
 * Collects a real name and an account number, checks that both are non-empty, and sends them with
 * the signed-in user's ID as a GET request on the application's shared Volley queue. onCreate sets
 * the layout and then calls initViews, which caches the user and routes clicks on the back and
 * submit views to onClick. A back click finishes the screen and a submit click calls bindAccount.
 * A reply whose ret is 0 closes the screen, any other ret shows the server's msg, and a network
 * error shows a connection prompt.
 */
package com.vallelor.ms.commontools;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.api.ApiConfig;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/** 描述：绑定支付宝
 */
public class MyProfitBindActivity extends BaseActivity  implements View.OnClickListener{
	private TextView topTitleView,topBackView,submitView;
	private EditText nameView,accountView;
	private CheckBox serviceView;
	
	/**
	 * Trimmed inputs from the latest submit, overwritten on each call to bindAccount.
	 */
	private String name,account;
	private User mUser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofit_bind);
		initViews();
	}
	
	private void initViews(){
		// The user is read only once here, so bindAccount sends the ID of whoever was signed in
		// when the screen opened.
		mUser=UserManager.getUserManager(this).getUser();
		topTitleView=(TextView)findViewById(R.id.title);
		topBackView=(TextView)findViewById(R.id.back);
		nameView=(EditText)findViewById(R.id.myprofit_name);
		accountView=(EditText)findViewById(R.id.myprofit_account);
		serviceView=(CheckBox)findViewById(R.id.myprofit_bind_service);
		submitView=(TextView)findViewById(R.id.myprofit_submit);
		
		topTitleView.setText("绑定支付宝");
		topBackView.setOnClickListener(this);
		submitView.setOnClickListener(this);
	}
	
	@Override
	protected String getPageTag() {
		return "MyProfitBindActivity";
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.myprofit_submit:
			bindAccount();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Validation stops at the first empty field, checking the name before the account, so a blank
	 * name shows only the name prompt even when the account is also blank.
	 */
	private void bindAccount(){		
		name = nameView.getText().toString().trim();
		account = accountView.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入您的真实姓名!", 1000).show();
		} else if (TextUtils.isEmpty(account)) {
			Toast.makeText(this, "请输入您的支付宝账号!", 1000).show();
		}else {
			try {
				// Both values are URL-encoded as GB2312 and then passed, each after its parameter
				// name and followed by the user ID, to ApiConfig.GetURL to build the request
				// address.
				String imgUrl = ApiConfig.GetURL("http://newsapi.lawportal.example/user/AddUserAccounts.aspx?", "cardnumber",URLEncoder.encode(account, "GB2312"), "CardName",URLEncoder.encode(name, "GB2312"), "userid",mUser.getUserID());
				Log.d("devlog", "AddUserAccounts request");
				JsonObjectRequest jsonRequest=new JsonObjectRequest(Request.Method.GET, imgUrl, null, new Response.Listener<JSONObject>() {

					public void onResponse(JSONObject response) {	
						try {
							// The reply must carry both ret and msg; if either is missing, getInt
							// or getString throws JSONException and no toast is shown.
							int ret=response.getInt("ret");
							String msg=response.getString("msg");
							if(ret==0){
								Toast.makeText(MyProfitBindActivity.this, "绑定支付宝成功！", 1000).show();
								// This result code is what the calling screen receives when this
								// one finishes after a successful bind.
								setResult(RESULT_CANCELED);
								finish();
							}else{
								Toast.makeText(MyProfitBindActivity.this, msg, 1000).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(MyProfitBindActivity.this, "请检查网络连接！", 1000).show();
					}
				});
				// Volley runs the request off the main thread and calls the listeners above on the
				// main thread, so they can update the UI directly.
				TieXueAndroidApplication.getInstance().mQueue.add(jsonRequest);
			} catch (UnsupportedEncodingException e) {
			}
		}
	}
}
