/*
 * Shows a dialog of actions for one thread: share it to social platforms, SMS or email, or add or
 * remove it in the local saved-threads table. The full constructor copies the thread's summary
 * fields into mCollectThread and loads default text and image into the social controller. onCreate
 * binds the buttons and reads the saved state from ThreadCollectDB. Each click rebuilds the
 * content for its platform on mController just before posting, so what was set last is what gets
 * sent. Share links come from getShareUrl, which picks a URL pattern from type and categoryID.
 */
package com.vallelor.ms.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.db.biz.ThreadCollectDB;
import com.vallelor.ms.model.bbsEntity.ImgAndTxtEntity;
import com.vallelor.ms.model.bbsEntity.ThreadDetail;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.utils.CommonUtil;
import com.vallelor.ms.utils.ToastUtil;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.List;

/**
 * 分享对话框，保存分享来源type，以及分类的id号
 * 
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	private Button btnCancel;

	private TextView textViewCollect;

	private TextView textViewShareWeixinFriend;

	private TextView textViewShareWeixinQuanzi;

	private TextView textViewShareQQ;

	private TextView textViewQzone;

	private TextView textViewSina;

	private TextView textViewTencentWeibo;

	private TextView textViewSMS;

	private TextView textViewEmail;

	/**
	 * Host activity, used for resources, toasts, starting the SMS activity and opening the collect
	 * database.
	 */
	private Activity mActivity;

	/**
	 * In the full constructor this is the application-wide share service, so content set on it
	 * outlives the dialog; each share path therefore sets its own content before posting.
	 */
	private UMSocialService mController;
	
	/**
	 * When null, onClick only dismisses the dialog.
	 */
	ThreadDetail mItem;
	
	private ThreadCollectDB db;

	private String type;// 来源类型，如"video"
	
	/**
	 * Summary copy of mItem. Its JSON is what gets stored when the thread is saved, and its id and
	 * title feed setShareContent and the SMS text.
	 */
	ThreadDetail_Base mCollectThread = new ThreadDetail_Base();
	
	/**
	 * Read once in onCreate; decides whether the collect action deletes or adds the thread.
	 */
	boolean hasCollected = false;

	private static final String TAG = "ShareDialog";

	/**
	 * The three prefixes below are completed by getShareUrl with ids and the ".html" suffix.
	 */
	private String baseShareUrl = "http://m." + TieXueAndroidApplication.BASE_DOMAIN + "a";

	private String fwShareUrl = "http://m." + TieXueAndroidApplication.BASE_DOMAIN + "doc_";

	private String videoShareUrl = "http://newsapi." + TieXueAndroidApplication.BASE_DOMAIN + "video_";

	/**
	 * Used only in the typed, non-video URL pattern.
	 */
	private String categoryID = "0";

	/**
	 * Example: with type empty and id 42 the result is baseShareUrl + "42.html". With type "news"
	 * and categoryID "5" it is fwShareUrl + "news_5_42.html".
	 */
	private String getShareUrl(int id) {
		// 分享url
		String url;
		if (TextUtils.isEmpty(type)) {
			url = baseShareUrl + id + ".html";
		} else if ("video".equals(type)) {
			// The video pattern ignores the id argument and reads the thread id from mItem.
			url = videoShareUrl + mItem.getThreadID() + ".html";
		} else {
			url = fwShareUrl + type + "_" + categoryID + "_"+ id + ".html";
		}
		Log.i(TAG, "分享url:" + url);
		return url;
	}

	/**
	 * Leaves mItem null, so every button in this dialog just dismisses it. The controller comes
	 * from the SDK factory rather than the application instance.
	 */
	public ShareDialog(Activity context) {
		super(context);
		this.mActivity = context;
		db = new ThreadCollectDB(mActivity);
		mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	}

	public ShareDialog(Activity context, ThreadDetail itemDetail,
			WebView mWeb, String type, String fwcategoryID) {
		super(context, R.style.MessageDialog);
		this.mActivity = context;
		this.type = type;
		this.categoryID = fwcategoryID;
		db = new ThreadCollectDB(mActivity);
		mItem = itemDetail;

		// Without an item, mCollectThread keeps its default values.
		if(mItem!=null){
			mCollectThread.setThreadID(mItem.getThreadID());
			mCollectThread.setTitle(mItem.getTitle());
			mCollectThread.setAuthorName(mItem.getAuthorName());
			mCollectThread.setAuthorID(mItem.getAuthorID());
			mCollectThread.setPublishDate(mItem.getPublishDate());
			mCollectThread.setIsAttachment(mItem.getIsAttachment());
			mCollectThread.setViewCount(mItem.getViewCount());
			mCollectThread.setPostCount(mItem.getPostCount());
			mCollectThread.setIsLocked(mItem.getIsLocked());
			mCollectThread.setIsSticky(mItem.getIsSticky());
			mCollectThread.setIsValued(mItem.getIsValued());
			mCollectThread.setValueLevel(mItem.getValueLevel());
			mCollectThread.setIsOrigin(mItem.getIsOrigin());
			mCollectThread.setImgURL(mItem.getImgURL());
		}
		

		setCanceledOnTouchOutside(true);
		// The default text and image set next stay on the shared controller for the Sina, Tencent
		// Weibo and email paths.
		mController = TieXueAndroidApplication.umSocialService_Share;
		// 设置分享的资源
		setShareContent();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pop_window_news_share_action);

		btnCancel = (Button) findViewById(R.id.more_action_cancel_btn);
		textViewCollect = (TextView) findViewById(R.id.action_collect);
		
		hasCollected = false;
		// Looked up by thread id; when the thread is already saved, the collect button is
		// relabelled "取消保存" with the unfavourite icon, and a click will delete it.
		hasCollected = db.isThreadCollected(mCollectThread.getThreadID());
		if(hasCollected){
			textViewCollect.setText("取消保存");
			textViewCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.unfav_popover, 0, 0);
		}
		
		textViewShareWeixinFriend = (TextView) findViewById(R.id.action_share_weixin_friend);
		textViewShareWeixinQuanzi = (TextView) findViewById(R.id.action_share_weixin_quanzi);
		textViewShareQQ = (TextView) findViewById(R.id.action_share_qq_friend);
		textViewQzone = (TextView) findViewById(R.id.action_share_qzone);
		textViewSina = (TextView) findViewById(R.id.action_share_sina);
		textViewTencentWeibo = (TextView) findViewById(R.id.action_share_tencent_weibo);
		textViewSMS = (TextView) findViewById(R.id.action_share_sms);
		textViewEmail = (TextView) findViewById(R.id.action_share_email);

		btnCancel.setOnClickListener(this);
		textViewShareWeixinFriend.setOnClickListener(this);
		textViewShareWeixinQuanzi.setOnClickListener(this);
		textViewShareQQ.setOnClickListener(this);
		textViewQzone.setOnClickListener(this);
		textViewSina.setOnClickListener(this);
		textViewTencentWeibo.setOnClickListener(this);
		textViewSMS.setOnClickListener(this);
		textViewEmail.setOnClickListener(this);
		textViewCollect = (TextView) findViewById(R.id.action_collect);
		textViewCollect.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		// Guards every action below, since each one reads mItem.
		if (mItem == null) {
			dismiss();
			return;
		}
		// Each share case first writes platform-specific content to the shared controller, then
		// posts to the matching SHARE_MEDIA. The string tag passed to postShare only controls
		// error toasts.
		switch (v.getId()) {
		case R.id.more_action_cancel_btn:
			dismiss();
			break;
		case R.id.action_share_weixin_friend:
			// 设置分享到微信好友的资源
			setShareContent_Weixin();
			postShare(SHARE_MEDIA.WEIXIN,"weixin");
			break;
		case R.id.action_share_weixin_quanzi:
			// 设置分享到微信朋友圈的资源
			setShareContent_WxPy();
			postShare(SHARE_MEDIA.WEIXIN_CIRCLE,"wxpy");
			break;
		case R.id.action_share_qq_friend:
			// 设置QQ 好友资源
			setShareContent_QQ();
			postShare(SHARE_MEDIA.QQ,"qq");
			break;
		case R.id.action_share_qzone:
			// 设置QQ 空间资源
			setShareContent_Qzone();
			postShare(SHARE_MEDIA.QZONE,"qzone");
			break;
		case R.id.action_share_sina:
			setShareContent();
			postShare(SHARE_MEDIA.SINA,"sina");
			break;
		case R.id.action_share_tencent_weibo:
			setShareContent();
			postShare(SHARE_MEDIA.TENCENT,"tencentweibo");
			break;
		case R.id.action_share_sms:
			// Opens the SMS composer with no recipient; the body is the title, a colon, then the
			// share URL.
			Intent localIntent = new Intent("android.intent.action.SENDTO",Uri.parse("smsto:"));
			localIntent.putExtra("sms_body", mItem.getTitle() + ":" + getShareUrl(mCollectThread.getThreadID()));
			mActivity.startActivity(localIntent);
			break;
		case R.id.action_share_email:
			// 添加邮件分享
			EmailHandler handler = new EmailHandler();
			// The email handler is registered on each click, and the generic content is reset
			// before shareEmail opens the mail flow.
			handler.addToSocialSDK();
			setShareContent();
			mController.shareEmail(mActivity);
			break;
		case R.id.action_collect:
			try{
				// Toggles the saved state. Adding stores the thread's JSON and shows a toast,
				// deleting is silent, and any exception is only printed.
				if(hasCollected){
					db.deleteThread(mCollectThread.getThreadID());
				}else{
					db.add(mCollectThread.getThreadID(), mCollectThread.toJson().toString());
					Toast.makeText(mActivity, "保存成功", Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
		// Reached after every branch except the null-item return, so the dialog always closes
		// after one action.
		dismiss();
	}

	/**
	 * 分享到指定的平台</br>
	 * 
	 * 
	 * @param shareMedia
	 *            分享到的平台
	 * @param whichPlatForm
	 *            平台标识
	 */
	private void postShare(final SHARE_MEDIA shareMedia,final String whichPlatForm) {
		UserManager.getUserManager(mActivity).getUser();
		// The result arrives asynchronously in onComplete after the dialog has already been
		// dismissed; toasts use mActivity, not the dialog.
		mController.postShare(mActivity, shareMedia, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				Log.v(TAG,"分享onComplete.eCode="+eCode);
				// 200 is treated as success.
				if (eCode == 200) {
					ToastUtil.showShortToast(mActivity, "分享成功");
				} else if (eCode != 40000 || !"qq".equals(whichPlatForm) && !"qzone".equals(whichPlatForm)) {
					// QQ、QQ空间返回40000时不提示
					String defaultTip = "";
					// -101 appends a "not authorised" hint to the failure message.
					if (eCode == -101) {
						defaultTip = "没有授权";
					}
					ToastUtil.showShortToast(mActivity, "分享失败[" + eCode + "] "
							+ defaultTip);
				}
			}
		});
	}

	private void setShareContent() {
		// Only fills the controller when there is an item; otherwise the controller keeps whatever
		// content it already holds.
		if(mItem==null){
			return;
		}
		String contentUrlString= getShareUrl(mCollectThread.getThreadID());
		String mTitle = mCollectThread.getTitle();
		// Titles longer than 80 characters become the first 70 plus " ...". An 85-character title
		// becomes 74 characters, while one of exactly 80 is kept whole.
		if(mTitle.length()>80){
			mTitle=mTitle.substring(0, 70)+" ...";
		}
		// The text is the title, a newline, the link, then a "shared from @app name client"
		// suffix.
		String mTextContent = mTitle + "\n" + contentUrlString + " (分享来自@"+mActivity.getResources().getString(R.string.app_name)+"客户端)";
		mController.setShareContent(mTextContent);
		// Uses the first body image URL; when there is none, the app icon bitmap is attached
		// instead.
		String imageUrl = getContentImg(mItem.getContentList());
		if(!imageUrl.equals("")){
			mController.setShareMedia(new UMImage(mActivity, imageUrl));
		}else{
			mController.setShareMedia(new UMImage(mActivity, BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.icon)));
		}
	}

	
	/**
	 * Scans the entries in order and returns the first non-null, non-empty image URL, or "" when
	 * no entry has one.
	 */
	private String getContentImg(List<ImgAndTxtEntity> list){
		String ImgUrl="";
		for(ImgAndTxtEntity imgtxt:list){
			if(imgtxt.getImg()!=null && !imgtxt.getImg().equals("")){
				ImgUrl=imgtxt.getImg();
				break;
			}
		}
		return ImgUrl;
	}

	private void setShareContent_Weixin() {
		// The WeChat, Moments, QQ and Qzone builders below read mItem directly, so onClick's null
		// check must run first.
		String contentUrlString= getShareUrl(mItem.getThreadID());
		String mTitle = mItem.getTitle();
		String mTextContent;
		if(mTitle.length()>80){
			mTitle=mTitle.substring(0, 70)+" ...";
			mTextContent = mTitle + "\n" + contentUrlString + " (分享来自@"+mActivity.getResources().getString(R.string.app_name)+")";
		}else{
			mTextContent = mTitle + "\n" + contentUrlString + " (分享来自@"+mActivity.getResources().getString(R.string.app_name)+")";
		}
		
		// The WeChat handler is registered with the app id from CommonUtil before the content is
		// built.
		UMWXHandler wxHandler = new UMWXHandler(mActivity,CommonUtil.getThirdKey(mActivity).getWxappid());
		wxHandler.addToSocialSDK();
		
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(mTextContent);
		weixinContent.setTitle(mTitle);
		weixinContent.setTargetUrl(contentUrlString);
		String imageUrl = getContentImg(mItem.getContentList());
		if(!imageUrl.equals("")){
			weixinContent.setShareMedia(new UMImage(mActivity, imageUrl));
		}else{
			weixinContent.setShareMedia(new UMImage(mActivity, BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.icon)));
		}
		
		// The WeiXinShareContent object replaces the controller's media, so its title, link and
		// image are what WEIXIN receives.
		mController.setShareMedia(weixinContent);
	}

	private void setShareContent_WxPy() {
		String contentUrlString= getShareUrl(mItem.getThreadID());
		String mTitle = mItem.getTitle();
		String mTextContent;
		if(mTitle.length()>80){
			mTitle=mTitle.substring(0, 70)+" ...";
			mTextContent = mTitle + "\n" + contentUrlString + " (分享来自@"+mActivity.getResources().getString(R.string.app_name)+")";
		}else{
			mTextContent = mTitle + "\n" + contentUrlString + " (分享来自@"+mActivity.getResources().getString(R.string.app_name)+")";
		}
		// The Moments path also overwrites the controller's plain text, which later Sina, Tencent
		// or email shares regenerate anyway through setShareContent.
		mController.setShareContent(mTextContent);
		
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, CommonUtil.getThirdKey(mActivity).getWxappid());
		// Setting the handler to circle mode routes this registration to WeChat Moments rather
		// than a friend chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 支持微信朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		
		circleMedia.setShareContent(mTextContent);
		circleMedia.setTitle(mTitle);
		String imageUrl = getContentImg(mItem.getContentList());
		if(!imageUrl.equals("")){
			circleMedia.setShareMedia(new UMImage(mActivity, imageUrl));
		}else{
			circleMedia.setShareMedia(new UMImage(mActivity, BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.icon)));
		}
		// The target URL makes the Moments post link to the thread page.
		circleMedia.setTargetUrl(contentUrlString);
		mController.setShareMedia(circleMedia);
	}

	private void setShareContent_QQ() {
		String contentUrlString= getShareUrl(mItem.getThreadID());
		String mTitle = mItem.getTitle();
		String mTextContent;
		if(mTitle.length()>80){
			mTitle=mTitle.substring(0, 70)+" ...";
			mTextContent = mTitle + "\n" + contentUrlString + " (分享来自@"+mActivity.getResources().getString(R.string.app_name)+")";
		}else{
			mTextContent = mTitle + "\n" + contentUrlString + " (分享来自@"+mActivity.getResources().getString(R.string.app_name)+")";
		}
		// The QQ handler is registered on each click before the QQShareContent is built.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(mTextContent);
		qqShareContent.setTitle(mTitle);
		String imageUrl = getContentImg(mItem.getContentList());
		if(!imageUrl.equals("")){
			qqShareContent.setShareMedia(new UMImage(mActivity, imageUrl));
		}else{
			qqShareContent.setShareMedia(new UMImage(mActivity, BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.icon)));
		}
		qqShareContent.setTargetUrl(contentUrlString);
		mController.setShareMedia(qqShareContent);
	}

	private void setShareContent_Qzone() {
		String contentUrlString= getShareUrl(mItem.getThreadID());
		
		String mTitle = mItem.getTitle();
		String mTextContent;
		if(mTitle.length()>80){
			mTitle=mTitle.substring(0, 70)+" ...";
			mTextContent = mTitle + "\n" + contentUrlString + " (分享来自@"+mActivity.getResources().getString(R.string.app_name)+")";
		}else{
			mTextContent = mTitle + "\n" + contentUrlString + " (分享来自@"+mActivity.getResources().getString(R.string.app_name)+")";
		}
		
		// The Qzone handler takes the same id and key arguments as the QQ handler above.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(mTextContent);
		qzone.setTargetUrl(contentUrlString);
		qzone.setTitle(mTitle);
		String imageUrl = getContentImg(mItem.getContentList());
		if(!imageUrl.equals("")){
			qzone.setShareMedia(new UMImage(mActivity, imageUrl));
		}else{
			qzone.setShareMedia(new UMImage(mActivity, BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.icon)));
		}
		
		// As with the other builders, the content object is set as the controller's media so that
		// the following postShare picks it up.
		mController.setShareMedia(qzone);
	}

}
