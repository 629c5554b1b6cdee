/*
 * Shows a dialog of share targets and sends a fixed app-promotion message, the app's share URL and
 * its icon through the Umeng social SDK. The constructor gets the UMSocialService and loads
 * default text-plus-link content. In onClick, each social target first rewrites the controller's
 * share content for that platform, then calls postShare, whose callback shows a toast with the
 * outcome. SMS goes through an Android SENDTO intent instead, and email goes through the SDK's
 * email handler. Every click, handled or not, ends by dismissing the dialog.
 */
package com.vallelor.ms.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.db.biz.ThreadCollectDB;
import com.vallelor.ms.model.bbsEntity.ImgAndTxtEntity;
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

public class ShareAppDialog extends Dialog implements View.OnClickListener {
	private Button btnCancel;
	private Activity mActivity;
	private TextView textViewShareWeixinFriend,textViewShareWeixinQuanzi,//微信相关分享
			textViewShareQQ,textViewQzone,//QQ相关分享
			textViewSina,//新浪微博
			textViewTencentWeibo,//腾讯微博
			textViewSMS,//短信分享
			textViewEmail;//邮箱
	ThreadCollectDB db;
	/**
	 * One controller is shared by all targets, and each setShareContent_* call overwrites its
	 * media, so content must be set just before the matching post.
	 */
	private UMSocialService mController;

