/*
 * Shows a list of law and regulation entries fetched as JSON from a remote search service, and
 * lets the user open one entry or start a keyword search. onCreateView builds the views, fixes the
 * content type and calls getData, which sends a Volley GET request. The response is parsed on a
 * background thread into sieList, and mHandler then switches the screen between its loading, list
 * and failure views. For types 2, 4 and 5, a dialog chooses a category channel id kept in
 * selIndex, which is passed on with each search.
 */
package com.dalnolia.calculator;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.model.searchEntity.SearchInfoEntity;
import com.vallelor.ms.model.searchEntity.SearchPartsEntity;
import com.vallelor.ms.model.searchEntity.SearchRetEntity;
import com.vallelor.ms.ui.SearchWSResultActivity;
import com.vallelor.ms.ui.ThreadContentActivity;
import com.vallelor.ms.ui.base.BaseFragment;
import com.vallelor.ms.utils.JsonPaser;
import com.vallelor.ms.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LawMainFragment extends BaseFragment implements OnClickListener, OnItemClickListener
{
	private static final String TAG = "SearchWSActivity";
	private View rootView;
	private LinearLayout loadFaillayout;
	private LinearLayout listLoading;
	private ListView lv_ws_search;
	/**
	 * Rows shown by SwaListAdapter and read by onItemClick. The parsing thread replaces the whole
	 * list before it posts message 0, so the adapter is created only after the list is filled.
	 */
	private List<SearchInfoEntity> sieList = new ArrayList<SearchInfoEntity>();
	private EditText et_ws_search;
	private ImageView iv_ws_search;
	private TextView title;
	private TextView tv_subtitle;
	private String type;
	private String searchContent;
	private Context mContext;
	private TextView back;
	private ToggleButton toggle_searchType;
	/**
	 * Channel id picked in the search-type dialog, not a position in the list. The value 0 means
	 * no category has been chosen yet.
	 */
	private int selIndex = 0;
	// sszn
	private String[] selSsznTypes = { "婚姻家庭", "医疗纠纷", "劳动纠纷", "交通事故", "知识产权", "房地产", "合同常识", "刑法常识", "行政常识", "经济常识", "子女抚养", "遗产继承", "涉外婚姻", "医疗事故", "交通法律", "仲裁常识", "离婚常识", "工伤赔偿", "财产分割", "民事诉讼", "刑事诉讼",
			"行政诉讼", "公司法", "保险常识", "购房常识", "二手房", "劳动争议", "司法鉴定", "拆迁补偿", "财税常识", "装饰装修", "消费权益", "公积金", "防骗手册" };
	/**
	 * Parallel to selSsznTypes: the dialog position indexes both arrays, so the two must keep the
	 * same length (34 each) and order. For example, position 0 gives the label at index 0 and
	 * channel 291.
	 */
	private int[] selSsznChannels = { 291, 292, 293, 294, 295, 296, 297, 298, 299, 300, 301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312, 313, 314, 315, 316, 317, 318, 319, 320, 321, 322, 323, 655 };
	// jdal
	private String[] selJdalTypes = { "民事案例", "刑事案例", "行政案例" };
	/**
	 * Parallel to selJdalTypes, so choosing the second case type sets selIndex to 44.
	 */
	private int[] selJdalChannels = { 43, 44, 45 };

	// zdal
	private String[] selZdalTypes = { "指导民事案例", "指导刑事案例", "指导行政案例" };
	/**
	 * Parallel to selZdalTypes, indexed by the same dialog position.
	 */
	private int[] selZdalChannels = { 46, 47, 48 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The host activity serves as the context for inflating views, building dialogs and
		// starting intents, and onClick casts it to Activity to finish it.
		mContext = getActivity();
		rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_ws_search, container, false);
		// The type is fixed here, and it selects both the title branch below and the request URL
		// in getData.
		type = "9";
		listLoading = (LinearLayout) rootView.findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) rootView.findViewById(R.id.view_load_fail);
		loadFaillayout.setOnClickListener(this);

		title = (TextView) rootView.findViewById(R.id.title);
		tv_subtitle = (TextView) rootView.findViewById(R.id.tv_subtitle);
		back = (TextView) rootView.findViewById(R.id.back);
		back.setVisibility(View.GONE);
		back.setOnClickListener(this);
		et_ws_search = (EditText) rootView.findViewById(R.id.et_ws_search);
		iv_ws_search = (ImageView) rootView.findViewById(R.id.iv_ws_search);
		iv_ws_search.setOnClickListener(this);
		lv_ws_search = (ListView) rootView.findViewById(R.id.lv_ws_search);
		lv_ws_search.setOnItemClickListener(this);
		toggle_searchType = (ToggleButton) rootView.findViewById(R.id.toggle_searchType);
		// Starts checked so the toggle shows its "on" text, which the dialogs later set to the
		// chosen category label.
		toggle_searchType.setChecked(true);
		toggle_searchType.setOnClickListener(this);
		// 设置标题
		if ("2".equals(type))
		{// 诉讼指南
			title.setText("诉讼指南");
			tv_subtitle.setText("\t最新诉讼指南");
			toggle_searchType.setVisibility(View.VISIBLE);
			et_ws_search.setHint("输入关键字");
		}
		else if ("3".equals(type))
		{// 文书搜索
			title.setText("文书搜索");
			tv_subtitle.setText("\t最新裁判文书");
			et_ws_search.setHint("输入关键字");
		}
		else if ("4".equals(type))
		{// 经典案例
			title.setText("经典案例");
			tv_subtitle.setText("\t最新经典案例");
			toggle_searchType.setVisibility(View.VISIBLE);
			et_ws_search.setHint("输入关键字");
		}
		else if ("5".equals(type))
		{// zdal
			title.setText("指导案例");
			tv_subtitle.setText("\t最新指导案例");
			et_ws_search.setHint("输入关键字");
		}
		else if ("9".equals(type))
		{// 法律法规
			// This branch replaces the text title with a drawable background.
			title.setText("");
			title.setBackgroundResource(R.drawable.titlebar_zgfz);
			tv_subtitle.setText("\t常用法律法规");
			et_ws_search.setHint("输入法规名称");
		}
		else if ("10".equals(type))
		{// 文书模板
			title.setText("文书模板");
			tv_subtitle.setText("\t最新文书模板");
			et_ws_search.setHint("输入关键字");
		}
		// The loading view stays until mHandler or the error listener swaps it for the list or the
		// failure view.
		getData(type);
		return rootView;
	}

	/**
	 * Each view is checked on its own instead of in an else-if chain, but v is a single view, so
	 * at most one branch matches.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v)
	{
		if (v == iv_ws_search)
		{// 搜索
			// For types 2, 4 and 5 a category is required. If selIndex is still 0 there, the user
			// gets a toast and no search starts.
			if (selIndex == 0 && ("2".equals(type) || "4".equals(type) || "5".equals(type)))
			{
				ToastUtil.showShortToast(mContext, "请选择搜索类型");
			}
			else
			{
				searchContent = et_ws_search.getText().toString().trim();
				Intent intent = new Intent(mContext, SearchWSResultActivity.class);
				intent.putExtra("searchContent", searchContent);
				intent.putExtra("type", type);
				// Sent as a string. It is "0" when no category applies, or a channel id such as
				// "293" once one is picked.
				intent.putExtra("categoryID", String.valueOf(selIndex));
				startActivity(intent);
			}
		}

		if (v == loadFaillayout)
		{// 重新加载
			// Retry shows the loading view again before fetching, which mirrors the first load.
			listLoading.setVisibility(View.VISIBLE);
			loadFaillayout.setVisibility(View.GONE);
			lv_ws_search.setVisibility(View.GONE);
			getData(type);
		}

		if (v == back)
		{
			((Activity) mContext).finish();
		}
		if (v == toggle_searchType)
		{
			AlertDialog ad = null;
			if ("2".equals(type))
			{// 诉讼指南
				ad = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).setTitle("选择搜索类型").setItems(selSsznTypes, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// which is the tapped row, so it selects both the label and the matching
						// channel id. The label is set as both the on and off text so the button
						// shows it either way.
						selIndex = selSsznChannels[which];
						toggle_searchType.setTextOn(selSsznTypes[which]);
						toggle_searchType.setTextOff(selSsznTypes[which]);
						toggle_searchType.setChecked(true);
						dialog.dismiss();
					}
				}).show();
			}
			else if ("4".equals(type))
			{// jdal
				ad = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).setTitle("选择搜索类型").setItems(selJdalTypes, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						selIndex = selJdalChannels[which];
						toggle_searchType.setTextOn(selJdalTypes[which]);
						toggle_searchType.setTextOff(selJdalTypes[which]);
						toggle_searchType.setChecked(true);
						dialog.dismiss();
					}
				}).show();

			}
			else if ("5".equals(type))
			{// zdal
				ad = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).setTitle("选择搜索类型").setItems(selZdalTypes, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						selIndex = selZdalChannels[which];
						toggle_searchType.setTextOn(selZdalTypes[which]);
						toggle_searchType.setTextOff(selZdalTypes[which]);
						toggle_searchType.setChecked(true);
						dialog.dismiss();
					}
				}).show();
			}

			// The platform's dialog title and divider ids are looked up by name at runtime and
			// recolored. This only works after show() has created the dialog views.
			int divierId = ad.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			View divider = ad.findViewById(divierId);
			divider.setBackgroundColor(getResources().getColor(R.color.tv_background));
			int titleId = ad.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
			TextView title = (TextView) ad.findViewById(titleId);
			title.setTextColor(getResources().getColor(R.color.tv_background));
		}
	}

	/**
	 * 创建线程。获取数据
	 */
	private void getData(String type)
	{
		String url = null;
		// The first page is always requested with an empty title. Type 2 asks for channel 291 and
		// type 4 for 43, the first entry of their channel arrays, while type 5 sends an empty
		// guideCasesType.
		if ("2".equals(type))
		{
			url = "http://newsapi.legalnews.example/bbs/JudgementDocument.aspx?" + "title=&PageIndex=1&type=" + type + "&categoryID=" + 291;
		}
		else if ("4".equals(type))
		{
			url = "http://newsapi.legalnews.example/bbs/JudgementDocument.aspx?" + "title=&PageIndex=1&type=" + type + "&casesType=" + 43;
		}
		else if ("5".equals(type))
		{
			url = "http://newsapi.legalnews.example/bbs/JudgementDocument.aspx?" + "title=&PageIndex=1&type=" + type + "&guideCasesType=";
		}
		else
		{
			url = "http://newsapi.legalnews.example/bbs/JudgementDocument.aspx?" + "title=&PageIndex=1&type=" + type;
		}
		Log.i(TAG, "搜索地址:" + url);

		// Volley calls both listeners on the main thread, so the error listener can change views
		// directly.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>()
		{

			@Override
			public void onResponse(JSONObject jsonObject)
			{

				final String result = jsonObject.toString();
				Log.i(TAG, "搜索结果:" + result);

				// Parsing runs on a separate thread, and the result goes back to the main thread
				// through mHandler because only that thread may touch the views.
				new Thread()
				{
					public void run()
					{
						SearchRetEntity sre = JsonPaser.getObjectDatas(SearchRetEntity.class, result);
						// A ret of "0" means success. Any other value shows the failure view
						// through message 1.
						if ("0".equals(sre.getRet()))
						{
							// The payload is nested: parts holds a JSON string that is parsed
							// again to get thread_infos, the array of rows.
							SearchPartsEntity spe = JsonPaser.getObjectDatas(SearchPartsEntity.class, sre.getParts());
							sieList = JsonPaser.getArrayDatas(SearchInfoEntity.class, spe.getThread_infos());
							mHandler.sendEmptyMessage(0);
						}
						else
						{
							mHandler.sendEmptyMessage(1);
						}
						super.run();
					};
				}.start();
			}
		}, new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				Log.i(TAG, "请求失败:" + error.toString());
				// Message 1 also hides the loading view, so the three direct visibility calls
				// below repeat that state.
				mHandler.sendEmptyMessage(1);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.VISIBLE);
				lv_ws_search.setVisibility(View.GONE);
			}
		});
		// Caching is turned off so a retry always goes back to the server.
		request.setShouldCache(false);
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}

	/**
	 * This handler is bound to the looper of the thread that creates the fragment, which is the
	 * main thread, so handleMessage can update the views. Message 0 shows the list and message 1
	 * shows the failure view.
	 */
	private Handler mHandler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				lv_ws_search.setAdapter(new SwaListAdapter(mContext));
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				lv_ws_search.setVisibility(View.VISIBLE);
				break;
			case 1:
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.VISIBLE);
				lv_ws_search.setVisibility(View.GONE);
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

		// Before opening an entry, the tapped title turns gray to mark it as visited.
		if (sieList.size() >= position)
		{
			TextView tv = (TextView) view.findViewById(R.id.tv_search_title);
			tv.setTextColor(getResources().getColor(R.color.textClickGray));
			Intent tcaintent = new Intent(mContext, FlfgThreadContentActivity.class);
			tcaintent.putExtra("isid", true);
			// The thread id of the tapped row is passed with the content type and a source marker
			// for the content screen.
			tcaintent.putExtra("threadid", Integer.valueOf(sieList.get(position).getThreadid()));
			tcaintent.putExtra("type", type);
			tcaintent.putExtra("fromWhere", "SearchWSResultActivity");
			startActivity(tcaintent);
		}
	}

	/**
	 * Reads the outer fragment's sieList directly instead of keeping its own copy, so it shows
	 * whatever list that field holds when rows are drawn.
	 */
	class SwaListAdapter extends BaseAdapter
	{
		LayoutInflater inflater;

		public SwaListAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			// Shows at most 10 rows. With 25 results the count is 10, and with 3 results it is 3.
			return sieList.size() < 10 ? sieList.size() : 10;
		}

		@Override
		public Object getItem(int position)
		{
			return sieList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Recycled row views are reused, and only a missing row is inflated. The title and
			// date are then set again every time, so a reused row never keeps old text.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.activity_ws_search_item, null);
			}
			TextView tv_search_title = (TextView) convertView.findViewById(R.id.tv_search_title);
			tv_search_title.setText(sieList.get(position).getTitle());
			TextView tv_search_time = (TextView) convertView.findViewById(R.id.tv_search_time);
			tv_search_time.setText(sieList.get(position).getPubDate());
			return convertView;
		}
	}

	@Override
	public String getFragmentTag()
	{
		// This fixed tag identifies the fragment to BaseFragment.
		return "LawMainFragment";
	}

}
