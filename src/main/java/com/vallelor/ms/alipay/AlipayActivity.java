/*
 * Recharge screen: it reads an amount, builds an order string, runs the Alipay PayTask on a worker
 * thread and shows the outcome. The worker posts the raw result string to mHandler, which runs on
 * the main thread. The handler re-enables the pay button and reports success or failure in a text
 * view and a toast.
 */
package com.vallelor.ms.alipay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.vallelor.ms.R;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.ToastUtil;

/**
 * 在线充值(支付宝)
 */
public class AlipayActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "AlipayActivity";
	private TextView tv_back;
	private EditText et_money;
	private Button btn_pay;
	private TextView tv_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("在线充值");
		tv_back = (TextView) findViewById(R.id.back);
		tv_back.setOnClickListener(this);
		et_money = (EditText) findViewById(R.id.et_pay_money);
		btn_pay = (Button) findViewById(R.id.btn_alipay);
		btn_pay.setOnClickListener(this);
		tv_result = (TextView) findViewById(R.id.tv_pay_result);
	}

	@Override
	public void onClick(View v) {
		// The two checks are independent, but a view can be only one of the two, so at most one
		// branch acts.
		if (v == tv_back) {
			finish();
		}
		if (v == btn_pay) {
			final String money = et_money.getText().toString().trim();
			if (TextUtils.isEmpty(money)) {
				ToastUtil.showShortToast(this, "请输入充值金额");
				return;
			}
			// Blocks further taps until the handler receives a result, so only one order runs at a
			// time.
			btn_pay.setClickable(false);
			// The trimmed input goes into total_fee unchanged; input "10" gives total_fee="10".
			final String orderInfo = "subject=\"账户充值\"&body=\"账户充值\"&total_fee=\"" + money + "\"";
			// PayTask.pay blocks until the payment flow finishes, so it runs off the main thread.
			new Thread() {
				@Override
				public void run() {
					String result = new PayTask(AlipayActivity.this).pay(orderInfo);
					Message msg = new Message();
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			btn_pay.setClickable(true);
			// Only a result containing status 9000 counts as success; every other result shows the
			// failure text.
			if (result.contains("resultStatus={9000}")) {
				tv_result.setText("支付成功");
			} else {
				tv_result.setText("支付失败/未完成");
			}
			ToastUtil.showShortToast(AlipayActivity.this, tv_result.getText().toString());
		}
	};

	@Override
	protected String getPageTag() {
		return TAG;
	}
}
