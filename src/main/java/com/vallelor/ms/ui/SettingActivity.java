/*
 * Settings screen for display, push, cache, update and account actions, each row wired to the one
 * onClick switch. onCreate loads the stored user and the "config" preferences, then initView
 * restores the word size label, night brightness and push toggle from them and attaches the
 * handlers. Logout asks for confirmation, revokes third-party authorizations for one login type,
 * clears the local user and broadcasts the logout, then closes the screen and tells the server in
 * the background. The update check shows a progress dialog that the Umeng update listener
 * dismisses when a result arrives.
 */
package com.vallelor.ms.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.db.HistoryService;
import com.vallelor.ms.dialog.DialogAlert;
import com.vallelor.ms.dialog.DialogConfirm;
import com.vallelor.ms.dialog.DialogProgress;
import com.vallelor.ms.dialog.DialogSetWord;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.utils.SharedPreferencesHelper;
import com.vallelor.ms.widget.SlipButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SettingActivity";

    /**
     * Label showing the current word size; filled in initView and refreshed after the word size
     * dialog's OK, using the same 3/2/1 mapping in both places.
     */
    private TextView mSetting_wordsize_chose;
    private LinearLayout mSettingFeelBack;
    private LinearLayout mSettingUpdate;
    private Button tuichubutton;

    /**
     * Helper read in initView for "user_token", which decides whether the logout button is shown.
     */
    private SharedPreferencesHelper sph;
    /**
     * Snapshot of the user taken in onCreate; logout still passes it to getData after the user
     * manager has cancelled the stored user.
     */
    private User mUser;
    /**
     * Shared social service fetched once per activity; logout uses it to revoke the QQ and Sina
     * authorizations.
     */
    private UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.login");

    private DialogProgress mProgress;
    /**
     * Server or network error text written by getData's callbacks, one of them on a separate
     * thread, and read by the handler's message 2.
     */
    private String errMSG;

    /**
     * Created anew on each update click and dismissed by the update listener once any status comes
     * back.
     */
    private DialogProgress mUpdateDialog;

    /**
     * Editor and preferences for the private "config" file, which holds the "ispush" flag; both
     * are set in onCreate before initView attaches the push listener that uses them.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences mySharedPreferences;

    /**
     * Message 1 cancels the stored user and sends the logout broadcast; message 2 shows an alert
     * with the last logout error.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    UserManager mUserManager = UserManager
                            .getUserManager(SettingActivity.this);
                    mUserManager.cancelUser();
                    //发送登出广播
                    Intent intent = new Intent();
                    intent.setAction("cn.abel.action.broadcast");
                    sendBroadcast(intent);
                    break;
                case 2:
                    String aMSG;
                    // An empty error string falls back to a generic retry message, so the alert
                    // never shows blank text.
                    if (errMSG.equals("")) {
                        aMSG = "退出失败，请重试！";
                    } else {
                        aMSG = errMSG;
                    }
                    new DialogAlert(SettingActivity.this, "退出提示", aMSG).show();
                    break;
            }
        }
    };
    private LinearLayout setting_banquan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_setting);
        // These fields must be set before initView, because the views it sets up read sph,
        // mySharedPreferences and editor at once or from their listeners.
        sph = SharedPreferencesHelper.getInstance(this);
        mUser = UserManager.getUserManager(this).getUser();
        mySharedPreferences = getSharedPreferences("config",
                Activity.MODE_PRIVATE);
        editor = mySharedPreferences.edit();

        initView();

    }

    private void initView() {
        TextView tv_setting_back = (TextView) this
                .findViewById(R.id.tv_setting_back);
        tv_setting_back.setOnClickListener(this);

        LinearLayout mAbout = (LinearLayout) this
                .findViewById(R.id.setting_about);
        mAbout.setOnClickListener(this);
        LinearLayout mMoreApp = (LinearLayout) this
                .findViewById(R.id.setting_app);
        mMoreApp.setOnClickListener(this);

        LinearLayout mSettingWord = (LinearLayout) this
                .findViewById(R.id.setting_wordsize);
        mSettingWord.setOnClickListener(this);
        LinearLayout mSettingCache = (LinearLayout) this
                .findViewById(R.id.setting_cache);
        mSettingCache.setOnClickListener(this);
        tuichubutton = (Button) this.findViewById(R.id.tuichubutton);
        tuichubutton.setOnClickListener(this);
        // With no token stored under "user_token", the user is treated as logged out and the
        // logout button is hidden.
        if (sph.getString("user_token", "") == null || "".equals(sph.getString("user_token", ""))) {
            tuichubutton.setVisibility(View.GONE);
        }
        mSetting_wordsize_chose = (TextView) this
                .findViewById(R.id.setting_wordsize_chose);
        // Stored size codes map as 3 to small, 2 to medium and 1 to large; any other value, such
        // as an unset 0, shows medium.
        int wordsizeshow = UserManager.getUserManager(this)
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

        // 夜间模式开关，切换屏幕亮度
        SlipButton mButtonNight = (SlipButton) findViewById(R.id.slipButton1);
        mButtonNight
                .setOnChangedListener(new SlipButton.OnChangedListener() {

                    @Override
                    public void OnChanged(boolean paramBoolean) {
                        UserManager.getUserManager(SettingActivity.this)
                                .setUserSettingNight(paramBoolean);
                        if (paramBoolean) {
                            mButtonNight.setNowChoose(true);
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            // Night mode dims this window to a fixed 0.09 on the 0 to 1 scale.
                            lp.screenBrightness = 0.09f;
                            getWindow().setAttributes(lp);
                        } else {
                            // The system brightness runs 0 to 255 and the window expects 0 to 1,
                            // so it is divided by 255: a system value of 153 gives 0.6. If the
                            // setting can't be read, the 0.6 default stays.
                            float defaultvalue = 0.6f;
                            try {
                                defaultvalue = Settings.System.getFloat(
                                        getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS) / 255f;
                            } catch (Settings.SettingNotFoundException e) {
                                e.printStackTrace();
                            }
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.screenBrightness = defaultvalue;
                            getWindow().setAttributes(lp);
                        }
                    }
                });

        SlipButton mPushButton = (SlipButton) findViewById(R.id.slipButton2);
        // The saved state, defaulting to on, is restored before the listener is attached, so
        // restoring it can't re-run enable or disable through this listener.
        mPushButton.setNowChoose(mySharedPreferences.getBoolean("ispush", true));
        mPushButton.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean paramBoolean) {
                // Both branches save the new flag with a synchronous commit before switching the
                // push agent, so the saved flag and the agent's state change together.
                if (paramBoolean) {
                    editor.putBoolean("ispush", paramBoolean);
                    editor.commit();
                    PushAgent mPushAgent = PushAgent.getInstance(SettingActivity.this);
                    mPushAgent.enable();
                } else {
                    editor.putBoolean("ispush", paramBoolean);
                    editor.commit();
                    PushAgent mPushAgent = PushAgent.getInstance(SettingActivity.this);
                    mPushAgent.disable();
                }
            }
        });

        // Restores the saved night mode when the screen opens, using the same brightness rules as
        // the toggle listener above.
        if (UserManager.getUserManager(SettingActivity.this)
                .getUserSettingNight()) {
            mButtonNight.setNowChoose(true);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = 0.09f;
            getWindow().setAttributes(lp);
        } else {
            mButtonNight.setNowChoose(false);
            float defaultvalue = 0.6f;
            try {
                defaultvalue = Settings.System.getFloat(getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS) / 255f;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = defaultvalue;
            getWindow().setAttributes(lp);
        }

        // 添加反馈
        mSettingFeelBack = (LinearLayout) this
                .findViewById(R.id.setting_fallback);
        mSettingFeelBack.setOnClickListener(this);

        // 添加更新
        mSettingUpdate = (LinearLayout) this.findViewById(R.id.setting_update);
        mSettingUpdate.setOnClickListener(this);

        // 版权说明
        setting_banquan = (LinearLayout) findViewById(R.id.setting_banquan);
        setting_banquan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for every clickable row; ids with no case fall through to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.tv_setting_back:
                finish();
                break;
            case R.id.setting_about:// 关于
                ActivityJumpControl.getInstance(SettingActivity.this)
                        .gotoAboutActivity();
                break;
            case R.id.setting_app:// 更多应用
                ActivityJumpControl.getInstance(SettingActivity.this)
                        .gotoMoreAppActivity();
                break;
            case R.id.setting_fallback:// 意见反馈
                ActivityJumpControl.getInstance(SettingActivity.this)
                        .gotoMyFeedActivity();
                break;
            case R.id.tuichubutton:// 退出登录
                this.logout();
                break;
            case R.id.setting_banquan:// 版权
                Intent bq = new Intent(this, BanquanActivity.class);
                startActivity(bq);
                break;
            case R.id.setting_update:// 版本更新
                // setCancelable is called twice and the later true wins, so the user can dismiss
                // the dialog by back or by touching outside while the check runs.
                mUpdateDialog = new DialogProgress(this);
                mUpdateDialog.setCancelable(false);
                mUpdateDialog.setMessage("检查中...");
                mUpdateDialog.setCancelable(true);
                mUpdateDialog.setCanceledOnTouchOutside(true);
                mUpdateDialog.show();
                this.UM_update();
                break;
            case R.id.setting_wordsize:// 字体大小切换
                DialogSetWord setword = new DialogSetWord(SettingActivity.this,
                        "字体大小");
                setword.setClickListener(new DialogSetWord.SetClickHandler() {
                    @Override
                    public void onOkClick() {
                        // After OK, the label is rebuilt from the size now stored by the user
                        // manager, not from the dialog's own state.
                        int wordsizeshow = UserManager.getUserManager(
                                SettingActivity.this).getUserSettingWordSize();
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
                break;
            case R.id.setting_cache://清除缓存
                // Asks before clearing; on confirm, history rows are deleted only when there are
                // some, then the image loader's disc cache is emptied.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.alert_operation)
                        .setMessage("是否确认清除所有本地缓存内容？")
                        .setPositiveButton(R.string.alert_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        try {
                                            // 清空缓存
                                            HistoryService historyService = new HistoryService(SettingActivity.this);
                                            if (historyService.getCount() != 0) {
                                                historyService.deleteAll();
                                            }

                                            //清空Image Loader
                                            ImageLoader.getInstance().getDiscCache().clear();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Toast.makeText(SettingActivity.this,
                                                "已清空缓存",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                })
                        .setNegativeButton(R.string.alert_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        DialogConfirm confirm = new DialogConfirm(SettingActivity.this, "退出",
                "确定退出登录?");
        confirm.setClickListener(new com.vallelor.ms.dialog.DialogConfirm.ClickHandler() {
            @Override
            public void onOkClick() {
                // 注销第三方账号授权
                if (mUser.getLoginType().equals("2")) {
                    mController.deleteOauth(SettingActivity.this,
                            SHARE_MEDIA.QQ,
                            new SocializeListeners.SocializeClientListener() {

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onComplete(int arg0,
                                                       SocializeEntity arg1) {
                                    // Only status 200 counts as success here; any other status is
                                    // silent.
                                    if (arg0 == 200) {
                                        Toast.makeText(SettingActivity.this,
                                                "注销成功", 0).show();
                                    }
                                }
                            });

                    mController.deleteOauth(SettingActivity.this,
                            SHARE_MEDIA.SINA,
                            new SocializeListeners.SocializeClientListener() {

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onComplete(int arg0,
                                                       SocializeEntity arg1) {
                                    if (arg0 == 200) {
                                        Toast.makeText(SettingActivity.this,
                                                "注销成功", 0).show();
                                    }
                                }
                            });
                }
                // Local logout happens at once, without waiting for the revocations above or the
                // server call below.
                UserManager.getUserManager(SettingActivity.this).cancelUser();
                //发送登出广播
                Intent intent = new Intent();
                intent.setAction("cn.abel.action.broadcast");
                sendBroadcast(intent);
                // Raises an application-wide flag so other screens can tell that settings changed.
                TieXueAndroidApplication.settingWantsRefresh = true;
                // finish only schedules the close, so getData still runs; its request goes on the
                // application-wide queue and can finish after this screen has closed.
                finish();
                // mUser is the snapshot from onCreate, so the user ID is still available after
                // cancelUser has cleared the stored user.
                getData(1, mUser);
            }

            @Override
            public void onCancelClick() {

            }
        });
        confirm.show();
    }

    /** 退出登录，加载接口数据 **/
    private void getData(int mLoadStatus, final User mUser) {
        String url = "http://newsapi.example/user/logout.aspx?userID="
                + mUser.getUserID() + "&appID=2";
        Log.i(TAG, "注销url:" + url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @SuppressWarnings("deprecation")
            @Override
            public void onResponse(
                    final JSONObject response) {
                // 记录注销结果
                Log.i(TAG, "注销结果：" + response.toString());
                final JSONObject tj = response;
                // The "ret" check and the errMSG write run on a new thread; errMSG is only stored,
                // so nothing on this screen is refreshed here.
                new Thread() {
                    @Override
                    public void run() {
                        if (!"00000".equals(JSONUtils.getString(tj, "ret",
                                ""))) {
                            errMSG = tj.optString("msg");
                        }
                    }
                }.start();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errMSG = "网络错误";
            }
        });
        TieXueAndroidApplication.getInstance().mQueue.add(request);
    }

    /**
     * 友盟版本更新
     */
    private void UM_update() {
        // Checks run on any network, not only Wi-Fi; automatic popups are turned off, so this
        // listener alone decides what the user sees.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,
                                         UpdateResponse updateInfo) {
                // 0 hands the result to the library's update dialog, 1 to 3 show a short toast,
                // and any other status shows nothing.
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(SettingActivity.this,
                                updateInfo);
                        break;
                    case 1: // has no update
                        Toast.makeText(SettingActivity.this, "没有更新", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case 2: // none wifi
                        Toast.makeText(SettingActivity.this, "没有wifi连接， 只在wifi下更新",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                        Toast.makeText(SettingActivity.this, "超时", Toast.LENGTH_SHORT)
                                .show();
                        break;
                }
                // The progress dialog is dismissed for every status, including ones the switch
                // doesn't handle.
                mUpdateDialog.dismiss();
            }
        });
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

}
