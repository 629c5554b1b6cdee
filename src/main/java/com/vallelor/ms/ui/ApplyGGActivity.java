/*
 * Runs a form for applying to publish a notice. The user picks a notice type, a publish type, a
 * court and an image from the camera or gallery, and the filled values are packed into an
 * ApplyGGEntity and sent to ApplyGGNextResultActivity. When started with "fromwhere" equal to
 * "MyGGListActivity", it first fetches the stored notice for NoticeID over HTTP and refills the
 * form through mHandler on the main thread, showing the rejection reason when there is one. The
 * chosen type codes ggIndex and fbIndex and the counted ggWord feed NoticeCostUtil to price the
 * notice, and go2Next decides whether an image is required before moving on.
 */
package com.vallelor.ms.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.vallelor.ms.R;
import com.vallelor.ms.citylist.CourtActivity;
import com.vallelor.ms.model.CommentEntity.CommentListRetEntity;
import com.vallelor.ms.model.ggEntity.ApplyGGEntity;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.CommonUtil;
import com.vallelor.ms.utils.JsonPaser;
import com.vallelor.ms.utils.NoticeCostUtil;
import com.vallelor.ms.utils.ToastUtil;
import com.vallelor.ms.widget.UpdateUserAvatar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as the click listener for its own views and for the image-source popup, whose buttons are
 * matched by view id rather than by field because they are never looked up here.
 */
