/*
 * Lets the logged-in user change their password. postPassworld checks the entered old password
 * against the cached User, requires a non-empty new password that matches the confirmation, then
 * writes the new password into that User and calls getData. getData sends a GET carrying the user
 * token and the hashed password through the application's shared Volley queue. The result reaches
 * mHandler as what 1 for success or 2 for failure. On failure the handler puts the old password
 * back into the User, so the cached User keeps the new password only once the server reports
 * success.
 */
package com.vallelor.ms.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.assistant.AppManager;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.dialog.DialogAlert;
import com.vallelor.ms.dialog.DialogProgress;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;

import org.json.JSONObject;

public class UserAlertPassworldAcitvity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "UserAlertPassworldAcitvity";

    private ImageView backBtn;
    private EditText oldPassworld;
    private EditText newPassworld;
    private EditText confirmPassworld;
    private Button confirmBtn;
    /**
     * Filled once in initView from UserManager; postPassworld dereferences it without a null
     * check, so this screen assumes a user is logged in.
     */
    private User user = null;
    DialogProgress mProgress;
    /**
     * Written by the response and error callbacks just before they post message 2, and read by
     * handler case 2 to pick the dialog text.
     */
    private String errMSG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_alert_passworld);
        AppManager.getAppManager().addActivity(this);
        initView();
    }

    private void initView() {
        backBtn = (ImageView) findViewById(R.id.title_left_back_imageview);
        backBtn.setOnClickListener(this);

        oldPassworld = (EditText) findViewById(R.id.oldpassworld);
        newPassworld = (EditText) findViewById(R.id.newpassworld);
        confirmPassworld = (EditText) findViewById(R.id.confirm_newpassworld);

        confirmBtn = (Button) findViewById(R.id.confirm_ok);
        confirmBtn.setOnClickListener(this);

        user = UserManager.getUserManager(this).getUser();
        Log.i(TAG, "......" + user);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.confirm_ok:
            postPassworld();
            break;
        case R.id.title_left_back_imageview:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Kept as a field, not a local, so handler case 2 can restore it into the User after a failed
     * request.
     */
    public String oldworld;
    public String password;
    public String rpassword;

    private void postPassworld() {
        oldworld = oldPassworld.getText().toString().trim();
        password = newPassworld.getText().toString().trim();
        rpassword = confirmPassworld.getText().toString().trim();
        // The old password is checked locally against the cached User before any request is made,
        // so a wrong old password never reaches the server.
        if (!oldworld.equals(user.getPassword())) {
            DialogAlert alert = new DialogAlert(this, "修改密码提示", "旧密码错误！");
            alert.show();
        } else if (password.length() < 1) {
            DialogAlert alert = new DialogAlert(this, "修改密码提示", "请输入新密码！");
            alert.show();
        } else if (rpassword.length() < 1) {
            DialogAlert alert = new DialogAlert(this, "修改密码提示", "请再次输入新密码！");
            alert.show();
        } else if (!rpassword.equals(password)) {
            DialogAlert alert = new DialogAlert(this, "修改密码提示", "两次输入密码不一致！");
            alert.show();
        } else {
            // This must come before getData, because getData reads the hash from this.user and not
            // from its mUser argument; swapping the two lines would send the old password.
            user.setPassword(password);
            getData(1, user);
        }
    }

    /**
     * mLoadStatus is the handler code posted on success (the caller passes 1); failures always
     * post 2.
     */
    private void getData(final int mLoadStatus, final User mUser) {
        mProgress = DialogProgress.show(this, "提交中...");
        String md5Password = this.user.getPasswordMD5_16();// 16位MD5密码
        String url = "http://api.portal.example/user/login.aspx?UserToken="
                + this.user.getUsertoken() + "&Password=" + md5Password;
        Log.i(TAG, "提交新密码");
        JsonObjectRequest request = new JsonObjectRequest(Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject jsonObject) {
                        Log.i(TAG, "修改成功:" + jsonObject.toString());
                        // Volley delivers this callback on the main thread; the worker thread only
                        // inspects the JSON and posts to mHandler, which brings the result back to
                        // the UI thread. A missing "ret" defaults to 1 and so counts as failure:
                        // {"ret":0} posts 1, while {"ret":3,"msg":"x"} sets errMSG to "x" and
                        // posts 2.
                        new Thread() {
                            public void run() {
                                if (JSONUtils.getInt(jsonObject, "ret", 1) == 0) { // 修改成功
                                    mHandler.sendEmptyMessage(mLoadStatus);
                                } else {
                                    // optString yields an empty string when "msg" is absent, which
                                    // handler case 2 replaces with a generic retry text.
                                    errMSG = jsonObject.optString("msg");
                                    mHandler.sendEmptyMessage(2);
                                }
                                super.run();
                            };
                        }.start();
                        // Runs right after the thread starts, so the progress dialog closes before
                        // the result dialog appears.
                        mProgress.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i(TAG, "修改失败:" + volleyError.getMessage());
                        // On a network or HTTP error no JSON exists, so a fixed message is stored
                        // and message 2 is posted directly from the main thread.
                        errMSG = "修改失败,请稍候重试";
                        mProgress.dismiss();
                        mHandler.sendEmptyMessage(2);
                    }
                });
        TieXueAndroidApplication.getInstance().mQueue.add(request);
    }

    /**
     * Built during field initialisation on the main thread with no Looper argument, so
     * handleMessage runs on the UI thread and may show dialogs.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            case 1:// 修改密码成功
                DialogAlert alert = new DialogAlert(UserAlertPassworldAcitvity.this,
                        "修改密码提示", "修改密码成功，下次登录生效！");
                // Only cancelling the success dialog raises the global refresh flag and closes
                // this screen; until then the user stays here.
                alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        TieXueAndroidApplication.settingWantsRefresh = true;
                        finish();
                    }
                });
                alert.show();
                break;

            case 2:// 修改密码失败
                // Rolls the cached User back to the password typed as the old one, which
                // postPassworld has already checked equals the stored value.
                user.setPassword(oldworld);
                String alertMsg;
                if (errMSG.equals("")) {
                    alertMsg = "修改密码失败，请重试！";
                } else {
                    alertMsg = errMSG;
                }
                DialogAlert alertDialog = new DialogAlert(UserAlertPassworldAcitvity.this,
                        "修改密码提示", alertMsg);
                alertDialog.show();
                break;

            default:
                break;
            }
        };
    };

    @Override
    protected String getPageTag() {
        return TAG;
    }
}
