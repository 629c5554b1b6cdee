/*
 * Shows a list of case-progress entries fetched from a remote endpoint and opens the detail screen
 * for a tapped entry. onCreate builds the views, then calls getData with status 1, and a
 * pull-to-refresh calls it with status 2. The HTTP callback parses the JSON reply, replaces the
 * shared list field and sends the status as a message code. The handler then sets the adapter and
 * the loading, failure and no-data panels to match. The adapter reads the list field on each call,
 * so it always shows the latest replaced list.
 */
package com.vallelor.ms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.assistant.AppManager;
import com.vallelor.ms.model.AJJDEntity;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JsonPaser;
import com.vallelor.ms.widget.MyListView;
import com.vallelor.ms.widget.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 案件进度
 */
public class AJJDListActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener
{
	private static final String TAG = "AJJDListActivity";

	private TextView title;

	private TextView back;

	private LinearLayout listLoading;

	private LinearLayout loadFaillayout;

	private LinearLayout loadNodata;

	private MyListView mListView;

	private AjjdListAdapter madapter;
	
	/**
	 * Replaced wholesale by each successful response, not appended to, and read by the adapter and
	 * the item click handler.
	 */
	private List<AJJDEntity> list = new ArrayList<AJJDEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ajjd_list);
		AppManager.getAppManager().addActivity(this);

		initView();
		// Status 1 marks the first load, so the handler only shows the list and has no refresh
		// header to stop.
		getData(1);
	}

	private void initView()
	{
		title = (TextView) findViewById(R.id.title);
		title.setText("案件进度");
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);

		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		loadFaillayout.setOnClickListener(this);
		loadNodata = (LinearLayout) findViewById(R.id.view_load_nodata);

		mListView = (MyListView) findViewById(R.id.lv_ajjd);
		// Paging is off because onLoadMore does nothing, and onLoad turns it off again after every
		// request.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(AJJDListActivity.this, AJJDActivity.class);
				// The list view counts one extra row before the data, so position 1 maps to entry
				// 0.
				intent.putExtra("ajjdurl", list.get(position-1).getCaseUrl());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh()
	{
		mListView.setPullLoadEnable(false);
		getData(2);
	}
	@Override
	public void onLoadMore()
	{
	}

	/**
	 * The status is sent back unchanged on success, so the handler knows whether this was the
	 * first load (1) or a refresh (2).
	 */
	private void getData(final int mLoadStatus)
	{
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://api.legal-news.example/Servers/JudicialProcessSearch.aspx";
		RequestParams params = new RequestParams();
		params.add("userkey", "11Q31Q51aa11S51S801b41bY01O11Y101^81OW01b211f421f279^a01U51W40be79fO01X801^111P999fc79aQ231b40U]");
		client.get(url, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				super.onSuccess(statusCode, headers, responseBody);
				try
				{
					String result = new String(responseBody, "utf-8");
					JSONObject obj = new JSONObject(result);
					// Only a "ret" of "0" counts as success; any other value, a missing key or a
					// parse error ends up as message 0.
					String ret = obj.getString("ret");
					if ("0".equals(ret))
					{
						// 解析出数据
						list = JsonPaser.getArrayDatas(AJJDEntity.class, obj.getJSONArray("content").toString());
						handler.sendEmptyMessage(mLoadStatus);
					}
					else
					{
						handler.sendEmptyMessage(0);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
			@Deprecated
			@Override
			public void onFailure(Throwable error, String content)
			{
				super.onFailure(error, content);
				handler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * Message codes select the screen state: 1 and 2 rebuild the adapter, 3 refreshes the existing
	 * one, 0 is a failure and 6 shows the no-data panel.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
				case 2:
					madapter = new AjjdListAdapter();
					mListView.setAdapter(madapter);
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.GONE);
					loadNodata.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					// Unlike case 1, a refresh must stop the pull header through onLoad.
					onLoad();
					break;
				case 1:
					madapter = new AjjdListAdapter();
					mListView.setAdapter(madapter);
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.GONE);
					loadNodata.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					break;
				case 3:
					// Reuses the existing adapter, so this code expects an adapter to have been
					// set already.
					madapter.notifyDataSetChanged();
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.GONE);
					loadNodata.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					onLoad();
					break;
				case 0: // 网络不给力。。。
					mListView.removeFooter(true);
					// The failure panel is shown only when nothing has loaded yet, and an earlier
					// list stays visible after a failed refresh.
					if (madapter == null)
					{
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
					}
					onLoad();
					break;
				case 6:// 暂无数据
					mListView.removeFooter(true);
					loadNodata.setVisibility(View.VISIBLE);
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Ends both pull indicators and stamps the header with the current time, for example in the
	 * form yyyy-MM-dd HH:mm.
	 */
	private void onLoad()
	{
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try
		{
			mListView.setRefreshTime(df.format(date));
		}
		catch (Exception e)
		{
			// If formatting throws, the header shows the fixed text "刚刚" instead of a time.
			mListView.setRefreshTime("刚刚");
		}
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
	}

	@Override
	public void onClick(View v)
	{
		if (v == back)
		{
			finish();
		}
	}

	class AjjdListAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The row position doubles as the item id, because entries carry no id of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(convertView == null)
			{
				// Inflates only when there is no recycled row, and a reused row just gets new
				// text.
				convertView = LayoutInflater.from(AJJDListActivity.this).inflate(R.layout.activity_ajjd_list_item, null);
			}
			
			TextView tv = (TextView) convertView.findViewById(R.id.tv_ajjd);
			tv.setText(list.get(position).getCaseName());
			return convertView;
		}
	}	

	@Override
	protected String getPageTag()
	{
		return TAG;
	}
}
