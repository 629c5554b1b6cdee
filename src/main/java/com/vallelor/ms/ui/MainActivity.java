/*
 * Runs the app's main screen: a pager of news, tools and user-menu fragments kept in step with
 * three radio-button tabs, plus background work started once in onCreate. On start it sets up
 * online updates, builds the pages, syncs the server's channel list into local storage, starts a
 * notice poll and registers a broadcast receiver. The poll runs from getUserNotice into
 * mGetNoticeHandler, which broadcasts the notice counts and, after sleeping sixty seconds on its
 * own thread, calls foreachUserNotice, whose reply lands in the same handler. That loop repeats
 * until onDestroy sets the shared mDestroyed flag.
 */
package com.vallelor.ms.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.vallelor.ms.R;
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

public class MainActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    // 双击返回键退出
    private long exitTime = 0;
    /**
     * Intent extra keys; onReceive reads KEY_MESSAGE and KEY_EXTRAS from incoming broadcasts.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private static final String TAG = "MainActivity";
    /**
     * Page indices for the pager; they must match the order fragments are added in initData and
     * the cases in onPageSelected and onClick.
     */
    public static final int TAB_Home = 0;
    public static final int TAB_Discuz = 1;
    public static final int TAB_User = 2;
    /**
     * 消息数字
     */
    public static TextView mNoticeCount;
    private RadioButton main_tab_home;
    private RadioButton main_tab_discuz;
    private RadioButton main_tab_user;
    public MainViewPager viewPager;
    /**
     * Replaced on each successful channel response with the channels still stored after the
     * unselected ones are deleted.
     */
    private List<ChannelItem> allChannelList = new ArrayList<ChannelItem>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up the pager and tabs by
        // id.
        setContentView(R.layout.ui_main);
        // Paired with the finishActivity call in onDestroy.
        AppManager.getAppManager().addActivity(this);
        // 友盟在线版本更新
        UM_update();
        // 初始化控件
        initView();
        // 初始化数据
        initData();
        // 初始化栏目数据
        getAllChannel();
        // 个人消息通知
        getUserNotice();
        // 注册推送广播
        registerMessageReceiver();
    }

    /**
     * 初始化控件
     *
     */
    private void initView() {
        viewPager = (MainViewPager) findViewById(R.id.my_app_main_viewpager);
        main_tab_home = (RadioButton) findViewById(R.id.main_tab_home);
        main_tab_discuz = (RadioButton) findViewById(R.id.main_tab_discuz);
        main_tab_user = (RadioButton) findViewById(R.id.main_tab_user);
        main_tab_home.setOnClickListener(this);
        main_tab_discuz.setOnClickListener(this);
        main_tab_user.setOnClickListener(this);
        // Swiping between pages checks the matching tab here; tapping a tab moves the pager in
        // onClick, so each side keeps the other in step.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case TAB_Home:
                        main_tab_home.setChecked(true);
                        break;
                    case TAB_Discuz:
                        main_tab_discuz.setChecked(true);
                        break;
                    case TAB_User:
                        main_tab_user.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 初始化数据
     *
     */
    private void initData() {
        // List order fixes the page indices: news is page 0 (TAB_Home), tools page 1 (TAB_Discuz),
        // user menu page 2 (TAB_User).
        List<BaseFragment> mFragments = new ArrayList<BaseFragment>();
        NewsFragment newsFragment = new NewsFragment();
        CommonToolsFragment commonToolsFragment = new CommonToolsFragment();
        LeftMainMenuFragment userFragment = new LeftMainMenuFragment();
        mFragments.add(newsFragment);
        mFragments.add(commonToolsFragment);
        mFragments.add(userFragment);
        ScrollFragmentPagerAdapter adapter = new ScrollFragmentPagerAdapter(
                getSupportFragmentManager());
        adapter.addFragment(mFragments);
        // The pager and the adapter are given the same fragment list.
        viewPager.setFragmentList(mFragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(TAB_Home);
        // 分享绑定微博和腾讯
        TieXueAndroidApplication.umSocialService_Share.getConfig().setSsoHandler(new SinaSsoHandler());
        TieXueAndroidApplication.umSocialService_Share.getConfig().setSsoHandler(new TencentWBSsoHandler());
    }

    /**
     * 获取所有栏目
     *
     */
    private void getAllChannel() {
        // 获取所有的栏目数据
        String url = "http://newsapi.legal-news.example/bbs/GetChannelList.aspx";
        // On failure the error listener does nothing, so the stored channel tables stay as they
        // were.
        StringRequest request = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // 删除未选中的栏目（取到服务器的栏目后才删，离线时保留原有栏目）
                        ChannelManage.getManage(AppApplication.getApp().getSQLHelper())
                                .deleteNotSeleted();
                        // After the delete this holds only the user's selected channels, which the
                        // loop below uses as the set of IDs to drop from the server list.
                        allChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(
                                AppApplication.getApp().getSQLHelper()).getAllChannel();
                        List<ChannelEntity> clist = JsonPaser
                                .getArrayDatas(ChannelEntity.class,
                                        response);
                        // 判断网络获取的是否在用户栏目内，如果存在则删除
                        for (int i = 0; i < allChannelList.size(); i++) {
                            // Example: selected IDs 1 and 3, server list 1, 2, 3, 4; removing 1
                            // leaves 2, 3, 4, then removing 3 leaves 2 and 4 as the other
                            // channels.
                            int userid = allChannelList.get(i).getId();
                            for (int j = 0; j < clist.size(); j++) {
                                int otherid = Integer.valueOf(clist.get(j)
                                        .getChannelID());
                                if (userid == otherid) {
                                    clist.remove(j);
                                }
                            }
                        }
                        // 清空原有的缓存
                        ChannelManage.defaultOtherChannels.clear();
                        // 把获取的数据放入对象
                        for (int i = 0; i < clist.size(); i++) {
                            // Each remaining server channel becomes an item whose third argument
                            // is its position in the filtered list and whose fourth is 0; in the
                            // example above, 2 and 4 get positions 0 and 1.
                            ChannelManage.defaultOtherChannels
                                    .add(new ChannelItem(
                                            Integer.valueOf(clist.get(i)
                                                    .getChannelID()), clist
                                            .get(i).getChannelName(), i, 0));
                        }
                        // 更新数据库
                        ChannelManage.getManage(
                                AppApplication.getApp().getSQLHelper())
                                .saveOtherChannel(
                                        ChannelManage.defaultOtherChannels);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Requests go to the shared application-wide Volley queue, which delivers the listener
        // callbacks on the main thread.
        TieXueAndroidApplication.getInstance().mQueue.add(request);
    }

    @Override
    public void onResume() {
        // Static, so other code can tell whether this screen is visible without holding a
        // reference to it.
        isForeground = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration done by registerMessageReceiver in onCreate.
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
        // Set before clearing the handler so a poll thread that wakes from its sleep afterwards
        // starts no new request; removeCallbacksAndMessages(null) drops result messages still
        // queued.
        mDestroyed = true;
        mGetNoticeHandler.removeCallbacksAndMessages(null);
        AppManager.getAppManager().finishActivity(this);
    }

    private MessageReceiver mMessageReceiver;
    public static final String MESSAGE_RECEIVED_ACTION = "com.dalnolia.MESSAGE_RECEIVED_ACTION";
    public static boolean isForeground = false;

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Highest priority allowed for an app filter, so this receiver is ordered ahead of
        // lower-priority receivers for ordered broadcasts.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts carrying MESSAGE_RECEIVED_ACTION are handled; any other action is
            // ignored.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
            }
        }
    }

    /**
     * 友盟在线版本更新管理器
     */
    private void UM_update() {
        // Asks for a refresh of the online parameters before upgrade_mode is read below.
        MobclickAgent.updateOnlineConfig(MainActivity.this);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        String upgrade_mode = MobclickAgent.getConfigParams(MainActivity.this,
                "upgrade_mode");
        // With no upgrade_mode value no update check is started here.
        if (!TextUtils.isEmpty(upgrade_mode)) {
            // Example: "2.0f;2.1f" splits into "2.0f" and "2.1f"; an app whose version name is 2.1
            // builds "2.1f" and matches the second entry.
            String[] upgrade_mode_array = upgrade_mode.split(";");
            UmengUpdateAgent.setUpdateOnlyWifi(false);
            UmengUpdateAgent.update(MainActivity.this);
            for (String mode : upgrade_mode_array) {
                String versionName = TieXueAndroidApplication.appVersionName
                        + "f";
                if (mode.equals(versionName)) {
                    UmengUpdateAgent
                            .setUpdateListener(new UmengUpdateListener() {
                                @Override
                                public void onUpdateReturned(int updateStatus,
                                                             UpdateResponse updateInfo) {
                                }
                            });
                    // 强制更新：对话框中未选择更新则关闭页面
                    UmengUpdateAgent
                            .setDialogListener(new UmengDialogButtonListener() {
                                @Override
                                public void onClick(int status) {
                                    switch (status) {
                                        case 5:
                                            break;
                                        default:
                                            // Any status other than 5 finishes this activity, so
                                            // leaving the update dialog without choosing the
                                            // update leaves the main screen.
                                            finish();
                                            break;
                                    }
                                }
                            });
                    // Stops at the first match so a later non-matching entry cannot replace the
                    // listeners set for the forced update.
                    break;
                } else {
                    // A version not named in this entry gets an update listener that ignores the
                    // result.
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

    /**
     * 获取消息
     */
    private void getUserNotice() {
        String url = "http://newsapi.legal-news.example/msg/getmessagenum.aspx";
        // Without a signed-in user a -1 message goes to the handler, which still schedules the
        // next poll, so polling continues while signed out.
        User mUser = UserManager.getUserManager(MainActivity.this).getUser();
        if (mUser != null) {
            url += "?token=" + mUser.getUsertoken();
        } else {
            mGetNoticeHandler.sendEmptyMessage(-1);
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                // Parsing runs on a new thread; only the resulting Message goes back to the
                // main-thread handler.
                new Thread() {
                    public void run() {
                        JSONObject tj = response;
                        Message msg = new Message();
                        try {
                            String userToken = "";
                            // The user is read again because they may have signed out while the
                            // request was in flight; an empty token yields what 0, which
                            // broadcasts nothing.
                            User nUser = UserManager.getUserManager(MainActivity.this).getUser();
                            if (nUser != null) {
                                userToken = nUser.getUsertoken();
                            }
                            if (!userToken.equals("")) {
                                Notice notice = UserDao.GetNotice(tj);
                                // Marks the result of the first query; the handler treats 2 and 1
                                // the same way.
                                msg.what = 2;
                                msg.obj = notice;
                            } else {
                                msg.what = 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse failure becomes what -1, which still reaches the handler
                            // and keeps the poll loop going.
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
        // Bypasses Volley's cache so each query returns current counts rather than a stored reply.
        request.setShouldCache(false);
        TieXueAndroidApplication.getInstance().mQueue.add(request);
    }

    /**
     * 循环查询消息
     */
    private void foreachUserNotice() {
        // Same request as getUserNotice except its results use what 1; it is called from the
        // sleeping poll thread rather than from onCreate.
        String url = "http://newsapi.legal-news.example/msg/getmessagenum.aspx";
        User mUser = UserManager.getUserManager(MainActivity.this).getUser();
        if (mUser != null) {
            url += "?token=" + mUser.getUsertoken();
        } else {
            mGetNoticeHandler.sendEmptyMessage(-1);
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                new Thread() {
                    public void run() {
                        JSONObject tj = response;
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
                            } else {
                                msg.what = 0;
                            }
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
    }

    private volatile boolean mDestroyed = false;

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there; every
     * message, whatever its what (-1, 0, 1 or 2), ends by scheduling the next poll.
     */
    private Handler mGetNoticeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After destroy a message does nothing and starts no new poll thread, which is what
            // ends the loop.
            if (mDestroyed) {
                return;
            }
            if (msg.what == 1) {
                Notice notice = (Notice) msg.obj;
                if (notice != null) {
                    // 通知广播
                    Intent intent = new Intent("com.vallelor.ms.action." + "APP_NOTICE");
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
                    // 通知广播
                    Intent intent = new Intent("com.vallelor.ms.action." + "APP_NOTICE");
                    intent.putExtra("noticeReplyCount", notice.getNoticeReplyCount());
                    intent.putExtra("noticeAboutMeCount", notice.getNoticeAboutMeCount());
                    intent.putExtra("noticeNewThreadCount", notice.getNoticeNewThreadCount());
                    intent.putExtra("msgMyCount", notice.getMsgMyCount());
                    intent.putExtra("msgSysCount", notice.getMsgSysCount());
                    sendBroadcast(intent);
                }
            }
            // 一分钟后再次查询消息
            new Thread() {
                public void run() {
                    try {
                        // The one-minute wait happens on a separate thread so the main thread is
                        // not blocked; each handled message starts exactly one such thread.
                        sleep(60 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Checked again because the activity may have been destroyed during the sixty
                    // seconds.
                    if (!mDestroyed) {
                        foreachUserNotice();
                    }
                }
            }.start();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: exitTime starts at 0, so a press at 10000 ms shows the toast and records
            // 10000; a second press at 11500 ms is 1500 ms later and exits, while one at 12500 ms
            // shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                //按键间隔超过，才提示消息
                Toast.makeText(this, "再按一次退出" + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // 应用程序退出
                AppManager.getAppManager().AppExit(this);
            }
            // Back is always consumed here; menu and search keys are consumed and ignored.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 当前页面
     */
    @Override
    protected String getPageTag() {
        // The base activity receives this constant as the page identifier.
        return TAG;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_tab_home) {
            // false jumps straight to the page without a smooth scroll; onPageSelected then checks
            // the same tab again.
            viewPager.setCurrentItem(TAB_Home, false);

        } else if (id == R.id.main_tab_discuz) {
            viewPager.setCurrentItem(TAB_Discuz, false);
        } else if (id == R.id.main_tab_user) {
            viewPager.setCurrentItem(TAB_User, false);
        }
    }
}