public class ApplyGGActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "ApplyGGActivity";
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * The camera writes into this single file at the root of external storage, and
	 * onActivityResult reads it back, so each new capture overwrites the previous one.
	 */
	private static final String IMAGE_FILE_NAME = "GGImage.jpg";
	private TextView title,back;
	private EditText et_ggPlaintiff,et_ggDefendant,et_ggphone,et_ggInvoice,
	et_ggaddress,et_ggjudge,et_ggjudge_phone,et_ggcontent;
	private TextView  tv_ggcourt,tv_ggWord;
	private Button btn_next;
	private ToggleButton toggle_ggType,toggle_ggfbType;
	private ImageView iv_upload_ggpic,iv_gg;
	/**
	 * Each of these holds the trimmed value that go2Next reads from the form just before
	 * validation, and each starts as an empty string.
	 */
	private String ggPlaintiff="",ggDefendant="",ggphone="",gginvoice="",ggaddress="",ggcourt="",ggjudge = "",ggjudgephone="",
	ggcontent="",picpath="";
	/**
	 * Count of non-whitespace characters in the content box, kept up to date by its text watcher;
	 * for example "a b\nc" counts as 3.
	 */
	private int ggWord;
	private UpdateUserAvatar mUpdateUserAvatar;
	private Uri uri;
	private Bitmap ggBitmap;
	/**
	 * These hold channel codes, not list positions, and 0 means nothing has been chosen yet, which
	 * go2Next rejects.
	 */
	private int ggIndex=0,fbIndex=0;
	private String[] ggTypes={"诉状副本及开庭传票","裁判文书","宣告失踪、死亡",
			"执行文书","公示催告","破产文书","海事文书","仲裁文书","拍卖公告",
			"清算公告","遗失声明","其他(行政执法公告、公证书、致歉声明等)","更正","银行债券催收公告","版权公告",
			"起诉状副本","上诉状副本","开庭传票","无主财产认领公告","司法鉴定书"};
	/**
	 * Runs parallel to ggTypes with code = position + 1, which lets mHandler map a stored code
	 * back to a label with ggIndex - 1.
	 */
	private int[]ggChannels={1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20};
	private String[] fbTypes={"普通","特急"};
	/**
	 * The second publish type is sent as code 3, not 2, so mHandler maps code 3 back to fbTypes[1]
	 * on its own.
	 */
	private int[] fbChannels={1,3};
	private TextView tv_ggError;
	/**
	 * Read from the intent, it changes the validation rules and the error display, and it is
	 * forwarded to the next screen.
	 */
	private boolean isReject;
	private String fromwhere; //传递进来的页面
	private String NoticeID;
	private ApplyGGEntity agge;
	private LinearLayout ll_file;
	private String filepath = "";
	/**
	 * Receives the text after the last dot of a path chosen through the FILE_SELECT_CODE result.
	 */
	private String houzhui = ""; //保存文件的后缀名
	private static final int FILE_SELECT_CODE = 273; //选择文件返回值
	private String[] ggWordTypes = {"300字以下","300-400字","400-500字","500-600字","600-700字"};
	private int[]ggWordChannels = {1,2,3,4,5};
	private int ggWordIndex = 0;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applygg);
		// Exposes the running activity through the static instance field so other code can reach
		// it.
		ApplyGGActivity.instance = this;
		fromwhere = getIntent().getStringExtra("fromwhere");
		NoticeID = getIntent().getStringExtra("NoticeID");
		isReject = getIntent().getBooleanExtra("isReject", false);
		initView();
		// Editing an existing notice: the file row stays visible only for a rejected one, and the
		// stored data is fetched in both cases.
		if("MyGGListActivity".equals(fromwhere)) {
			if(!isReject) {
				ll_file.setVisibility(View.GONE);
			}
			getGGFailData();
		}
	}

	
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("发布公告");
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		et_ggPlaintiff = (EditText) findViewById(R.id.et_ggPlaintiff);
		setHint(et_ggPlaintiff, "多人/公司 需用顿号隔开");
		// Mirrors every plaintiff change into the invoice field, so the invoice unit defaults to
		// the plaintiff, and a manual invoice edit is replaced the next time the plaintiff text
		// changes.
		et_ggPlaintiff.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					et_ggInvoice.setText(et_ggPlaintiff.getText().toString());
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_ggDefendant = (EditText) findViewById(R.id.et_ggDefendant);
		setHint(et_ggDefendant, "多人/公司 需用顿号隔开");
		et_ggphone = (EditText) findViewById(R.id.et_ggphone);
		setHint(et_ggphone, "原告或代理律师");
		et_ggInvoice = (EditText) findViewById(R.id.et_ggInvoice);
		setHint(et_ggInvoice, "默认为原告");
		et_ggaddress = (EditText) findViewById(R.id.et_ggaddress);
		setHint(et_ggaddress, "以便发票送达您手中(默认为法院)");
		tv_ggcourt = (TextView) findViewById(R.id.tv_ggcourt);
		tv_ggcourt.setOnClickListener(this);
		et_ggjudge = (EditText) findViewById(R.id.et_ggjudge);
		setHint(et_ggjudge, "(必填)");
		et_ggjudge_phone = (EditText) findViewById(R.id.et_ggjudge_phone);
		setHint(et_ggjudge_phone, "固定电话需加区号");
		et_ggcontent = (EditText) findViewById(R.id.et_ggcontent);
		et_ggcontent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
					// Strips all whitespace with the regex before counting, so spaces and line
					// breaks never add to the word count shown in tv_ggWord.
					ggWord = et_ggcontent.getText().toString().replaceAll("\\s*", "").length();
				
				tv_ggWord.setText(String.valueOf(ggWord)+"字");
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_ggcontent.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 内容框内滑动时不让父布局拦截触摸事件
				v.getParent().requestDisallowInterceptTouchEvent(true);    
                // Masking the action drops the pointer-index bits, so an ACTION_UP is still
                // recognised during multi-touch. Returning false leaves the event to the EditText
                // itself for scrolling and selection.
                switch(event.getAction()&MotionEvent.ACTION_MASK){    
                    case MotionEvent.ACTION_UP:       
                        v.getParent().requestDisallowInterceptTouchEvent(false);    
                        break;    
                }    
                return false;
			}
		});
		toggle_ggType = (ToggleButton) findViewById(R.id.toggle_ggType);
		// Both toggles start checked. The choice dialogs later set the on and off labels to the
		// same text, so each toggle shows the chosen label whatever its checked state.
		toggle_ggType.setChecked(true);
		toggle_ggType.setOnClickListener(this);
		toggle_ggfbType = (ToggleButton) findViewById(R.id.toggle_ggfbType);
		toggle_ggfbType.setChecked(true);
		toggle_ggfbType.setOnClickListener(this);
		iv_upload_ggpic = (ImageView) findViewById(R.id.iv_upload_ggpic);
		iv_upload_ggpic.setOnClickListener(this);
		tv_ggWord = (TextView) findViewById(R.id.tv_ggWord);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		iv_gg = (ImageView) findViewById(R.id.iv_gg);
		tv_ggError = (TextView) findViewById(R.id.tv_ggError);
		ll_file = (LinearLayout) findViewById(R.id.ll_file);
		// Visible by default; onCreate may hide it again after initView returns.
		ll_file.setVisibility(View.VISIBLE);
	}

	/**
	 * Shrinks the hint to 12 dp with an absolute size span (true means the size is in dip), so the
	 * hint reads smaller than the typed text.
	 */
	private void setHint(EditText et,String hint) {
		SpannableString ss = new SpannableString(hint);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
		ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		et.setHint(new SpannedString(ss));
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The checks are separate ifs rather than else branches, but each compares against a
		// different view or id, so only one branch acts per click.
		if(v == back) {
			finish();
		}
		if(v == iv_upload_ggpic) {
			// A fresh popup is built on each tap, and the window is dimmed to 0.4 alpha while it
			// shows. onDismiss restores full alpha whenever one of its buttons closes it.
			mUpdateUserAvatar = new UpdateUserAvatar(ApplyGGActivity.this,ApplyGGActivity.this);
			ColorDrawable cd = new ColorDrawable(0);
			mUpdateUserAvatar.setBackgroundDrawable(cd);
			WindowManager.LayoutParams lp = getWindow().getAttributes(); 
			lp.alpha = 0.4f;    
		    getWindow().setAttributes(lp); 
			mUpdateUserAvatar.showAtLocation((View) findViewById(R.id.ll_applygg), Gravity.BOTTOM, 0, 0);
		}
		// The capture intent gets EXTRA_OUTPUT only when storage is available; otherwise it starts
		// without a target file. In both cases the popup closes afterwards and the dimming is
		// undone.
		if (v.getId() == R.id.capture_pic_bt) {
			// 激活摄像头
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断存储卡是否可以用，可用进行存储
			if (CommonUtil.sdCardIsAvailable()) {
					uri =Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), IMAGE_FILE_NAME));
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,uri);

					intentFromCapture.putExtra(
							MediaStore.EXTRA_VIDEO_QUALITY, 0);
		}

		startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
		if (mUpdateUserAvatar != null && mUpdateUserAvatar.isShowing()) {
			mUpdateUserAvatar.dismiss();
			onDismiss();
		}
	}
	// Opens any content provider that offers images; the result arrives under IMAGE_REQUEST_CODE
	// and is turned into a file path there.
	if (v.getId() == R.id.select_pic_bt) {
		// 调用系统的相册
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*"); // 设置文件类型
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
		if (mUpdateUserAvatar != null && mUpdateUserAvatar.isShowing()) {
			mUpdateUserAvatar.dismiss();
			onDismiss();
		}
	}
	if (v.getId() == R.id.close_update_avatar) {
		if (mUpdateUserAvatar != null && mUpdateUserAvatar.isShowing()) {
			mUpdateUserAvatar.dismiss();
			onDismiss();
		}
	}
	if(v == toggle_ggType) {
		// Choosing an item stores its channel code rather than its position; for example, the
		// second entry sets ggIndex to 2. Both toggle labels are then set to the chosen text.
		AlertDialog ad = new AlertDialog.Builder(ApplyGGActivity.this,3).setTitle("选择公告类型").setItems(ggTypes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ggIndex = ggChannels[which];
				toggle_ggType.setTextOn(ggTypes[which]);
				toggle_ggType.setTextOff(ggTypes[which]);
				toggle_ggType.setChecked(true);
				dialog.dismiss();
				
			}
		}).show();

		// Styling runs after show(), when the dialog's title and divider views exist.
		AlertDialogStyle(ad);
	}
	if(v == toggle_ggfbType) {
		AlertDialog ad = new AlertDialog.Builder(ApplyGGActivity.this,3).setTitle("选择发布类型").setItems(fbTypes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// For example, choosing the second publish type sets fbIndex to 3, taken from
				// fbChannels.
				fbIndex = fbChannels[which];
				toggle_ggfbType.setTextOn(fbTypes[which]);
				toggle_ggfbType.setTextOff(fbTypes[which]);
				toggle_ggfbType.setChecked(true);
				dialog.dismiss();
				
			}
		}).show();
		AlertDialogStyle(ad);
	}
	
	if(v == btn_next) {
		go2Next();
	}
	if(v == tv_ggcourt) {
		Intent intent = new Intent(ApplyGGActivity.this, CourtActivity.class);
		// Request code 2 marks the court picker, whose result carries the court name in the
		// "CourtName" extra.
		startActivityForResult(intent, 2);
	}
	}
	  /**
	   * Undoes the window dimming applied when the image popup opened, setting alpha back to 1.0.
	   */
	  public void onDismiss()
	  {
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    lp.alpha = 1.0F;
	    getWindow().setAttributes(lp);
	  }
	  
	/**
	 * 对话框美化
	 * @param ad
	 */
	  private void AlertDialogStyle(AlertDialog ad){

          // Framework ids are looked up by name at runtime because they are not part of the public
          // R class. The divider and title are then tinted with tv_background.
          int divierId = ad.getContext().getResources()

                          .getIdentifier("android:id/titleDivider", null, null);

          View divider = ad.findViewById(divierId);

          divider.setBackgroundColor(getResources().getColor(
        		  R.color.tv_background));
          
          int titleId = ad.getContext().getResources()

	                       .getIdentifier("android:id/alertTitle", null, null);

	 
	  TextView title = (TextView) ad.findViewById(titleId);
	  title.setTextColor(getResources().getColor(R.color.tv_background));
	 
	  }
	  @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture returns early, so picpath, the court and the shown image
		// keep their earlier values.
		if(resultCode == Activity.RESULT_CANCELED) return;
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			// Turns the returned content URI into a file path through the media DATA column, using
			// a cursor that the activity manages. An empty path shows a toast and keeps the old
			// image.
			String[] pojo = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(data.getData(), pojo, null, null, null);
			if (cursor != null) {
				int colunm_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				picpath = cursor.getString(colunm_index);
				Log.i(TAG, "相册选择："+picpath);
				if(TextUtils.isEmpty(picpath)) {
					ToastUtil.showShortToast(ApplyGGActivity.this, "图片路径错误,请重新选择");
					break;
				}
				getImage(picpath);
			}
			break;
		case CAMERA_REQUEST_CODE:
			if (CommonUtil.sdCardIsAvailable()) {
				// If uri is null, it is rebuilt from the same fixed file, so the path always
				// points at the capture target.
				if (uri == null) {
					uri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), IMAGE_FILE_NAME));
				}
				picpath = uri.getPath();
				Log.i(TAG, "拍照上传:" + picpath);
				getImage(picpath);
			} else {
				Toast.makeText(ApplyGGActivity.this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_LONG).show();
			}

			break;
		// Stores the chosen court so the form shows it; go2Next reads it back from tv_ggcourt.
		case 2:
			ggcourt = data.getStringExtra("CourtName");
			tv_ggcourt.setText(ggcourt);
			break;
		case FILE_SELECT_CODE:
			// This local uri shadows the camera field, which keeps its value.
			Uri uri = data.getData();
			// Drops the first eight characters of the URI string before logging and storing it.
			filepath = uri.toString().substring(8, uri.toString().length());
			Log.i(TAG,"文件路径:"+filepath);
			if("".equals(filepath)) {
				
			}
			// The suffix is the text after the last dot, for example "pdf" for a name ending
			// ".pdf"; without a dot, houzhui keeps its previous value.
			if(filepath.lastIndexOf(".") != -1) {
				houzhui = filepath.substring(filepath.lastIndexOf(".") + 1, filepath.length());
			}
			
			break;
		}

	}
	/**
	 * 按缩小的采样率加载图片并显示
	 * @param path
	 */
	private void getImage(String path) {
		try {
			// Recycles the previous preview before decoding a new one, so only one image is held
			// in memory at a time.
			if(ggBitmap != null) {
				ggBitmap.recycle();
				ggBitmap = null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel with no alpha, and the sample size shrinks each
			// side by the decoder's subsampling. If decodeFile fails it returns null, which clears
			// the preview and leaves ggBitmap null for go2Next to reject.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inSampleSize = 7;
			ggBitmap = BitmapFactory.decodeFile(path,options);
			iv_upload_ggpic.setImageBitmap(ggBitmap);
		} catch (Exception e) {
			// On an exception the partly set bitmap is recycled so its pixel memory is released.
			if (ggBitmap != null && !ggBitmap.isRecycled()) {
				ggBitmap.recycle();
				System.gc();
			}
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the preview's pixel memory when the screen goes away.
		if (ggBitmap != null && !ggBitmap.isRecycled()) {
			ggBitmap.recycle();
			System.gc();
		}
	}

	
	private void go2Next() {
		// Every field is trimmed first, so input made only of spaces counts as empty. The
		// defendant, phone and mailing address are never checked.
		ggPlaintiff = et_ggPlaintiff.getText().toString().trim();
		ggDefendant = et_ggDefendant.getText().toString().trim();
		ggphone = et_ggphone.getText().toString().trim();
		gginvoice = et_ggInvoice.getText().toString().trim();
		ggaddress = et_ggaddress.getText().toString().trim();
		ggcourt = tv_ggcourt.getText().toString().trim();
		ggjudge = et_ggjudge.getText().toString().trim();
		ggjudgephone = et_ggjudge_phone.getText().toString().trim();
		ggcontent = et_ggcontent.getText().toString().trim();
		// A non-rejected notice being edited is reloaded without its picture, so only this path
		// drops the image requirement. Both paths need the plaintiff, invoice, court, judge, judge
		// phone, content and both type codes.
		if("MyGGListActivity".equals(fromwhere) && !isReject){
			if(!"".equals(ggPlaintiff)&& !"".equals(gginvoice) && !"".equals(ggcourt) && !"".equals(ggjudge)
				 && !"".equals(ggjudgephone) && !"".equals(ggcontent) && ggIndex != 0 && fbIndex != 0){
					StartNextActivity();
				}else{
					ToastUtil.showShortToast(ApplyGGActivity.this, "必填信息不能为空！");
				}
		}else{
			if (!("".equals(ggPlaintiff)) && !"".equals(gginvoice) && !"".equals(ggcourt) 
					&& !"".equals(ggjudge) && !"".equals(ggjudgephone) && !"".equals(ggcontent)
					&& ggBitmap != null && ggIndex != 0 && fbIndex != 0) {
				StartNextActivity();
			} else {
				ToastUtil.showShortToast(ApplyGGActivity.this, "必填信息不能为空！");
			}
		}

	}
	/**
	 * Builds the entity from the values go2Next has just collected. The price comes from
	 * NoticeCostUtil using the two codes and ggWord, and the count and codes are stored as
	 * strings. NoticeID is null for a new application.
	 */
	private void StartNextActivity() {
		Intent intent = new Intent(ApplyGGActivity.this, ApplyGGNextResultActivity.class);
		ApplyGGEntity age = new ApplyGGEntity();
		age.setPlaintiff(ggPlaintiff);
		age.setLegalPerson(ggDefendant);
		age.setTelephone(ggphone);
		age.setInvoiceUnit(gginvoice);
		age.setMailingAddress(ggaddress);
		age.setGudge(ggjudge);
		age.setCourt(ggcourt);
		age.setGudgeTelephone(ggjudgephone);
		age.setNoticeCost(NoticeCostUtil.getNoticeCost(ggIndex,fbIndex,ggWord));
		age.setNoticeNumber(String.valueOf(ggWord));
		age.setNoticeType(String.valueOf(ggIndex));
		age.setPublishType(String.valueOf(fbIndex));
		age.setNoticeContent(ggcontent);
		age.setPicpath(picpath);
		age.setFilepath(filepath);
		intent.putExtra("ApplyGGEntity", age);
		intent.putExtra("NoticeID", NoticeID);
		intent.putExtra("isReject", isReject);
		Log.i(TAG, "公告信息:"+age);
		startActivity(intent);
	}
	
	/**
	 * Static handle set in onCreate.
	 */
	public static ApplyGGActivity instance =null;
	@Override
	protected String getPageTag() {
		return TAG;
	}
	
	/**
	 * 获取审核不通过的公告数据
	 */
    private void getGGFailData() {
		// The notice id is appended to the query string as is. The response is parsed on the
		// client's callback, and results reach the views only through mHandler.
		String url = "http://newsapi.legalnews.example/Notice/NoticeErrorInfo.aspx?noticeID="+NoticeID;
		Log.e(TAG, "公告审核不过地址:"+url);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String result;
				try {
					result = new String(responseBody,"utf-8");
					Log.e(TAG, "审核不过结果:"+result);
					CommentListRetEntity clre = JsonPaser.getObjectDatas(CommentListRetEntity.class, result);
					// A ret of "0" stores the first returned entry and posts message 0. Any other
					// ret posts 1. An empty list or a parse error throws into the catch, which
					// only logs, so the form stays unfilled.
					if("0".equals(clre.getRet())) {
						List<ApplyGGEntity> ageList = JsonPaser.getArrayDatas(ApplyGGEntity.class, clre.getContent());
						agge = ageList.get(0);
						mHandler.sendEmptyMessage(0);
					}else {
						mHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			@Deprecated
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Log.i(TAG, "请求失败:"+error.toString());
				// A network failure posts message 1, which shows the retry toast.
				mHandler.sendEmptyMessage(1);
			}
			
		});
	}
	
	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and may update views.
	 */
	private Handler mHandler = new Handler(){
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The reason is shown only for rejected or otherwise reopened notices. Codes "0"
				// to "8" each map to one message, and any other code leaves the visible error text
				// empty.
				if("MyGGListActivity".equals(fromwhere) && !isReject) {
					tv_ggError.setVisibility(View.GONE);
				}else {
					tv_ggError.setVisibility(View.VISIBLE);
					StringBuffer sb = new StringBuffer();
					if("0".equals(agge.getErrorType())) {
						sb.append("姓名错误");
					}else if("1".equals(agge.getErrorType())) {
						sb.append("证件号错误");
					}else if("2".equals(agge.getErrorType())) {
						sb.append("联系电话错误");
					}else if("3".equals(agge.getErrorType())) {
						sb.append("承办法院错误");
					}else if("4".equals(agge.getErrorType())) {
						sb.append("承办法官错误");
					}else if("5".equals(agge.getErrorType())) {
						sb.append("法官联系电话错误");
					}else if("6".equals(agge.getErrorType())) {
						sb.append("公告类型错误");
					}else if("7".equals(agge.getErrorType())) {
						sb.append("图片错误");
					}else if("8".equals(agge.getErrorType())) {
						sb.append("公告字数错误");
					}
					tv_ggError.setText(sb.toString());
				}
				et_ggPlaintiff.setText(agge.getPlaintiff());
				et_ggDefendant.setText(agge.getLegalPerson());
				et_ggphone.setText(agge.getTelephone());
				et_ggInvoice.setText(agge.getInvoiceUnit());
				et_ggaddress.setText(agge.getMailingAddress());
				tv_ggcourt.setText(agge.getCourt());
				et_ggjudge.setText(agge.getGudge());
				et_ggjudge_phone.setText(agge.getGudgeTelephone());
				// Setting the content fires its text watcher, which recounts ggWord locally. The
				// next line then replaces the label with the server's stored count, while ggWord
				// keeps the local count used for pricing.
				et_ggcontent.setText(agge.getNoticeContent());
				tv_ggWord.setText(agge.getNoticeNumber()+"字");
				ggIndex = Integer.valueOf(agge.getNoticeType());
				fbIndex = Integer.valueOf(agge.getPublishType());
				// Restores the toggle labels from the codes; for example, notice code 5 shows
				// ggTypes[4], publish code 3 shows fbTypes[1], and publish code 1 shows
				// fbTypes[0].
				if(ggIndex>0&&fbIndex>0) {
					toggle_ggType.setTextOn(ggTypes[ggIndex-1]);
					toggle_ggType.setTextOff(ggTypes[ggIndex-1]);
					toggle_ggType.setChecked(true);
					if(fbIndex == 3) {
						toggle_ggfbType.setTextOn(fbTypes[1]);
						toggle_ggfbType.setTextOff(fbTypes[1]);
					}else {
						toggle_ggfbType.setTextOn(fbTypes[fbIndex-1]);
						toggle_ggfbType.setTextOff(fbTypes[fbIndex-1]);
					}
					toggle_ggfbType.setChecked(true);
				}
				break;
			case 1:
				// Shows the retry toast, then falls through to default, which only breaks.
				ToastUtil.showShortToast(ApplyGGActivity.this, "获取信息失败,请稍后重试");
			default:
				break;
			}
		}; 
		
		
	};
	

}
