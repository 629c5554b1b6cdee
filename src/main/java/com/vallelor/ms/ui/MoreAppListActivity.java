/*
 * Shows a screen of recommended apps. On creation it requests a JSON app list through the
 * application's shared Volley queue, parses it on a background thread, and hands the result to the
 * UI thread through mHandler using message codes. Code 1 installs the parsed list, which is passed
 * between threads in mTempList. Code 0 shows the failure view. Two fixed layouts start downloading
 * a specific APK through DownloadManagerHelper, and the back layout closes the screen. initView
 * must run before getData because the listeners and the handler touch the views it looks up.
 */
package com.vallelor.ms.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.MoreAppAdapter;
import com.vallelor.ms.dao.OtherDao;
import com.vallelor.ms.model.otherEntity.MoreAppList;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.DownloadManagerHelper;
import com.vallelor.ms.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppListActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Starts as an empty list and is replaced only when the handler receives code 1.
     */
    MoreAppList mList = new MoreAppList();
    /**
     * Written by the parsing thread just before it sends its message and read by the handler, so
     * the message send is what hands the list over.
     */
    MoreAppList mTempList;
    private LinearLayout listLoading, loadFaillayout, listCantainer;
    private ListView mListView;
    private TextView mTitle;
    MoreAppAdapter mAdapter;
    DownloadManagerHelper downloadHelper;
    private ImageView mBack;
    LinearLayout setting_recommend_app_tiexuereader_layout, setting_recommend_app_pengfu_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_moreapp_list);
        initView();
        // Passing 1 means a successful parse ends in the handler branch that fills and shows the
        // list.
        getData(1);
    }

    /**
     * 初始化
     */
    private void initView() {
        mTitle = (TextView) findViewById(R.id.txTitleCaption);
        mTitle.setText("应用推荐");
        RelativeLayout title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
        title_left_back_layout.setOnClickListener(this);
        listLoading = (LinearLayout) findViewById(R.id.view_loading);
        loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
        listCantainer = (LinearLayout) findViewById(R.id.moreapplistcantainer);
        mListView = (ListView) findViewById(R.id.moreapplist);

        setting_recommend_app_tiexuereader_layout = (LinearLayout) findViewById(R.id.setting_recommend_app_tiexuereader_layout);
        setting_recommend_app_tiexuereader_layout.setOnClickListener(this);
        setting_recommend_app_pengfu_layout = (LinearLayout) findViewById(R.id.setting_recommend_app_pengfu_layout);
        setting_recommend_app_pengfu_layout.setOnClickListener(this);
    }

    /**
     * 获取数据
     *
     * @param mLoadStatus 成功后发送给 mHandler 的消息
     */
    private void getData(final int mLoadStatus) {
        // The query always asks for page 1, so only the first page of apps is ever loaded.
        String url = "http://api.jokes-app.example/mobileClientV21.ashx?key=113&pageIndex=1";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                // Parsing runs off the main thread, and views may only be changed on the main
                // thread, so every outcome is reported back through mHandler.
                new Thread() {
                    public void run() {
                        // 解析服务器返回的应用列表
                        JSONObject tj = null;
                        try {
                            tj = new JSONObject(response.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The server signals success with ret equal to 0, and the fallback of 1
                        // sends a response without that key to the failure code.
                        if (JSONUtils.getInt(tj, "ret", 1) == 0) {
                            mTempList = OtherDao.GetMoreAppList(tj);
                            // The status passed to getData is sent, rather than a fixed code, so
                            // the caller picks which handler branch handles success.
                            mHandler.sendEmptyMessage(mLoadStatus);
                        } else {
                            mHandler.sendEmptyMessage(0);
                        }
                        super.run();
                    }
                }.start();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley delivers errors on the main thread, so this listener hides the loading
                // view directly as well as posting code 0.
                mHandler.sendEmptyMessage(0);
                listLoading.setVisibility(View.GONE);
                loadFaillayout.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        });
        // Queued on the application's shared queue, whose listeners are delivered on the main
        // thread.
        TieXueAndroidApplication.getInstance().mQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both ids close the screen, so either view can act as the back control.
        if (id == R.id.details_imageview_gohome || id == R.id.title_left_back_layout) {
            finish();
        } else if (id == R.id.setting_recommend_app_tiexuereader_layout) {
            // Each tap creates a new helper in the shared field, starts the download, and then
            // registers its receiver.
            downloadHelper = new DownloadManagerHelper(MoreAppListActivity.this,
                    "http://m.military-portal.example/download/tiexue.apk", "junshishu.apk", "铁血读书",
                    "军事小说随时随地自由阅读");
            downloadHelper.startDown();
            downloadHelper.registerReceiver();
        } else if (id == R.id.setting_recommend_app_pengfu_layout) {
            downloadHelper = new DownloadManagerHelper(MoreAppListActivity.this,
                    "http://www.jokes-site.example/app/pengfu_v1.5.apk", "pengfu.apk", "捧腹笑话", "捧腹开怀,乐享人生");
            downloadHelper.startDown();
            downloadHelper.registerReceiver();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread, so handleMessage may change views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes other than 0 and 1 are ignored.
            switch (msg.what) {
                case 0:
                    listLoading.setVisibility(View.GONE);
                    loadFaillayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    listCantainer.setVisibility(View.GONE);
                    break;
                case 1:
                    mList = mTempList;
                    // A new adapter is built for each load instead of updating an existing one.
                    mAdapter = new MoreAppAdapter(MoreAppListActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                    listLoading.setVisibility(View.GONE);
                    loadFaillayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    listCantainer.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getPageTag() {
        // The fixed tag this screen reports to BaseActivity.
        return "MoreAppListActivity";
    }
}
