/*
 * Shows the user's daily sign-in status and lets them sign in. Each time the screen resumes,
 * initData either shows a login prompt or asks the server for today's sign-in info through the
 * shared Volley queue, then fills in the label and button. Tapping the sign button opens the login
 * screen when no user is stored. Otherwise it sends a GET to the sign-in endpoint with the user
 * token, shows a progress dialog and a toast with the result, and re-runs initData to refresh the
 * display. The errMSG field holds the last server or network message for the toasts and the
 * handler's dialogs.
 */
package com.vallelor.ms.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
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
import com.vallelor.ms.dialog.DialogAlert;
import com.vallelor.ms.dialog.DialogProgress;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.net.volley.NetApiVolleyRequestUserSignInfo;
import com.vallelor.ms.net.volley.SimpleResult;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class SignActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout title_left_back_layout;
    Button mSignButton;
    TextView user_sign_info_textview;

    DialogProgress mProgress;
    String errMSG;

    /**
     * For what 1, shows errMSG in an alert; cancelling it closes the dialog and finishes this
     * activity. For what 2, shows errMSG, or a fixed retry message when errMSG is empty.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    DialogAlert alert = new DialogAlert(SignActivity.this, "签到提示", errMSG);
                    alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    alert.show();
                    break;
                case 2:
                    String aMSG;
                    if (errMSG.equals("")) {
                        aMSG = "失败，请重试！";
                    } else {
                        aMSG = errMSG;
                    }
                    new DialogAlert(SignActivity.this, "提示", aMSG).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_sign);

        InitView();
    }

    /**
     * Runs once from onCreate, so the views are bound before onResume first calls initData. It is
     * also the only place the sign button's click listener is set.
     */
    private void InitView() {
        title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
        title_left_back_layout.setOnClickListener(this);
        mSignButton = (Button) findViewById(R.id.btn_sign);
        mSignButton.setOnClickListener(this);
        user_sign_info_textview = (TextView) findViewById(R.id.user_sign_info_textview);
    }

    /** 初始化界面显示 */
    private void initData() {
        User user = UserManager.getUserManager(this).getUser();
        // Without a user only the button text changes and its listener stays, so a tap reaches
        // sign(), which routes to the login screen.
        if (user == null) {
            user_sign_info_textview.setText("登录后可签到");
            mSignButton.setText("登录签到");
        } else {
            Response.Listener<SimpleResult> responseListener = new Response.Listener<SimpleResult>() {
                @Override
                public void onResponse(SimpleResult sr) {
                    if (sr.isSuc()) {
                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> list = (HashMap<String, Object>) sr.getObjectContent();
                        // 根据返回的map内容，变换用户界面
                        StringBuilder sb = new StringBuilder();
                        // The "msg" value decides the state. "haskeepdays" and "rank" are read
                        // only when already signed in, "total" only when not. Once signed in, the
                        // listener is removed and the button grayed; later initData calls never
                        // restore the listener.
                        if (list.get("msg").toString().equals("已签到")) {// 已经签到
                            sb.append("今日已签到,");
                            sb.append("连续签到天数").append(list.get("haskeepdays").toString()).append(",今日签到排名").append(list.get("rank").toString());
                            mSignButton.setText("已签到");
                            mSignButton.setOnClickListener(null);
                            mSignButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_corner_bg_gray));
                        } else {// 未签到
                            sb.append("今日未签到,赶紧签到赚分吧,").append("今日已有").append(list.get("total").toString()).append("人签到");
                        }
                        user_sign_info_textview.setText(sb.toString());
                    } else {// 获取签到信息异常
                        // A failed result shows the server message in a toast and replaces the
                        // status label with a network hint. The transport error listener below
                        // only toasts and leaves the label as it was.
                        Toast.makeText(SignActivity.this,
                                "出现异常:" + sr.getMsg(),
                                Toast.LENGTH_SHORT).show();
                        user_sign_info_textview.setText("请检查网络");
                    }

                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(SignActivity.this,"请检查网络",Toast.LENGTH_SHORT).show();
                }
            };
            // Volley delivers both listeners on the main thread, so they can update the views
            // directly.
            TieXueAndroidApplication.getInstance().mQueue
                    .add(new NetApiVolleyRequestUserSignInfo(responseListener,
                            errorListener, user.getUsertoken()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here, not in onCreate, lets the status update after returning from the login
        // screen.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_imageview_gohome:
            case R.id.title_left_back_layout:
                finish();
                break;
            case R.id.btn_sign:
                sign();
                break;

            default:
                break;
        }
    }

    /**
     * 签到
     */
    private void sign() {
        User mUser = UserManager.getUserManager(SignActivity.this).getUser();
        if (mUser == null) {
            ActivityJumpControl.getInstance(SignActivity.this).gotoUserLoginActivity();
        } else {
            getData(1, mUser.getUsertoken());
        }
    }

    // 加载数据
    private void getData(int mLoadStatus, final String userToken) {
        // The dialog is kept in mProgress so that both the success and error listeners of this
        // request can dismiss it.
        mProgress = DialogProgress.show(this, "正在签到...");
        String url = "http://newsapi.example/user/signin.aspx?token=" + userToken;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(
                    JSONObject response) {
                final JSONObject tj = response;
                // Only a "ret" of 0 counts as success. Either way the server's "msg" is stored in
                // errMSG, and the failure toast shows it.
                if (JSONUtils.getInt(tj, "ret", 1) == 0) {
                    errMSG = tj.optString("msg");
                    // A duration of 0 equals Toast.LENGTH_SHORT.
                    Toast.makeText(SignActivity.this,
                            "签到成功", 0).show();
                } else {
                    errMSG = tj.optString("msg");
                    Toast.makeText(SignActivity.this, "签到失败:" + errMSG, 0).show();
                }
                // Re-querying after the server answers updates the label and can gray out the
                // button. The network error path skips this, so the display stays unchanged.
                initData();
                mProgress.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure stores a fixed message in errMSG in place of any server text.
                errMSG = "网络错误";
                Toast.makeText(SignActivity.this, "签到失败:" + "网络错误", 0).show();
                mProgress.dismiss();
            }
        });
        TieXueAndroidApplication.getInstance().mQueue.add(request);
    }

    @Override
    protected String getPageTag() {
        // Returns a constant tag that BaseActivity requires for identifying this page.
        return "SignActivity";
    }
}
