/*
 * Shows a read-only check page for an announcement application that arrives as a serialized
 * ApplyGGEntity in the launching Intent, and only moves on to the next step once the
 * service-agreement checkbox is ticked. onCreate registers the screen, builds the agreement text,
 * then initViews reads the extras, fills every field and decodes a downsampled photo of the
 * notice. onClick handles back, recharge, next and showing the agreement. The same entity,
 * NoticeID and isReject extras are passed on unchanged to ApplyGGResultActivity, and onDestroy
 * releases the decoded bitmap.
 */
package com.vallelor.ms.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.alipay.AlipayActivity;
import com.vallelor.ms.assistant.AppManager;
import com.vallelor.ms.model.ggEntity.ApplyGGEntity;
import com.vallelor.ms.ui.base.BaseActivity;

/**
 * 申请公告信息核实界面
 *
 */
public class ApplyGGNextResultActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Points to the most recently created instance; it is assigned in onCreate.
	 */
	public static ApplyGGNextResultActivity instance = null;
	private TextView backView, topTitleView,fuxyTV;
	private CheckBox cb;
	private TextView courtNameView,courtJudgerView,courtPhoneView;
	private TextView announceNumView,announceTypeView,publishTypeView;
	private TextView tv_ggcontent2,tv_ggPlaintiff,tv_ggDefendant,applyPhoneView,tv_gginvoice,tv_ggaddress;
	private ImageView iv_ggpic;
	private ImageView iv_ggword;
	
	private Button submitView;
	private ApplyGGEntity mAge;
	private String errorType;
	private String noticeId;
	private int leftgold = 0;
	/**
	 * Notice cost as an integer, parsed in initViews; a non-numeric cost throws
	 * NumberFormatException there.
	 */
	private int feegold = 0;
	private boolean isReject;
	private RelativeLayout rl_unpay;
	private Bitmap bitmap;
	
	/**
	 * Indexed by the entity's noticeType minus one, so type "1" shows the first entry and "20" the
	 * last; any other value throws ArrayIndexOutOfBoundsException.
	 */
	private String[] ggTypes = new String[]{"诉状副本及开庭传票","裁判文书","宣告失踪、死亡","执行文书","公示催告","破产文书","海事文书","仲裁文书","拍卖公告","清算公告","遗失声明","其他(行政执法公告、公证书、致歉声明等)","更正","银行债券催收公告","版权公告","起诉状副本","上诉状副本","开庭传票","无主财产认领公告","司法鉴定书"};
	private String[] ggWordTypes = new String[]{"300字以下","300-400字","400-500字","500-600字","600-700字"};
	/**
	 * Indexed by publishType minus one, so "1" to "3" are valid; for example, "2" selects the
	 * second entry.
	 */
	private String[] fbTypes = new String[]{"普通","加急","特急"};
	/**
	 * Static, but rebuilt on every onCreate because it embeds the app name read from resources.
	 */
	private static String DIALOG_TAG;
	private static final String TAG= ApplyGGNextResultActivity.class.getSimpleName();
	private static final String FUXY_TAG = "无法跳转。您没有选中服务协议";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applygg_next_result);
		// Registered so AppManager can finish this screen together with the others it tracks.
		AppManager.getAppManager().addActivity(this);
		instance = this;
		DIALOG_TAG= getResources().getString(R.string.app_name)+"手机客户端办理公告服务协议"+"\n"
				+"一、“"+getResources().getString(R.string.app_name)+"”手机客户端开设公告申请的功能，旨在为全国法院各种需要发布的公告提供最为高效、便捷的办理渠道，公告将见报于人民法院报。"+"\n"
				+"二、本客户端内显示的公告费标准与人民法院报公告标准完全一致，不再向公告办理用户另行收取任何代办费用。"+"\n"
				+"三、公告申请发布者应按照流程操作提示将所需项目的内容准确无误如实填写，并上传加盖有法院公章的公告文稿的照片。"+ "\n"
				+"四、公告申请发布者对公告内容的真实性和准确性负责。如有虚假，则应承担相应的法律责任。";
		initViews();
	}

	private void initViews(){
		rl_unpay = (RelativeLayout) findViewById(R.id.rl_unpay);
		// The entity is required: if it is absent, the getter calls below throw
		// NullPointerException.
		mAge = (ApplyGGEntity) getIntent().getSerializableExtra("ApplyGGEntity");
		noticeId = getIntent().getStringExtra("NoticeID");
		isReject = getIntent().getBooleanExtra("isReject", false);
		// A missing or empty NoticeID means a new application, and it is normalised to "" so the
		// next screen always gets a non-null string. With an ID, the unpaid section is hidden
		// unless the notice was rejected.
		if (TextUtils.isEmpty(noticeId)) {
			errorType = "1";
			noticeId = "";
		}else{
			errorType = "2";
			if (!isReject) {
				rl_unpay.setVisibility(View.GONE);
			}
		}
		topTitleView = (TextView) findViewById(R.id.title);
		backView = (TextView) findViewById(R.id.back);
		topTitleView.setText("信息核实");
		backView = (TextView) findViewById(R.id.back);
		backView.setOnClickListener(this);
		cb = (CheckBox) findViewById(R.id.applygg_checkBox);
		fuxyTV = (TextView) findViewById(R.id.fuxy_textView);
        
		tv_ggPlaintiff = (TextView) findViewById(R.id.tv_ggPlaintiff);
		tv_ggDefendant = (TextView) findViewById(R.id.tv_ggDefendant);
		applyPhoneView = (TextView) findViewById(R.id.tv_ggphone);
		tv_gginvoice = (TextView) findViewById(R.id.tv_gginvoice);
		tv_ggaddress = (TextView) findViewById(R.id.tv_ggaddress);
		tv_ggPlaintiff.setText(mAge.getPlaintiff());
		tv_ggDefendant.setText(mAge.getLegalPerson());
		applyPhoneView.setText(mAge.getTelephone());
		tv_gginvoice.setText(mAge.getInvoiceUnit());
		tv_ggaddress.setText(mAge.getMailingAddress());
		
		courtNameView = (TextView) findViewById(R.id.tv_ggcourt);
		courtJudgerView = (TextView) findViewById(R.id.tv_ggjudge);
		courtPhoneView = (TextView) findViewById(R.id.tv_ggjudge_phone);
        courtNameView.setText(mAge.getCourt());
        courtJudgerView.setText(mAge.getGudge());
        courtPhoneView.setText(mAge.getGudgeTelephone());
        
        announceTypeView = (TextView) findViewById(R.id.tv_ggtype);
		announceNumView = (TextView) findViewById(R.id.tv_ggword);
		publishTypeView = (TextView) findViewById(R.id.tv_ggfbtype);
		// Both type fields are numeric strings; a value such as "3" parses to 3 and shows index 2.
		announceTypeView.setText(ggTypes[(Integer.parseInt(mAge.getNoticeType()))-1]);
		announceNumView.setText(mAge.getNoticeNumber()+"字");
		publishTypeView.setText(fbTypes[(Integer.parseInt(mAge.getPublishType()))-1]);
		
		tv_ggcontent2 = (TextView) findViewById(R.id.tv_ggcontent2);
		tv_ggcontent2.setText(mAge.getNoticeContent());
		
		iv_ggpic = (ImageView) findViewById(R.id.iv_ggpic);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4. BitmapFactory rounds inSampleSize down to a
		// power of two, so 7 acts as 4: a 4000x3000 photo decodes to 1000x750, about 1.5 MB.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inSampleSize = 7;
		// decodeFile returns null if the path cannot be decoded, which leaves the ImageView empty.
		bitmap = BitmapFactory.decodeFile(mAge.getPicpath(), options);
		iv_ggpic.setImageBitmap(bitmap);
		iv_ggword = (ImageView) findViewById(R.id.iv_ggword);

		submitView = (Button) findViewById(R.id.btn_next);
		feegold =	Integer.parseInt(mAge.getNoticeCost());
		submitView.setOnClickListener(this);
		fuxyTV.setOnClickListener(this);
	}

	
	

	public void onClick(View v) {

		// Dispatches by view id, so one listener serves every clickable view registered with this.
		switch (v.getId()) {
		
		case R.id.back:
			finish();
			break;
		
		//充值
		case R.id.button1:
			Intent zhifuIntent = new Intent(this,AlipayActivity.class);
			startActivity(zhifuIntent);
			break;
			
		//下一步
		case R.id.btn_next:
			// Going forward requires the agreement box; the three extras are forwarded so the
			// result screen sees the same application state.
			if(cb.isChecked()) {
				Intent intent = new Intent(this,ApplyGGResultActivity.class);
				intent.putExtra("ApplyGGEntity", mAge);
				intent.putExtra("NoticeID", noticeId);
				intent.putExtra("isReject", isReject);
				startActivity(intent);
			}else{
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
				builder.setTitle("服务协议");
				builder.setMessage("无法跳转。您没有选中服务协议");
				// The empty handler only lets the button dismiss the dialog.
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){

					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.create().show();
			}
			break;
		// Shows the full agreement text built in onCreate.
		case R.id.fuxy_textView:
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle("服务协议");
			builder.setMessage(DIALOG_TAG);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){

				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.create().show();
			break;	
		}

	}

	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check prevents recycling twice, and the null check covers a failed
		// decode.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc();
		}
	}

	@Override
	protected String getPageTag() {
		// Identifies this page to BaseActivity by the class's simple name.
		return TAG;
	}

}
