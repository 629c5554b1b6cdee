/*
 * Shows a screen for searching one kind of legal content: the user picks a category, types a
 * keyword and browses a list of the latest items fetched from a JSON endpoint. onCreate reads the
 * "type" extra, which sets the labels and whether the category toggle is shown, and then calls
 * getData. getData sends a Volley GET request. Its success listener parses the reply on a new
 * thread into sieList and posts message 0 or 1 to mHandler, which switches between the loading,
 * failure and list views. The search button opens SearchWSResultActivity, and tapping a row opens
 * ThreadContentActivity for that item.
 */
package com.vallelor.ms.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.model.searchEntity.SearchInfoEntity;
import com.vallelor.ms.model.searchEntity.SearchPartsEntity;
import com.vallelor.ms.model.searchEntity.SearchRetEntity;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JsonPaser;
import com.vallelor.ms.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchWSActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = "SearchWSActivity";

	private TextView back, title, tv_subtitle;
	private EditText et_ws_search;
	private ToggleButton toggle_searchType;
	private ImageView iv_ws_search;
	private ListView lv_ws_search;
	private LinearLayout listLoading;
	private LinearLayout loadFaillayout;
	/**
	 * Written by getData's worker thread and read by SwaListAdapter and onItemClick. It is
	 * replaced as a whole, and the adapter is attached only after message 0.
	 */
	private List<SearchInfoEntity> sieList = new ArrayList<SearchInfoEntity>();

	private String searchContent;
	/**
	 * The "type" intent extra. The values "2", "3", "4", "5", "9" and "10" choose the labels in
	 * onCreate and the query in getData, and any other value keeps the layout's defaults.
	 */
	private String type;

	/**
	 * Holds a channel number, not a list index, and 0 means no category has been picked. For
	 * example, picking the first entry for type "2" sets it to 291.
	 */
	private int selIndex = 0;// 分类

	/**
	 * Paired by position with selSsznChannels, and both have 34 entries, so the dialog's tapped
	 * index reads the matching channel. For example, position 33 maps to 655, so both arrays must
	 * stay the same length.
	 */
	private String[] selSsznTypes = { "婚姻家庭", "医疗纠纷", "劳动纠纷", "交通事故", "知识产权", "房地产",
			"合同常识", "刑法常识", "行政常识", "经济常识", "子女抚养", "遗产继承", "涉外婚姻", "医疗事故", "交通法律",
			"仲裁常识", "离婚常识", "工伤赔偿", "财产分割", "民事诉讼", "刑事诉讼", "行政诉讼", "公司法", "保险常识",
			"购房常识", "二手房", "劳动争议", "司法鉴定", "拆迁补偿", "财税常识", "装饰装修", "消费权益", "公积金",
			"防骗手册" };
	private int[] selSsznChannels = { 291, 292, 293, 294, 295, 296, 297, 298,
			299, 300, 301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311,
			312, 313, 314, 315, 316, 317, 318, 319, 320, 321, 322, 323, 655 };

	// 经典案例分类
	private String[] selJdalTypes = { "民事案例", "刑事案例", "行政案例" };
	/**
	 * Channels 43 to 45 match the three labels above by position.
	 */
	private int[] selJdalChannels = { 43, 44, 45 };

	// 指导案例分类
	private String[] selZdalTypes = { "指导民事案例", "指导刑事案例", "指导行政案例" };
	/**
	 * Channels 46 to 48 match the three labels above by position.
	 */
	private int[] selZdalChannels = { 46, 47, 48 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ws_search);
		// If the extra is absent this is null, so no branch below matches and getData's string
		// concatenation puts "type=null" into the query.
		type = getIntent().getStringExtra("type");

		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		loadFaillayout.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		et_ws_search = (EditText) findViewById(R.id.et_ws_search);
		iv_ws_search = (ImageView) findViewById(R.id.iv_ws_search);
		iv_ws_search.setOnClickListener(this);

		lv_ws_search = (ListView) findViewById(R.id.lv_ws_search);
		lv_ws_search.setOnItemClickListener(this);

		toggle_searchType = (ToggleButton) findViewById(R.id.toggle_searchType);
		// The dialog handlers later set both the on and off text to the chosen label and re-check
		// the toggle, so the label stays visible whichever state a tap leaves.
		toggle_searchType.setChecked(true);
		toggle_searchType.setOnClickListener(this);

		// Only types "2" and "4" make the category toggle visible here.
		if ("2".equals(type)) {
			title.setText("诉讼指南");
			tv_subtitle.setText("\t最新诉讼指南");
			toggle_searchType.setVisibility(View.VISIBLE);
			et_ws_search.setHint("输入关键字");
		} else if ("3".equals(type)) {
			title.setText("文书搜索");
			tv_subtitle.setText("\t最新裁判文书");
			et_ws_search.setHint("输入关键字");
		} else if ("4".equals(type)) {
			title.setText("经典案例");
			tv_subtitle.setText("\t最新经典案例");
			toggle_searchType.setVisibility(View.VISIBLE);
			et_ws_search.setHint("输入关键字");
		} else if ("5".equals(type)) {
			title.setText("指导案例");
			tv_subtitle.setText("\t最新指导案例");
			et_ws_search.setHint("输入关键字");
		} else if ("9".equals(type)) {
			title.setText("法规搜索");
			tv_subtitle.setText("\t常用法律法规");
			et_ws_search.setHint("输入法规名称");
		}else if ("10".equals(type)) {
			title.setText("文书模板");
			tv_subtitle.setText("\t最新文书模板");
			et_ws_search.setHint("输入关键字");
		}

		getData(type);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(final View v) {

		// Types "2" and "4" refuse to search until a category is chosen. Other types send
		// categoryID "0" unless selIndex was changed. For example, type "4" with 刑事案例 picked gives
		// selIndex 44 and categoryID "44".
		if (v == iv_ws_search) {// 按钮事件
			if (selIndex == 0
					&& ("2".equals(type) || "4".equals(type))) {
				ToastUtil.showShortToast(this, "请选择搜索类型");
			} else {
				searchContent = et_ws_search.getText().toString().trim();
				Intent intent = new Intent(this, SearchWSResultActivity.class);
				intent.putExtra("searchContent", searchContent);
				intent.putExtra("type", type);
				intent.putExtra("categoryID", String.valueOf(selIndex));
				startActivity(intent);
			}
		}

		// Retry: shows the spinner, hides the failure view and the list, and then fetches again
		// with the same type.
		if (v == loadFaillayout) {// 加载失败
			listLoading.setVisibility(View.VISIBLE);
			loadFaillayout.setVisibility(View.GONE);
			lv_ws_search.setVisibility(View.GONE);
			getData(type);
		}
		if (v == back) {
			finish();
		}

		if (v == toggle_searchType) {// 切换分类
			AlertDialog ad = null;
			if ("2".equals(type)) {
				ad = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
						.setTitle("选择搜索类型")
						.setItems(selSsznTypes,
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// which is the tapped row of the dialog. The channel at
										// that same index becomes selIndex, and the label becomes
										// the toggle's text.
										selIndex = selSsznChannels[which];
										toggle_searchType
												.setTextOn(selSsznTypes[which]);
										toggle_searchType
												.setTextOff(selSsznTypes[which]);
										toggle_searchType.setChecked(true);
										dialog.dismiss();
									}
								}).show();
			} else if ("4".equals(type)) {
				ad = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
						.setTitle("选择搜索类型")
						.setItems(selJdalTypes,
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										selIndex = selJdalChannels[which];
										toggle_searchType
												.setTextOn(selJdalTypes[which]);
										toggle_searchType
												.setTextOff(selJdalTypes[which]);
										toggle_searchType.setChecked(true);
										dialog.dismiss();
									}
								}).show();
			} else if ("5".equals(type)) {
				ad = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
						.setTitle("选择搜索类型")
						.setItems(selZdalTypes,
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										selIndex = selZdalChannels[which];
										toggle_searchType
												.setTextOn(selZdalTypes[which]);
										toggle_searchType
												.setTextOff(selZdalTypes[which]);
										toggle_searchType.setChecked(true);
										dialog.dismiss();
									}
								}).show();
			}

			// 修改对话框标题分割线和标题文字的颜色
			int divierId = ad.getContext().getResources()
					.getIdentifier("android:id/titleDivider", null, null);
			// The platform's internal title divider and title views are found by resource name so
			// their colours can be changed. This runs after show() because the dialog's views only
			// exist once it has been shown.
			View divider = ad.findViewById(divierId);
			divider.setBackgroundColor(getResources().getColor(
					R.color.tv_background));

			int titleId = ad.getContext().getResources()
					.getIdentifier("android:id/alertTitle", null, null);
			TextView title = (TextView) ad.findViewById(titleId);
			title.setTextColor(getResources().getColor(R.color.tv_background));
		}
	}

	/**
	 * Always requests page 1 with an empty title. Type "2" adds categoryID=291, type "4" adds
	 * casesType=43, type "5" adds an empty guideCasesType, and any other type sends only the type.
	 * For example, type "3" ends in "?title=&PageIndex=1&type=3".
	 */
	private void getData(final String type) {

		String url = "";
		if ("2".equals(type)) {
			url = "http://newsapi.lawsearch.example/bbs/JudgementDocument.aspx"
					+ "?title=&PageIndex=1&type="
					+ type
					+ "&categoryID=" + selSsznChannels[0];
		} else if ("4".equals(type)) {
			url = "http://newsapi.lawsearch.example/bbs/JudgementDocument.aspx"
					+ "?title=&PageIndex=1&type="
					+ type
					+ "&casesType=" + selJdalChannels[0];
		} else if ("5".equals(type)) {
			url = "http://newsapi.lawsearch.example/bbs/JudgementDocument.aspx"
					+ "?title=&PageIndex=1&type="
					+ type
					+ "&guideCasesType=";
		} else {
			url = "http://newsapi.lawsearch.example/bbs/JudgementDocument.aspx"
					+ "?title=&PageIndex=1&type="
					+ type;
		}

		Log.i(TAG, "搜索地址:" + url);
		// 创建请求
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The JSON is turned back into text because JsonPaser parses strings.
						// Parsing runs off the main thread, and its results reach the views only
						// through mHandler.
						final String result = response.toString();
						Log.i(TAG, "搜索结果:" + result);
						Thread thread = new Thread() {
							@Override
							public void run() {
								SearchRetEntity sre = JsonPaser
										.getObjectDatas(SearchRetEntity.class,
												result);
								// A ret of "0" means success. parts is itself JSON text that is
								// parsed into SearchPartsEntity, and its thread_infos supplies the
								// item array.
								if ("0".equals(sre.getRet())) { // 确定获取数据
									SearchPartsEntity spe = JsonPaser
											.getObjectDatas(
													SearchPartsEntity.class,
													sre.getParts());
									// sieList is assigned before message 0 is sent, so the adapter
									// that the handler builds reads the new list.
									sieList = JsonPaser.getArrayDatas(
											SearchInfoEntity.class,
											spe.getThread_infos());
									mHandler.sendEmptyMessage(0);
								} else {// 获取失败
									mHandler.sendEmptyMessage(1);
								}
								super.run();
							}
						};
						thread.start();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, "请求失败:" + error.toString());
						// Besides sending message 1, this sets the same failure visibilities
						// directly, and both lead to the same view state.
						mHandler.sendEmptyMessage(1);
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
						lv_ws_search.setVisibility(View.GONE);
					}
				});
		// With caching off, each call, including a retry, goes to the network. The request then
		// joins the application-wide Volley queue.
		request.setShouldCache(false);

		// 添加到队列中
		TieXueAndroidApplication.getInstance().mQueue.add(request);

	}

	/**
	 * Message 0 attaches a new adapter over sieList and shows the list. Message 1 shows the
	 * tap-to-retry layout, and any other message is ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 数据请求成功
				lv_ws_search.setAdapter(new SwaListAdapter(SearchWSActivity.this));
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				lv_ws_search.setVisibility(View.VISIBLE);
				break;
			case 1: // 数据请求失败
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.VISIBLE);
				lv_ws_search.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Reads sieList directly instead of keeping its own copy. A new instance is attached after
	 * each successful load.
	 */
	class SwaListAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public SwaListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return sieList.size();
		}

		@Override
		public Object getItem(int position) {
			return sieList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {

			// Reuses recycled row views and inflates only when none is offered. The text views are
			// looked up on every call.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_ws_search_item, null);
			}

			TextView tv_search_title = (TextView) convertView
					.findViewById(R.id.tv_search_title);
			tv_search_title.setText(sieList.get(position).getTitle());

			TextView tv_search_time = (TextView) convertView
					.findViewById(R.id.tv_search_time);
			tv_search_time.setText(sieList.get(position).getPubDate());

			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Ignores taps whose position lies beyond the current list.
		if (sieList.size() > position) {
			TextView tv = (TextView) arg1.findViewById(R.id.tv_search_title);
			// Greys the tapped title. The colour belongs to this row view, which the list may
			// reuse for another item.
			tv.setTextColor(getResources().getColor(R.color.textClickGray));

			Intent tcaintent = new Intent(this, ThreadContentActivity.class);
			tcaintent.putExtra("isid", true);
			// The thread id is parsed from its string form, and Integer.valueOf throws
			// NumberFormatException if the text is not numeric.
			tcaintent.putExtra("threadid", Integer.valueOf(sieList.get(position)
					.getThreadid()));
			tcaintent.putExtra("type", type);
			// Passes the first channel of the type's list (291 for "2", 43 for "4") rather than
			// selIndex, matching the default channel that getData fetched.
			if ("2".equals(type)) {
				tcaintent.putExtra("categoryID",
						String.valueOf(selSsznChannels[0]));
			} else if ("4".equals(type)) {
				tcaintent.putExtra("categoryID",
						String.valueOf(selJdalChannels[0]));
			} else {// 其他
				tcaintent.putExtra("categoryID", "0");
			}
			// The origin is labelled as the result screen even though this activity starts it.
			tcaintent.putExtra("fromWhere", "SearchWSResultActivity");
			startActivity(tcaintent);
		}

	}

	/**
	 * Returns a fixed tag string to BaseActivity.
	 */
	@Override
	protected String getPageTag() {
		return "SearchWSActivity";
	}
}