	public ShareAppDialog(Activity context) {
		super(context);
		mActivity = context;
		// Must run before the content view is set in onCreate, which is why it sits in the
		// constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示标题
		mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		// Loads the default content up front. The Sina, Tencent Weibo and email branches reload it
		// because other branches may have replaced the media.
		setShareContent();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_window_news_share_action);
		btnCancel = (Button) findViewById(R.id.more_action_cancel_btn);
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
		
	}
	

	/**
	 * Posts whatever content the controller currently holds to platform; whichPlatForm only
	 * decides which error codes stay silent.
	 */
	private void postShare(SHARE_MEDIA platform, final String whichPlatForm) {
		UserManager.getUserManager(mActivity).getUser();
		mController.postShare(mActivity, platform, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				Log.v("ShareAppDialog", "分享onComplete.eCode="+eCode);
				// Example: eCode 200 shows a success toast; 40000 from qq or qzone shows nothing;
				// -101 shows a failure toast with the not-authorised text; any other code, such as
				// 40000 from sina, shows a failure toast with only the code.
				if (eCode == 200) {
					ToastUtil.showShortToast(mActivity, "分享成功");
					
				} else if(eCode==40000
						&&("qq".equals(whichPlatForm)||"qzone".equals(whichPlatForm))){
					
				}  else{
					String eMsg = "";
					if(eCode==-101){
						eMsg="没有授权";
					}
					ToastUtil.showShortToast(mActivity, "分享失败["+eCode+"] "+eMsg);
				}
				
			}

			
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.more_action_cancel_btn) {
			dismiss();
		} else if (id == R.id.action_share_weixin_friend) {//微信好友
			// Each social branch pairs a content setter with its SHARE_MEDIA value; Sina and
			// Tencent Weibo reuse the default content.
			setShareContent_Weixin();
			postShare(SHARE_MEDIA.WEIXIN, "weixin");
		} else if (id == R.id.action_share_weixin_quanzi) {//微信朋友圈
			setShareContent_WxPy();
			postShare(SHARE_MEDIA.WEIXIN_CIRCLE, "wxpy");
		} else if (id == R.id.action_share_qq_friend) {//QQ好友
			setShareContent_QQ();
			postShare(SHARE_MEDIA.QQ, "qq");
		} else if (id == R.id.action_share_qzone) {//QQ空间
			setShareContent_Qzone();
			postShare(SHARE_MEDIA.QZONE, "qzone");
		} else if (id == R.id.action_share_sina) {//新浪微博
			setShareContent();
			postShare(SHARE_MEDIA.SINA, "sina");
		} else if (id == R.id.action_share_tencent_weibo) {//腾讯微博
			setShareContent();
			postShare(SHARE_MEDIA.TENCENT, "tencentweibo");
		} else if (id == R.id.action_share_sms) {//短信
			// Opens the SMS composer with no recipient and the share URL as the message body. It
			// bypasses the SDK, so no result toast follows.
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"));
			sendIntent.putExtra("sms_body",CommonUtil.getThirdKey(mActivity).getShareappurl());//信息的内容
		    mActivity.startActivity(sendIntent);
		} else if (id == R.id.action_share_email) {//邮箱
			// Registers a new email handler on every click before the content is set and the email
			// share starts.
			EmailHandler emailHandler = new EmailHandler();  
			emailHandler.addToSocialSDK();
			setShareContent();
			mController.shareEmail(mActivity);
		}
		// Runs after every branch, so the dialog closes as soon as a share is started.
		dismiss();
	}
	
	private void setShareContent() {
		// Builds the text as the promotion string, a newline, then the share URL, and attaches the
		// app icon decoded from resources as the image.
		String contentUrlString = CommonUtil.getThirdKey(mActivity).getShareappurl();
		String mTextContent = mActivity.getResources().getString(R.string.app_share);
		// 设置分享文字
		mController.setShareContent(mTextContent+"\n"+contentUrlString);
		// 设置分享图片
		mController.setShareMedia(new UMImage(mActivity,
				BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.icon)));
		
	}
	
	/**
	 * Returns the img of the first entry whose img is neither null nor empty, or an empty string
	 * when no entry has one; a null list throws NullPointerException.
	 */
	private String getContentImg(List<ImgAndTxtEntity> list){
		
		String ImgUrl="";
			for(ImgAndTxtEntity imgtxt:list){
				 if( imgtxt.getImg()!=null && !imgtxt.getImg().equals("")){
					 ImgUrl=imgtxt.getImg();
					 break;
				 }
		}
		return ImgUrl;
	}
	
	private void setShareContent_Weixin() {//微信
		String contentUrlString = CommonUtil.getThirdKey(mActivity).getShareappurl();
		String mTextContent = mActivity.getResources().getString(R.string.app_share);
		//添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(mActivity,CommonUtil.getThirdKey(mActivity).getWxappid());
		wxHandler.addToSocialSDK();
		// 微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享文字
		weixinContent.setShareContent(mTextContent);
		// 设置title
		weixinContent.setTitle(mActivity.getResources().getString(R.string.app_name));
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(contentUrlString);
		// 设置分享图片
		weixinContent.setShareMedia(new UMImage(mActivity, BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.icon)));
		
		// Friend shares carry text, an app-name title, the target URL and the icon image in one
		// WeiXinShareContent, which replaces the controller's media.
		mController.setShareMedia(weixinContent);
		
	}
	
	private void setShareContent_WxPy(){//微信朋友圈
		String contentUrlString = CommonUtil.getThirdKey(mActivity).getShareappurl();
		String mTitle=mActivity.getResources().getString(R.string.app_name);
		String mTextContent = mActivity.getResources().getString(R.string.app_share);
		// 设置分享文字
		mController.setShareContent(mTextContent);
		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity,CommonUtil.getThirdKey(mActivity).getWxappid());
		// setToCircle(true) marks this handler for the Weixin circle rather than for friends;
		// otherwise it matches the friend handler.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 支持微信朋友圈 
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(mTextContent);
		circleMedia.setTitle(mTitle);
		// 设置分享图片
		circleMedia.setShareMedia(new UMImage(mActivity, BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.icon)));
		circleMedia.setTargetUrl(contentUrlString);  
		mController.setShareMedia(circleMedia);
	}
	
	private void setShareContent_QQ(){//QQ好友
		String contentUrlString = CommonUtil.getThirdKey(mActivity).getShareappurl();
		String mTitle=mActivity.getResources().getString(R.string.app_name);
		String mTextContent = mActivity.getResources().getString(R.string.app_share);
		// 设置分享到QQ
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		QQShareContent qqShareContent = new QQShareContent();
		// 设置分享文字
		qqShareContent.setShareContent(mTextContent);
		// 设置分享title
		qqShareContent.setTitle(mTitle);
		// 设置分享图片
		qqShareContent.setShareMedia(new UMImage(mActivity, BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.icon)));
		// 设置点击分享内容的跳转链接
		qqShareContent.setTargetUrl(contentUrlString);
		
		mController.setShareMedia(qqShareContent);
		
	}
	
	private void setShareContent_Qzone(){//QQ空间
		String contentUrlString = CommonUtil.getThirdKey(mActivity).getShareappurl();
		String mTitle=mActivity.getResources().getString(R.string.app_name);
		String mTextContent = mActivity.getResources().getString(R.string.app_share);
		// 设置QQ空间
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		// Carries the same text, title, link and icon as the QQ content, but in the QZone content
		// type.
		QZoneShareContent qzone = new QZoneShareContent();
		//设置分享文字
		qzone.setShareContent(mTextContent);
		//设置点击消息的跳转URL
		qzone.setTargetUrl(contentUrlString);
		//设置分享内容的标题
		qzone.setTitle(mTitle);
		//设置分享图片
		qzone.setShareMedia(new UMImage(mActivity, BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.icon)));
		mController.setShareMedia(qzone);
		
	}
}
