/*
 * Shows the fee for a notice request and the user's balance, and lets the user top up, submit and
 * pay, or save a draft. The intent extras read in initViews choose the mode: either a single
 * notice carried as an ApplyGGEntity, or a batch of unpaid notice IDs with a preset amount. The
 * balance is refetched in onResume. A submit compares feegold with leftgold, then calls
 * submitAnnounce, which compresses the picture and posts the form on a worker thread, or applyGGs
 * for the batch. Both report back through handler, which closes the progress dialog, frees the
 * bitmap, and either finishes the notice screens or re-enables the buttons.
 */
package com.vallelor.ms.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.alipay.AlipayActivity;
import com.vallelor.ms.assistant.AppManager;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.commontools.MyPostTool;
import com.vallelor.ms.dialog.DialogProgress;
import com.vallelor.ms.model.ggEntity.ApplyGGEntity;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyGGResultActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Replaced in initViews by the entity from the "ApplyGGEntity" extra; the fee, the form fields
	 * and the picture path are all read from it.
	 */
	private ApplyGGEntity mAge = new ApplyGGEntity();
	private DialogProgress prgDialog ;
	/**
	 * Stays 0 until getyue parses a reply, so a submit before then is refused as insufficient
	 * balance whenever the fee is positive.
	 */
	private int leftgold = 0 ; //余额
	/**
	 * Zero is read as "price not known": both submit and save in onClick refuse to proceed while
	 * it is 0.
	 */
	private int feegold = 0 ; //公告费用
	private TextView topTitleView , backView ,feeView ,tv_rebate,yueView;
	private Button submitView, zhifuView ,btn_save;
	/**
	 * errorType is sent as auditType in submitAnnounce; a non-empty unPayNoticeIds switches the
	 * screen to batch payment through applyGGs.
	 */
	private String noticeId,errorType ,unPayNoticeIds;
	private boolean isReject ; //true 驳回修改
	private User mUser;
	private static final String TAG = "ApplyGGNextResultActivity";
	/**
	 * handlePic fills these on the UI thread, the upload thread reads baos, and handler and
	 * onDestroy recycle bitmap.
	 */
	private ByteArrayOutputStream baos;
	private Bitmap bitmap;
	private String[] ggTypes = { "诉状副本及开庭传票", "裁判文书", "宣告失踪、死亡", "执行文书", "公示催告", "破产文书",
			"海事文书", "仲裁文书", "拍卖公告", "清算公告", "遗失声明", "其他(行政执法公告、公证书、致歉声明等)",
			"更正", "银行债券催收公告", "版权公告", "起诉状副本", "上诉状副本", "开庭传票", "无主财产认领公告",
			"司法鉴定书" };
	private String[] ggWordTypes = { "300字以下", "300-400字", "400-500字",
			"500-600字", "600-700字" };
	private String[] fbTypes = { "普通", "特急" };
	private int unPayMoney = 0 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applygg_result);
		AppManager.getAppManager().addActivity(this);
		initViews();
	}

	private void initViews() {
		mAge = (ApplyGGEntity) getIntent().getSerializableExtra("ApplyGGEntity");
		noticeId = getIntent().getStringExtra("NoticeID");
		unPayNoticeIds = getIntent().getStringExtra("unPayNoticeIds");
		unPayMoney = getIntent().getIntExtra("unPayMoney", 0);
		isReject = getIntent().getBooleanExtra("isReject", false);

		// auditType is "1" for a notice with no ID yet, with noticeId set to "" so the URL still
		// carries the parameter. It is "3" for editing an existing notice and "2" when isReject
		// marks a rejected notice being revised.
		if (TextUtils.isEmpty(noticeId)) {
			errorType = "1";// 首次提交
			noticeId = "";
		} else {
			if (!isReject) {
				errorType = "3";// 编辑
			} else {// 驳回修改
				errorType = "2";
			}
		}

		mUser = UserManager.getUserManager(ApplyGGResultActivity.this).getUser();
		topTitleView = (TextView) findViewById(R.id.title);
		backView = (TextView) findViewById(R.id.back);
		topTitleView.setText("公告费用");
		backView = (TextView) findViewById(R.id.back);
		backView.setOnClickListener(this);
		feeView = (TextView) findViewById(R.id.tv_money);
		tv_rebate = (TextView) findViewById(R.id.tv_rebate);
		yueView = (TextView) findViewById(R.id.tv_yue);
		zhifuView = (Button) findViewById(R.id.button1);
		submitView = (Button) findViewById(R.id.btn_next);
		btn_save = (Button) findViewById(R.id.btn_save);
		submitView.setClickable(true);
		btn_save.setClickable(true);
		zhifuView.setOnClickListener(this);
		submitView.setOnClickListener(this);
		btn_save.setOnClickListener(this);

		// Without batch IDs, the fee is the entity's NoticeCost text parsed as an int, and draft
		// saving is offered. With batch IDs, the fee is the passed unPayMoney and the save button
		// is hidden.
		if(TextUtils.isEmpty(unPayNoticeIds)){
			btn_save.setVisibility(View.VISIBLE);
			feegold = Integer.parseInt(mAge.getNoticeCost());
			feeView.setText(feegold+"");
		}else{
			btn_save.setVisibility(View.INVISIBLE);
			feegold = unPayMoney;
			feeView.setText(unPayMoney+"");
		}
	}

	@Override
	protected void onResume() {
		// Refetching here updates the balance each time the screen returns to the front, for
		// example after the top-up screen opened by button1.
		super.onResume();
		getyue();
	}

	/*
	 * 获取公告费用
	 */
	private void getGGCost() {

		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://notice-api.example/NoticeApi/Notice/GetNoticeCost"+"?pushType="+mAge.getPublishType()+"&NoticeType="+mAge.getNoticeType()+"&NoticeNum="+mAge.getNoticeNumber();
		Log.e(TAG, "公告费用url : " + url);
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					Log.e(TAG, "公告费用:" + result);
					
					// Only ErrorCode "0000" updates the fee; any other code, a parse error or a
					// failed request leaves feegold as it was.
					String errorCode = JSONUtils.getString(result, "ErrorCode", "");
					if ("0000".equals(errorCode)) {
						feegold = Integer.valueOf(JSONUtils.getString(result, "NoticeCost", ""));
						feeView.setText(feegold+"");
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}

		});
	}

	/*
	 * 获取余额
	 */
	private void getyue() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://gold-api.example/bbs/checkusergold.aspx"
				+ "?UserToken="
				+ UserManager.getUserManager(ApplyGGResultActivity.this).getUser()
						.getUsertoken();
		// Only the part before '?' is logged, so the user token stays out of the log.
		Log.e(TAG, "余额url : " + url.substring(0, url.indexOf('?')));
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String res = new String(responseBody, "utf-8");
					// The reply body is read as a bare integer; if it does not parse, the
					// exception is caught and leftgold and the label keep their old values.
					leftgold = Integer.parseInt(res);
					yueView.setText(leftgold + "元");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.button1:// 充值
			Intent zhifuIntent = new Intent(ApplyGGResultActivity.this,
					AlipayActivity.class);
			startActivity(zhifuIntent);
			break;
		case R.id.btn_next:// 下一步
			// Example: a fee of 120 with a balance of 100 gives the top-up toast, while a fee of
			// 80 proceeds. The button is then made unclickable so a second tap cannot submit
			// twice; handler makes it clickable again on failure.
			if (feegold == 0) {
				ToastUtil.showShortToast(ApplyGGResultActivity.this, "获取公告价格失败,请稍后重试！");
			} else {
				if (feegold > leftgold) {
					ToastUtil.showShortToast(ApplyGGResultActivity.this, "余额不足，请充值！");
				} else {
					
					if (TextUtils.isEmpty(unPayNoticeIds)) {
						submitAnnounce("1","1");
					} else {
						applyGGs();
					}
					
					submitView.setClickable(false);
				}
			}
			break;
		case R.id.btn_save:// 保存草稿
			if (feegold == 0) {
				ToastUtil.showShortToast(ApplyGGResultActivity.this, "获取公告价格失败,请稍后重试！");
			} else {
				submitAnnounce("2","0");
				btn_save.setClickable(false);
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 批量提交公告
	 */
	private void applyGGs() {
		// The key listener consumes Back presses that are not key repeats, and outside touches are
		// ignored, so the dialog stays until handler dismisses it.
		prgDialog = DialogProgress.show(ApplyGGResultActivity.this, "提交中...");
		prgDialog.setCanceledOnTouchOutside(false);
		prgDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					return true;
				} else {
					return false;
				}
			}
		});

		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://notice-api.example/Notice/NoticePay.aspx" + "?noticeID="
				+ unPayNoticeIds + "&userID=" + mUser.getUserID() + "&noticeCost="
				+ feegold;
		Log.i(TAG, "批量提交url:" + url);

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					Log.i(TAG, "批量提交:" + result);
					String ret = JSONUtils.getString(result, "ret", "");
					// This endpoint reports success as ret "00000". That is mapped to message 0,
					// so handler treats it like a successful single submit; every other outcome
					// becomes 2.
					if ("00000".equals(ret)) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				handler.sendEmptyMessage(2);
			}

		});

	}
	
	/**
	 * payStatus : 0为保存公告, 1为正常提交
	 * version : 版本号 提交1, 保存2 
	 * */
	private void submitAnnounce(String version,String payStatus) {
		prgDialog = DialogProgress.show(ApplyGGResultActivity.this, "提交中...");
		prgDialog.setCanceledOnTouchOutside(false);
		prgDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					return true;
				} else {
					return false;
				}
			}
		});

		// 封装请求参数
		final String entityUrl = parseJsonParams(payStatus);

		final String url = "http://notice-api.example/Notice/NoticeMang.aspx"
				+ "?auditType=" + errorType + "&noticeid=" + noticeId + "&version=" +version + "&payStatus="+payStatus;

		mAge.getFilepath();
		
		// Only handlePic and the thread start run inside this try; exceptions thrown on the worker
		// thread never reach these catch blocks.
		try{
			// 处理图片
			handlePic();
			
			new Thread() {
				public void run() {

					List<NameValuePair> result = new ArrayList<NameValuePair>();
					result.add(new BasicNameValuePair("parameterToJson",
							entityUrl));
					result.add(new BasicNameValuePair("userid", mUser
							.getUserID()));
					result.add(new BasicNameValuePair("noticeContent", mAge
							.getNoticeContent()));
					result.add(new BasicNameValuePair("noticeSouce", "android"));
					result.add(new BasicNameValuePair("Plaintiff", mAge
							.getPlaintiff()));
					result.add(new BasicNameValuePair("InvoiceUnit", mAge
							.getInvoiceUnit()));
					result.add(new BasicNameValuePair("MailingAddress", mAge
							.getMailingAddress()));

					MyPostTool tool = new MyPostTool();
					String con ="";
					// If handlePic produced no bytes, the post carries no picture data.
					if(baos==null){
						 con = tool.postByte(url, result, null,
								null);
					}else {
						 con = tool.postByte(url, result,	baos.toByteArray(),	null);
					}
					Log.e(TAG, "公告操作结果:" + con);

					try {
						JSONObject obj = new JSONObject(con);
						int ret = Integer.valueOf(obj.getString("ret"));
						String msg = obj.getString("msg");
						Message message = Message.obtain();
						// The server's ret becomes the message code: 0 means success, 2 means
						// generic failure, and any other value makes handler show the server's msg
						// text.
						message.what = ret;
						message.obj = msg;
						handler.sendMessage(message);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2);
					}
				}
			}.start();

			
		} catch(OutOfMemoryError oom){
			// An OutOfMemoryError while decoding the picture lands here. The bitmap is freed, the
			// earlier form screens are closed, and the user starts over at ApplyGGActivity.
			ToastUtil.showShortToast(this, "图片过大，请重新上传");
			Log.i(TAG, "上传时候崩溃了。多半是缓存溢出");
			if(bitmap!=null && !bitmap.isRecycled()){
				bitmap.recycle();
				System.gc();
			}
			ApplyGGActivity.instance.finish();
			ApplyGGNextResultActivity.instance.finish();
			Intent intent = new Intent(this,ApplyGGActivity.class);
			startActivity(intent);
			finish();
		}catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * 处理图像bitmap
	 * */
	private void handlePic() {
		// Any failure, such as an unreadable path, is caught and logged, and baos is left as it
		// was.
		try {
			String picPath = mAge.getPicpath();
			// 创建BitmapFactory.Options对象
			BitmapFactory.Options options = new BitmapFactory.Options(); 
			// 声明options.inPreferredConfig属性
			options.inPreferredConfig = Bitmap.Config.RGB_565; 
			// 设置缩放比例
			options.inSampleSize = 2; 
			
			options.inTempStorage = new byte[5 * 3072];
			// Example: a 4000x3000 photo decodes at 2000x1500. With RGB_565's two bytes per pixel
			// that is about 6 MB, against about 48 MB for full size in ARGB_8888.
			bitmap = BitmapFactory.decodeStream(new FileInputStream(picPath), null, options);
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				Log.i(TAG, "压缩前::" + baos.toByteArray().length);
				int ys = 80;
				// The first encode at quality 100 is measured. While the result is over 100 KB (in
				// whole KB, so from 103424 bytes), the stream is cleared and re-encoded at 70, 60,
				// 50 and so on, because ys is lowered before each use.
				while (baos.toByteArray().length / 1024 > 100) {
					baos.reset();// 重置baos即清空baos
					bitmap.compress(Bitmap.CompressFormat.JPEG, ys -= 10, baos);

				}
				Log.i(TAG, "压缩后::" + baos.toByteArray().length);
				baos.flush();
				baos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.gc();
		}
	}
	
	/**
	 * Created on the UI thread with the activity, so messages from the worker thread and the HTTP
	 * callbacks do their UI work there. The bitmap is recycled on every outcome because the upload
	 * is finished with it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(bitmap!=null && !bitmap.isRecycled()){
				bitmap.recycle();
				System.gc();
			}
			
			if (prgDialog != null) {
				prgDialog.dismiss();
			}
			
			
			switch (msg.what) {
			case 0:
				ToastUtil.showShortToast(ApplyGGResultActivity.this, "操作成功!");
				// -1 is RESULT_OK. Earlier screens in the flow are closed through their static
				// instance fields before the list screen is opened again.
				setResult(-1);
				if(ApplyGGActivity.instance!=null){
					ApplyGGActivity.instance.finish();
				}
				if(ApplyGGNextResultActivity.instance!=null){
					ApplyGGNextResultActivity.instance.finish();
				}
				if(MyGGListActivity.instance!=null){
					MyGGListActivity.instance.finish();
				}
				finish();
				
				startActivity(new Intent(ApplyGGResultActivity.this,
						MyGGListActivity.class));
				break;
			case 2:
				ToastUtil.showShortToast(ApplyGGResultActivity.this,
						"提交失败,请稍后重试");
				// Failures re-enable both buttons so the user can retry.
				submitView.setClickable(true);
				btn_save.setClickable(true);
				break;
			default:
				ToastUtil.showShortToast(ApplyGGResultActivity.this,
						msg.obj.toString());
				submitView.setClickable(true);
				btn_save.setClickable(true);
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bitmap!=null && !bitmap.isRecycled()){
			bitmap.recycle();
			System.gc();
		}
	}

	/**
	 * Writes the entity's fields and feegold as one JSON-style object in a fixed key order, using
	 * string concatenation. Each value is appended as its getter returns it, with no quotes added.
	 * NoticeCost is the on-screen feegold, not the entity's own cost.
	 */
	private String parseJsonParams(String payStatus) {
		StringBuilder sb = new StringBuilder();
		sb.append("{").append("\"").append("LegalPerson").append("\"").append(":").append(mAge.getLegalPerson()).append(",") ;
		sb.append("\"").append("IdCard").append("\"").append(":").append(mAge.getIdCard()).append(",") ;
		sb.append("\"").append("Telephone").append("\"").append(":").append(mAge.getTelephone()).append(",") ;
		sb.append("\"").append("Court").append("\"").append(":").append(mAge.getCourt()).append(",") ;
		sb.append("\"").append("Gudge").append("\"").append(":").append(mAge.getGudge()).append(",") ;
		sb.append("\"").append("GudgeTelephone").append("\"").append(":").append(mAge.getGudgeTelephone()).append(",") ;
		sb.append("\"").append("NoticeType").append("\"").append(":").append(mAge.getNoticeType()).append(",") ;
		sb.append("\"").append("NoticeNumber").append("\"").append(":").append(mAge.getNoticeNumber()).append(",") ;
		sb.append("\"").append("PublishType").append("\"").append(":").append(mAge.getPublishType()).append(",") ;
		sb.append("\"").append("NoticeCost").append("\"").append(":").append(feegold+"").append("}") ;
	      
		Log.i(TAG, "上传公告参数:"+sb.toString());
		return sb.toString();
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}
	
	
	
	
}
