package com.dalnolia.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.ScrollFragmentPagerAdapter;
import com.vallelor.ms.assistant.AppManager;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.dao.UserDao;
import com.vallelor.ms.model.ChannelEntity;
import com.vallelor.ms.model.userEntity.Notice;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.titlebar.AppApplication;
import com.vallelor.ms.titlebar.ChannelItem;
import com.vallelor.ms.titlebar.ChannelManage;
import com.vallelor.ms.ui.base.BaseFragment;
import com.vallelor.ms.ui.base.BaseFragmentActivity;
import com.vallelor.ms.ui.base.LeftMainMenuFragment;
import com.vallelor.ms.utils.JsonPaser;
import com.vallelor.ms.view.CommonToolsFragment;
import com.vallelor.ms.view.NewsFragment;
import com.vallelor.ms.widget.MainViewPager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页
 * */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener{
	private final static String TAG = "MainActivity";

	public static final int TAB_Home = 0;
	public static final int TAB_Image = 1;
	public static final int TAB_Discuz = 2;
	public static final int TAB_User = 3;
	private RadioButton main_tab_home,main_tab_image,main_tab_discuz,main_tab_user;

	public MainViewPager viewPager;
	private List<ChannelItem> allChannelList = new ArrayList<ChannelItem>();
	public static TextView mNoticeCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_main);

		AppManager.getAppManager().addActivity(this);
		// umeng
		UM_update();
		initView();
		initData();
		getAllChannel();

		getUserNotice();

	}
	private void initView() {
		viewPager = (MainViewPager) findViewById(R.id.my_app_main_viewpager);
		main_tab_home = (RadioButton) findViewById(R.id.main_tab_home);
		main_tab_image = (RadioButton) findViewById(R.id.main_tab_image);
		main_tab_discuz = (RadioButton) findViewById(R.id.main_tab_discuz);
		main_tab_user = (RadioButton) findViewById(R.id.main_tab_user);

		main_tab_home.setOnClickListener(this);
		main_tab_image.setOnClickListener(this);
		main_tab_discuz.setOnClickListener(this);
		main_tab_user.setOnClickListener(this);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case TAB_Home:
					main_tab_home.setChecked(true);
					break;
				case TAB_Image:
					main_tab_image.setChecked(true);
					break;
				case TAB_Discuz:
					main_tab_discuz.setChecked(true);
					break;
				case TAB_User:
					main_tab_user.setChecked(true);
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void initData() {
		List<BaseFragment> mFragments = new ArrayList<BaseFragment>();
		LawMainFragment lawFragment = new LawMainFragment();
		NewsFragment newsFragment = new NewsFragment();
		CommonToolsFragment commonToolsFragment = new CommonToolsFragment();
		LeftMainMenuFragment userFragment = new LeftMainMenuFragment();
		mFragments
				.add(lawFragment);
		mFragments.add(newsFragment);
		mFragments.add(commonToolsFragment);
		mFragments.add(userFragment);

		ScrollFragmentPagerAdapter adapter = new ScrollFragmentPagerAdapter(getSupportFragmentManager());
		adapter.addFragment(mFragments);
		viewPager.setFragmentList(mFragments);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(TAB_Home);

		TieXueAndroidApplication.umSocialService_Share.getConfig().setSsoHandler(
				new SinaSsoHandler());
		TieXueAndroidApplication.umSocialService_Share.getConfig().setSsoHandler(
				new TencentWBSsoHandler());

	}

	private void getAllChannel() {
		// 用于存储已订阅的频道,默认获取sqlite中的所有频道
		allChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(
				AppApplication.getApp().getSQLHelper()).getAllChannel();

		final String url = "http://service.example/bbs/GetChannelList.aspx";
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "请求频道结果:" + response);
						List<ChannelEntity> clist = JsonPaser.getArrayDatas(
								ChannelEntity.class, response);
						/**删除重复***/
						for (int i=0; i<allChannelList.size(); i++) {
							ChannelItem userItem = allChannelList.get(i);
							int userid= userItem.getId();
							for (int j=0; j<clist.size(); j++) {
								ChannelEntity otherItem=clist.get(j);
								int otherid=Integer.valueOf(otherItem.getChannelID());
								if(userid==otherid)
									clist.remove(j);
							}
						}
						ChannelManage.defaultOtherChannels.clear();
						for (int i=0; i<clist.size(); i++) {
							ChannelEntity entity = clist.get(i);
							ChannelItem item=new ChannelItem(Integer.valueOf(entity.getChannelID()), entity.getChannelName(),
									i, 0);
							ChannelManage.defaultOtherChannels.add(item);
						}
						ChannelManage.getManage(
								AppApplication.getApp().getSQLHelper())
								.saveOtherChannel(
										ChannelManage.defaultOtherChannels);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, "请求频道失败:" + error.toString());
					}
				});
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}

	private void UM_update() {
		MobclickAgent.updateOnlineConfig(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);

		String upgrade_mode = MobclickAgent.getConfigParams(MainActivity.this,
				"upgrade_mode");
		if (TextUtils.isEmpty(upgrade_mode)) {
		} else {
			String[] upgrade_mode_array = upgrade_mode.split(";");
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.update(this);
			UmengUpdateAgent.forceUpdate(this);
			for (String mode : upgrade_mode_array) {
				String versionName = TieXueAndroidApplication.appVersionName;
				versionName = versionName + "f";
				if (mode.equals(versionName)) {
					UmengUpdateAgent
							.setUpdateListener(new UmengUpdateListener() {
								@Override
								public void onUpdateReturned(int updateStatus,
										UpdateResponse updateInfo) {
								}
							});

					UmengUpdateAgent
							.setDialogListener(new UmengDialogButtonListener() {
								@Override
								public void onClick(int status) {
									switch (status) {
									default:
										finish();
										break;
									case 5:
										break;
									}
								}
							});

					break;
				} else {
					UmengUpdateAgent
							.setUpdateListener(new UmengUpdateListener() {
								@Override
								public void onUpdateReturned(int updateStatus,
										UpdateResponse updateInfo) {
								}
							});
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDestroyed = true;
		mGetNoticeHandler.removeCallbacksAndMessages(null);

		AppManager.getAppManager().finishActivity(this);
	}

	private void getUserNotice() {
		String url = "https://service.example/msg/getmessagenum.aspx";
		User mUser = UserManager.getUserManager(this).getUser();
		if (mUser != null) {
			url = url + "?token=" + mUser.getUsertoken();
			JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET, url, null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(final JSONObject tj) {
					new Thread() {
						@Override
						public void run() {
							Message msg = new Message();
							try {
								String userToken = "";
								User nUser = UserManager.getUserManager(MainActivity.this).getUser();
								if (nUser != null) {
									userToken = nUser.getUsertoken();
								}
								if (!userToken.equals("")) {
									Notice notice = UserDao.GetNotice(tj);
									msg.what = 2;
									msg.obj = notice;
								} else
									msg.what = 0;
							} catch (Exception e) {
								e.printStackTrace();
								msg.what = -1;
							}
							mGetNoticeHandler.sendMessage(msg);
						}
					}.start();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mGetNoticeHandler.sendEmptyMessage(-1);
				}
			});
			request.setShouldCache(false);
			TieXueAndroidApplication.getInstance().mQueue.add(request);
		} else {
			mGetNoticeHandler.sendEmptyMessage(-1);
		}
	}

	private volatile boolean mDestroyed = false;

	private Handler mGetNoticeHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mDestroyed) {
				return;
			}
			if (msg.what == 1) {
				Notice notice = (Notice) msg.obj;
				if (notice != null) {
					Intent intent = new Intent("com.dalnolia.law.action.APP_NOTICE");
					intent.putExtra("noticeReplyCount", notice.getNoticeReplyCount());
					intent.putExtra("noticeAboutMeCount", notice.getNoticeAboutMeCount());
					intent.putExtra("noticeNewThreadCount", notice.getNoticeNewThreadCount());
					intent.putExtra("msgMyCount", notice.getMsgMyCount());
					intent.putExtra("msgSysCount", notice.getMsgSysCount());
					sendBroadcast(intent);
				}
			}

			if (msg.what == 2) {
				Notice notice = (Notice) msg.obj;
				if (notice != null) {
					Intent intent = new Intent("com.dalnolia.law.action.APP_NOTICE");
					intent.putExtra("noticeReplyCount", notice.getNoticeReplyCount());
					intent.putExtra("noticeAboutMeCount", notice.getNoticeAboutMeCount());
					intent.putExtra("noticeNewThreadCount", notice.getNoticeNewThreadCount());
					intent.putExtra("msgMyCount", notice.getMsgMyCount());
					intent.putExtra("msgSysCount", notice.getMsgSysCount());
					sendBroadcast(intent);
				}
			}

			new Thread() {
				public void run() {
					try {
						sleep(1000 * 60); // 每分钟
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (!mDestroyed) {
						foreachUserNotice();
					}
				}
			}.start();
		}
	};

	private void foreachUserNotice() {
		String url = "https://service.example/msg/getmessagenum.aspx";
		User mUser = UserManager.getUserManager(this).getUser();
		if (mUser != null) {
			url = url + "?token=" + mUser.getUsertoken();
			JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET, url, null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(final JSONObject tj) {
					new Thread() {
						@Override
						public void run() {
							Message msg = new Message();
							try {
								String userToken = "";
								User nUser = UserManager.getUserManager(MainActivity.this).getUser();
								if (nUser != null) {
									userToken = nUser.getUsertoken();
								}
								if (!userToken.equals("")) {
									Notice notice = UserDao.GetNotice(tj);
									msg.what = 1;
									msg.obj = notice;
								} else
									msg.what = 0;
							} catch (Exception e) {
								e.printStackTrace();
								msg.what = -1;
							}
							mGetNoticeHandler.sendMessage(msg);
						}
					}.start();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mGetNoticeHandler.sendEmptyMessage(-1);
				}
			});
			request.setShouldCache(false);
			TieXueAndroidApplication.getInstance().mQueue.add(request);
		} else {
			mGetNoticeHandler.sendEmptyMessage(-1);
		}
	}

	// --------------------------------------------------

	/**
	 * Global Key Listener
	 * 
	 * @param keyCode
	 * @param event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		case KeyEvent.KEYCODE_BACK: {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出法律法规大全", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				AppManager.getAppManager().AppExit(this);
			}
		}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private long exitTime = 0;

	// -------------------------------------------------

	/***************************************************************************
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_tab_home:
				viewPager.setCurrentItem(TAB_Home,false);
				break;
			case R.id.main_tab_image:
				viewPager.setCurrentItem(TAB_Image,false);
				break;
			case R.id.main_tab_discuz:
				viewPager.setCurrentItem(TAB_Discuz,false);
				break;
			case R.id.main_tab_user:
				viewPager.setCurrentItem(TAB_User,false);
				break;
			default:
				break;
		}

	}


	@Override
	protected String getPageTag() {
		return TAG;
	}

}
