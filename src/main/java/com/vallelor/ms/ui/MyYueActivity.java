/*
 * Shows an account amount handed over by the launching Intent and routes taps on the screen's back
 * button and two rows; one row only shows a not-yet-available toast, the other opens
 * AlipayActivity.
 */
package com.vallelor.ms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.alipay.AlipayActivity;
import com.vallelor.ms.titlebar.BaseActivity;
import com.vallelor.ms.utils.ToastUtil;

public class MyYueActivity extends BaseActivity implements View.OnClickListener {
	private String gold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yue);
		// Read once per creation, so the displayed amount is not refreshed when returning from
		// another screen.
		gold = getIntent().getStringExtra("gold");
		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		TextView view = (TextView) findViewById(R.id.back);
		TextView right_wenzi = (TextView) findViewById(R.id.right_wenzi);
		RelativeLayout yue_sqtx = (RelativeLayout) findViewById(R.id.yue_sqtx);
		RelativeLayout yue_zxcz = (RelativeLayout) findViewById(R.id.yue_zxcz);
		TextView uesr_zhanghu_yue = (TextView) findViewById(R.id.uesr_zhanghu_yue);
		// A missing "gold" extra leaves the field null, and string concatenation then displays
		// "null元".
		uesr_zhanghu_yue.setText(gold+"元");

		title.setText("账户金额");

		right_wenzi.setText("账单");
		// The activity is the shared listener; onClick picks the action by view id.
		yue_sqtx.setOnClickListener(this);
		yue_zxcz.setOnClickListener(this);
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.yue_sqtx:
			ToastUtil.showShortToast(this, "暂未开通，敬请期待");
			break;
		case R.id.yue_zxcz:
			// No extras are passed.
			Intent onlinePayIntent = new Intent(this, AlipayActivity.class);
			startActivity(onlinePayIntent);
			break;
		default:
			break;
		}
	}

}
