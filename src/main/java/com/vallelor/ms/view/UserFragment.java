package com.vallelor.ms.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.db.biz.ThreadHistoryDB;
import com.vallelor.ms.dialog.DialogConfirm;
import com.vallelor.ms.dialog.DialogProgress;
import com.vallelor.ms.dialog.DialogSetWord;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseFragment;
import com.vallelor.ms.widget.SlipButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class UserFragment extends BaseFragment{
	
	DialogProgress mUpdateDialog;
	LinearLayout mUserInfo;
	TextView mUserNameText;
	public TextView mMsgMyCount, mMsgSystemCount;
	public TextView mNoticeReplyCount, mNoticeAboutMeCount,
			mNoticeNewThreadCount;

	private TextView mSetting_wordsize_chose; // 字体大小设置上显示的当前选择
	
	private TextView setting_update_ver_textview;
	LinearLayout logoutLayout;
	Button logoutButton;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_user, container, false);
		this.initView(view);
		this.initUserData();
		return view;
	}
	
private void initView(View view){
		
		
		
		
		mActivity = this.getActivity();
		
		//用户信息
		mUserInfo = (LinearLayout) view.findViewById(R.id.personal_login_account);
		mUserNameText = (TextView) view.findViewById(R.id.user_login);
		
		// 私信
		mMsgMyCount = (TextView) view.findViewById(R.id.mymsgnum); // 我的私信
		mMsgSystemCount = (TextView) view.findViewById(R.id.systemmsgnum); // 系统私信
		mNoticeReplyCount = (TextView) view.findViewById(R.id.noticereplynum);//@回复数目
		mNoticeAboutMeCount = (TextView) view.findViewById(R.id.aboutmemenum);
		mNoticeNewThreadCount = (TextView) view.findViewById(R.id.notice_newthread_num);

		setting_update_ver_textview = (TextView) view.findViewById(R.id.setting_update_ver_textview);
		setting_update_ver_textview.setText("当前版本:"+TieXueAndroidApplication.getInstance().appVersionName);
		
		check_UM_update(); // 检测更新，显示新版本等
		
		//我的收藏
		LinearLayout mMyCollect = (LinearLayout) view.findViewById(R.id.mycollect);
		mMyCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(mActivity).gotoMyCollectActivity();
			}
		});
		
		//我发表的贴子
		LinearLayout mMyPostThread = (LinearLayout)view.findViewById(R.id.mypost);
		mMyPostThread.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(mActivity).gotoMyPostActivity();
			}
		});
		
		// 我参与的贴子
		LinearLayout mMyReplyThread = (LinearLayout) view.findViewById(R.id.myreply);
		mMyReplyThread.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(mActivity).gotoMyReplyActivity();
			}
		});

		// 朋友
		RelativeLayout mFriends = (RelativeLayout) view.findViewById(R.id.right_nav_other);
		mFriends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(mActivity).gotoMyFirendActivity();
			}
		});
		
		// 个性签名
		Button mSign = (Button) view.findViewById(R.id.mysign);
		mSign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(mActivity).gotoMySignActivity();
			}
		});
		
		// 个人私信
		RelativeLayout mMyMsg = (RelativeLayout) view.findViewById(R.id.right_nav_msg_my);
		mMyMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(mActivity).gotoMyMsgActivity();
			}
		});
		
		// 系统消息
		RelativeLayout mSysMsg = (RelativeLayout) view
				.findViewById(R.id.right_nav_msg_sys);
		mSysMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ActivityJumpControl.getInstance(mActivity).gotoSysMsgActivity();
			}
		});

		// @消息
		RelativeLayout mReplyNotice = (RelativeLayout) view
				.findViewById(R.id.right_nav_notice_reply);
		mReplyNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ActivityJumpControl.getInstance(mActivity).gotoNoticeReplyActivity();
			}
		});

		// 相关我的
		RelativeLayout mAboutNotice = (RelativeLayout) view
				.findViewById(R.id.right_nav_notice);
		mAboutNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ActivityJumpControl.getInstance(mActivity).gotoNoticeAboutMeActivity();
			}
		});

		// 新帖子
		RelativeLayout mNewThreadNotice = (RelativeLayout) view
				.findViewById(R.id.right_nav_notice_newthread);
		mNewThreadNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(mActivity).gotoNoticeNewThreadActivity();
			}
		});
		LinearLayout other = (LinearLayout)view.findViewById(R.id.other);
		other.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(mActivity).gotoOtherBingActivity();
				
			}
		});
		logoutLayout = (LinearLayout)view.findViewById(R.id.personal_logout_layout);
		logoutButton = (Button)view.findViewById(R.id.personal_logout_button);
		logoutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogConfirm confirm = new DialogConfirm(mActivity, "退出", "确定退出登录?");
				confirm.setClickListener(new DialogConfirm.ClickHandler() {

					@Override
					public void onOkClick() {
						UserManager.getUserManager(mActivity).cancelUser();
						initUserData();
						//发送广播，提醒应用提醒数字清空
						Intent intent = new Intent("com.vallelor.ms.action.APP_NOTICE");
						intent.putExtra("noticeCount", 0);
						intent.putExtra("msgCount", 0);
						mActivity.sendBroadcast(intent);
					}

					@Override
					public void onCancelClick() {

					}
				});
				confirm.show();
			}
		});
		
		
		// 清除缓存
				LinearLayout mSettingCache = (LinearLayout) view
						.findViewById(R.id.settcache);
				mSettingCache.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(mActivity)
								.setTitle(R.string.alert_operation)
								.setMessage("是否确认清除所有本地缓存内容？")

								.setPositiveButton(R.string.alert_confirm,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// 点击“确认”后的操作
												dialog.dismiss();
												try {
													ThreadHistoryDB itdb = new ThreadHistoryDB(
															mActivity);
													itdb.clearThread();
													ImageLoader.getInstance().getDiscCache().clear();
												} catch (Exception e) {
												}
												Toast.makeText(mActivity,
														"已清空缓存", Toast.LENGTH_SHORT).show();
											}
										})
								.setNegativeButton(R.string.alert_cancel,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// 点击“取消”后关闭对话框
												dialog.dismiss();
											}
										}).show();
					}
				});

		// 关于
		LinearLayout mSettingAbout = (LinearLayout) view
				.findViewById(R.id.settabout);
		mSettingAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(mActivity).gotoAboutActivity();
			}
		});

		// 更多APP
		LinearLayout mSettingMoreApp = (LinearLayout) view
				.findViewById(R.id.settmoreapp);
		mSettingMoreApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(mActivity).gotoMoreAppActivity();
			}
		});
		
		// 字体大小
		LinearLayout mSettingWord = (LinearLayout) view
				.findViewById(R.id.settingword);
		mSettingWord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogSetWord setword = new DialogSetWord(mActivity,
						"字体大小");
				setword.setClickListener(new DialogSetWord.SetClickHandler() {

					@Override
					public void onOkClick() {
						int wordsizeshow = UserManager.getUserManager(mActivity)
								.getUserSettingWordSize();
						if (wordsizeshow == 3) {
							mSetting_wordsize_chose.setText("小");
						} else if (wordsizeshow == 2) {
							mSetting_wordsize_chose.setText("中");
						} else if (wordsizeshow == 1) {
							mSetting_wordsize_chose.setText("大");
						} else {
							mSetting_wordsize_chose.setText("中");
						}

					}

					@Override
					public void onCancelClick() {

					}
				});
				setword.show();
			}
		});
		// 字体大小显示当前设置
		mSetting_wordsize_chose = (TextView) view
				.findViewById(R.id.setting_wordsize_chose);
		int wordsizeshow = UserManager.getUserManager(mActivity)
				.getUserSettingWordSize();
		if (wordsizeshow == 3) {
			mSetting_wordsize_chose.setText("小");
		} else if (wordsizeshow == 2) {
			mSetting_wordsize_chose.setText("中");
		} else if (wordsizeshow == 1) {
			mSetting_wordsize_chose.setText("大");
		} else {
			mSetting_wordsize_chose.setText("中");
		}

		// 更新
		LinearLayout mSettingUpdate = (LinearLayout) view
				.findViewById(R.id.settupdate);
		mSettingUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

						mUpdateDialog = new DialogProgress(mActivity);
						mUpdateDialog.setCancelable(false);
						mUpdateDialog.setMessage("检查中...");
						mUpdateDialog.setCancelable(true);
						mUpdateDialog.setCanceledOnTouchOutside(true);
						mUpdateDialog.show();

						UM_update();

					}
				});
		LinearLayout mSettingFeelBack = (LinearLayout) view
				.findViewById(R.id.settfeelback);
		mSettingFeelBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 反馈帖
				ActivityJumpControl.getInstance(mActivity).gotoThreadReplyActivity(0, 8291109, "", null);
			}
		});
		final SlipButton mButtonOn = (SlipButton) view.findViewById(R.id.slipButton1); // 图片设置
		mButtonOn.setOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				UserManager.getUserManager(mActivity).setUserSettingImage(
						CheckState);
			}
		});
		// 显示当前图片设置
		if (UserManager.getUserManager(mActivity).getUserSettingImage()) {
			mButtonOn.setNowChoose(true);
		} else {
			mButtonOn.setNowChoose(false);
		}

		final SlipButton mButtonNight = (SlipButton) view
				.findViewById(R.id.slipButton2); // 夜间模式
		mButtonNight.setOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				UserManager.getUserManager(mActivity).setUserSettingNight(
						CheckState);

				WindowManager.LayoutParams lp;
				float defaultvalue = 0.6f;
				if (CheckState) {
					mButtonNight.setNowChoose(true);
					lp = mActivity.getWindow().getAttributes();
					lp.screenBrightness = 0.09f;
					mActivity.getWindow().setAttributes(lp);
				} else {
					try {
						// 系统亮度为0-255，窗口亮度为0-1
						defaultvalue = android.provider.Settings.System.getFloat(
								mActivity.getContentResolver(),
								android.provider.Settings.System.SCREEN_BRIGHTNESS) / 255f;
					} catch (Settings.SettingNotFoundException e) {
						e.printStackTrace();
					}
					lp = mActivity.getWindow().getAttributes();
					lp.screenBrightness = defaultvalue;
					mActivity.getWindow().setAttributes(lp);
				}

			}
		});
		WindowManager.LayoutParams lp;
		// 设置夜间模式
		if (UserManager.getUserManager(mActivity).getUserSettingNight()) {
			mButtonNight.setNowChoose(true);
			lp = mActivity.getWindow().getAttributes();
			lp.screenBrightness = 0.09f;
			mActivity.getWindow().setAttributes(lp);
		} else {
			mButtonNight.setNowChoose(false);
			float defaultvalue = 0.6f;
			try {
				// 系统亮度为0-255，窗口亮度为0-1
				defaultvalue = android.provider.Settings.System.getFloat(
						mActivity.getContentResolver(),
						android.provider.Settings.System.SCREEN_BRIGHTNESS) / 255f;
			} catch (Settings.SettingNotFoundException e1) {
				e1.printStackTrace();
			}
			lp = mActivity.getWindow().getAttributes();
			lp.screenBrightness = defaultvalue;
			mActivity.getWindow().setAttributes(lp);
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();

		show();

	}

	private void show() {

		if (TieXueAndroidApplication.settingWantsRefresh) { // setting部分需要重新加载内容
			
			
			//重新判断用户登录状态和显示
			 this.initUserData();
			
			
			TieXueAndroidApplication.settingWantsRefresh = false;
		}

	}

	private void UM_update() {
		UmengUpdateAgent.setUpdateOnlyWifi(false); // 非Wi-Fi网络下也检查更新
		UmengUpdateAgent.update(mActivity);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(mActivity, updateInfo);
					
					break;
				case 1: // has no update
					Toast.makeText(mActivity, "没有更新", Toast.LENGTH_SHORT).show();
					break;
				case 2: // none wifi
					Toast.makeText(mActivity, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(mActivity, "超时", Toast.LENGTH_SHORT).show();
					break;
				}
				mUpdateDialog.dismiss();
			}
		});
	}
	private void check_UM_update() {
		UmengUpdateAgent.setUpdateOnlyWifi(false); // 非Wi-Fi网络下也检查更新
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					setting_update_ver_textview
							.setText("当前版本:"+TieXueAndroidApplication.getInstance().appVersionName+"(最新版本:" + updateInfo.version+")");
					break;
				case 1: // has no update
					setting_update_ver_textview
							.setText("当前版本:"+TieXueAndroidApplication.getInstance().appVersionName+"(已最新)");
					break;
					default:break;
				}

			}
		});
		UmengUpdateAgent.update(mActivity);
	}
	
	private void initUserData() {

		User mUser = UserManager.getUserManager(mActivity).getUser();
		if (mUser != null) {
			mUserNameText.setText(mUser.getUserName());
			logoutLayout.setVisibility(View.VISIBLE);

			// 显示消息提醒
			if (TieXueAndroidApplication.mMsgMyCount > 0) {
				if(mMsgMyCount != null ) {
					mMsgMyCount.setText(String.valueOf(TieXueAndroidApplication.mMsgMyCount));
					mMsgMyCount.setVisibility(View.VISIBLE);
				}
				
			} else {
				if(mMsgMyCount != null) {
					mMsgMyCount.setText("");
					mMsgMyCount.setVisibility(View.GONE);
				}
				
			}
			if (TieXueAndroidApplication.mMsgSysCount > 0) {
				if(mMsgSystemCount != null) {
					mMsgSystemCount.setText(String.valueOf(TieXueAndroidApplication.mMsgSysCount));
					mMsgSystemCount.setVisibility(View.VISIBLE);
				}
				
			} else {
				if(mMsgSystemCount != null) {
					mMsgSystemCount.setText("");
					mMsgSystemCount.setVisibility(View.GONE);
				}
				
			}

			if (TieXueAndroidApplication.mNoticeReplyCount > 0) {
				mNoticeReplyCount.setText(String
						.valueOf(TieXueAndroidApplication.mNoticeReplyCount));
				mNoticeReplyCount.setVisibility(View.VISIBLE);
			} else {
				mNoticeReplyCount.setText("");
				mNoticeReplyCount.setVisibility(View.GONE);
			}

			if (TieXueAndroidApplication.mNoticeAboutMeCount > 0) {
				mNoticeAboutMeCount.setText(String
						.valueOf(TieXueAndroidApplication.mNoticeAboutMeCount));
				mNoticeAboutMeCount.setVisibility(View.VISIBLE);
			} else {
				mNoticeAboutMeCount.setText("");
				mNoticeAboutMeCount.setVisibility(View.GONE);
			}

			if (TieXueAndroidApplication.mNoticeNewTHreadCount > 0) {
				mNoticeNewThreadCount
						.setText(String
								.valueOf(TieXueAndroidApplication.mNoticeNewTHreadCount));
				mNoticeNewThreadCount.setVisibility(View.VISIBLE);
			} else {
				mNoticeNewThreadCount.setText("");
				mNoticeNewThreadCount.setVisibility(View.GONE);
			}

			// 已登录时点击用户信息无操作
			mUserInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		} else {
			mUserNameText.setText("点击登录");
			logoutLayout.setVisibility(View.INVISIBLE);
			mMsgMyCount.setText("");
			mMsgMyCount.setVisibility(View.GONE);
			mMsgSystemCount.setText("");
			mMsgSystemCount.setVisibility(View.GONE);
			mNoticeReplyCount.setText("");
			mNoticeReplyCount.setVisibility(View.GONE);
			mNoticeAboutMeCount.setText("");
			mNoticeAboutMeCount.setVisibility(View.GONE);
			mNoticeNewThreadCount.setText("");
			mNoticeNewThreadCount.setVisibility(View.GONE);

			// 设置点击事件
			mUserInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					//直接跳转到登录界面
					ActivityJumpControl.getInstance(mActivity).gotoUserLoginActivity();
					
					
					
				}
			});
		}

	}
	@Override
	public String getFragmentTag() {
		return "UserFragment";
	}
}
