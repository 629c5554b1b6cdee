/*
 * Shows one channel's paged thread list, with an auto-advancing image gallery as the list header
 * when the channel has gallery entries. onCreate opens the SQLite cache and starts a network fetch
 * of page 1, and onCreateView first shows whatever rows are cached for the channel. Each Volley
 * response rewrites the cache, parses the page into mTempList (and page 1 also into mImages) and
 * posts its status code to mHandler, which swaps the data into the adapter on the main thread. A
 * Timer runs ImageTimerTask every eight seconds to move the gallery forward. onPause stops it at
 * its next run, and a helper thread wakes it again after onResume.
 */
package com.vallelor.ms.view;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.GalleryAdapter;
import com.vallelor.ms.adapter.HomeHotThreadListAdapter;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.citylist.CityActivity;
import com.vallelor.ms.dao.ThreadDao;
import com.vallelor.ms.db.NewsDBHelper;
import com.vallelor.ms.db.NewsDBUtil;
import com.vallelor.ms.db.biz.ThreadHistoryDB;
import com.vallelor.ms.model.bbsEntity.ImageThreadList;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.ui.VideoDetailActivity;
import com.vallelor.ms.ui.base.BaseFragment;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.widget.CircleFlowIndicator;
import com.vallelor.ms.widget.FocusGallery;
import com.vallelor.ms.widget.MyListView;
import com.vallelor.ms.widget.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeHotFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener {

	public static final String TAG = "HomeHotFragment";

	/**
	 * Read from the fragment arguments. Without arguments it is "", which sends getData to the
	 * generic forum request.
	 */
	private String channelid;
	private String channelname;
	private GalleryAdapter galleryAdapter;
	FocusGallery headGallery;
	private CircleFlowIndicator indic;
	LinearLayout listLoading;
	LinearLayout loadFaillayout;
	LinearLayout loadNodata;
	MyListView mListView;
	HomeHotThreadListAdapter mAdapter;
	LayoutInflater mLnflater;
	/**
	 * Rows currently shown. Stored in the cache with top flag "1".
	 */
	ImageThreadList mList = new ImageThreadList();
	/**
	 * Gallery entries. Only a page-1 response replaces them, and they are stored in the cache with
	 * top flag "0".
	 */
	public ImageThreadList mImages = new ImageThreadList();
	/**
	 * Latest page parsed by the network callback. mHandler later copies it into mList, replaces
	 * mList with it or appends it to mList, depending on the status code.
	 */
	ImageThreadList mTempList = new ImageThreadList();
	private TextView tv_chooseCity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = new NewsDBHelper(getActivity()).getDatabase();
		Bundle arg = getArguments();
		// The same channelid decides the request URL, whether the city chooser shows and whether a
		// click opens the video screen.
		channelid = arg != null ? arg.getString("channelid") : "";
		channelname = arg != null ? arg.getString("channelname") : "";
		getData(1, channelid, 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLnflater = inflater;
		mActivity = getActivity();
		View mView = inflater.inflate(R.layout.ui_home_hot, container, false);
		initView(mView);
		// Shows cached rows right away, before the fetch started in onCreate returns.
		getOldData(CMD_LOAD_DATA);
		return mView;
	}

	private void initView(View mView) {
		tv_chooseCity = (TextView) mView.findViewById(R.id.tv_chooseCity);
		tv_chooseCity.setOnClickListener(this);
		// Only the area channel "-1" shows the city chooser, because its request is built from
		// channelname.
		if ("-1".equals(channelid)) {
			tv_chooseCity.setVisibility(View.VISIBLE);
		}

		listLoading = (LinearLayout) mView.findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) mView.findViewById(R.id.view_load_fail);
		loadFaillayout.setOnClickListener(this);
		loadNodata = (LinearLayout) mView.findViewById(R.id.view_load_nodata);
		mListView = (MyListView) mView.findViewById(R.id.ListView_Home_Hot);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Both branches run the same bounds check, whatever the channel id.
				if ("-1".equals(channelid)) {
					if (mImages != null && mImages.getCount() > 0) {
						if (!(mList.getDataList().size() >= arg2 - 1)) {
							return;
						}
					} else if (!(mList.getDataList().size() > arg2 - 1)) {
						return;
					}
				} else {
					// The list's own header takes position 0, and the gallery header, when shown,
					// takes position 1.
					if (mImages != null && mImages.getCount() > 0) {
						if (!(mList.getDataList().size() >= arg2 - 1)) {
							return;
						}
					} else if (!(mList.getDataList().size() > arg2 - 1)) {
						return;
					}
				}

				Object mObject = null;
				// Maps a list position to a row index. Without a gallery, position 3 gives row 2.
				// With a gallery, position 3 gives row 1.
				if (mImages == null || mImages.getCount() <= 0) {
					mObject = mList.getDataList().get(arg2 - 1);
				} else {
					if ("-1".equals(channelid)) {
						mObject = mList.getDataList().get(arg2 - 2);

					} else {
						mObject = mList.getDataList().get(arg2 - 2);

					}
				}
				if (mObject instanceof ThreadDetail_Base) {
					ThreadDetail_Base mThread = (ThreadDetail_Base) mObject;
					TextView title = (TextView) arg1.findViewById(R.id.bbsTextItemTitle);
					// Greys the clicked title to mark the thread as read.
					title.setTextColor(mActivity.getResources().getColor(R.color.textClickGray));
					if ("118".equals(channelid)) {
						Intent intent = new Intent(HomeHotFragment.this.getActivity(), VideoDetailActivity.class);
						intent.putExtra("thread", mThread);
						HomeHotFragment.this.getActivity().startActivity(intent);
					} else {
						// Stores the thread as JSON under its ID in the history table before
						// opening the thread detail screen.
						ThreadHistoryDB mhistoryDB = new ThreadHistoryDB(mActivity);
						try {
							mhistoryDB.add(mThread.getThreadID(), mThread.toJson().toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						ActivityJumpControl.getInstance(mActivity).gotoThreadDetailActivity(mThread);
					}
				}
			}
		});

	}

	private void getOldData(int status) {
		// Images are the cached rows with top flag "0" and list rows those with "1", matching what
		// getData inserts. CMD_LOAD_DATA is posted only if either set is non-empty, so an empty
		// cache keeps the loading view showing.
		mImages.setDataList(NewsDBUtil.getNewsList(db, new String[] { "news_channel_id", "news_is_top" }, new String[] { channelid, "0" },
				channelid));
		mList.setDataList(NewsDBUtil.getNewsList(db, new String[] { "news_channel_id", "news_is_top" }, new String[] { channelid, "1" },
				channelid));
		if (mImages.getCount() > 0 || mList.getCount() > 0)
			mHandler.sendEmptyMessage(CMD_LOAD_DATA);
	}

	@Override
	public void onClick(View view) {
		if (view == loadFaillayout) {
			// Retry from the failure view: show the loading view again and re-request page 1 as a
			// fresh load.
			listLoading.setVisibility(View.VISIBLE);
			loadFaillayout.setVisibility(View.GONE);
			loadNodata.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			getData(CMD_LOAD_DATA, channelid, 1);
		}
		if (view == tv_chooseCity) {
			// Started through the parent fragment, so request code 2 comes back to the parent's
			// onActivityResult.
			getParentFragment().startActivityForResult(new Intent(getActivity(), CityActivity.class), 2);
		}
	}

	private void initHeadImage() {
		View mLayout = mLnflater.inflate(R.layout.hot_header, null);
		headGallery = (FocusGallery) mLayout.findViewById(R.id.showpicture);

		// Fires after 8 seconds and then every 8 seconds. Each run moves the gallery one item
		// forward.
		timeTaks = new ImageTimerTask();
		autoGallery.scheduleAtFixedRate(timeTaks, 1000 * 8, 1000 * 8);
		// Wakes the paused timer task again once the fragment has resumed
		timeThread = new Thread() {
			@Override
			public void run() {
				while (!isExit) {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Wakes the task only while timeFlag is false, which onResume sets. Setting
					// timeFlag to true afterwards makes each resume produce one wake-up.
					synchronized (timeTaks) {
						if (!timeFlag) {
							timeTaks.timeCondition = true;
							timeTaks.notifyAll();
						}
					}
					timeFlag = true;
				}
			}
		};
		timeThread.start();
		headGallery.setFadingEdgeLength(0);
		indic = (CircleFlowIndicator) mLayout.findViewById(R.id.circleFlowIndicator1);
		mHeadIamge = (TextView) mLayout.findViewById(R.id.bbsHeadImageTitle);
		// Added as a non-selectable header. Its presence shifts list positions by one in the row
		// click handler.
		mListView.addHeaderView(mLayout, null, false);
	}

	private TextView mHeadIamge;

	private void initImageData() {
		galleryAdapter = new GalleryAdapter(mActivity);
		galleryAdapter.setList(mImages.getDataList());
		galleryAdapter.notifyDataSetChanged();
		headGallery.setAdapter(galleryAdapter);
		// With a single image the dots are hidden, because there is nothing to page through.
		indic.count = mImages.getDataList().size();
		if (indic.count == 1) {
			indic.setVisibility(View.INVISIBLE);
		} else {
			indic.setVisibility(View.VISIBLE);
		}
		indic.setCurrentIndex(0);

		if (mImages.getCount() > 0) {
			mHeadIamge.setText(mImages.getDataList().get(0).getTitle());
		}
		headGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Object mObject = null;
				if (mImages.getCount() != 0) {
					// Gallery positions wrap by modulo. With 3 images, position 7 opens image 1.
					mObject = mImages.getDataList().get(arg2 % mImages.getCount());
				}
				if (mObject instanceof ThreadDetail_Base) {
					ThreadDetail_Base mThread = (ThreadDetail_Base) mObject;
					if ("118".equals(channelid)) {
						Intent intent = new Intent(HomeHotFragment.this.getActivity(), VideoDetailActivity.class);
						intent.putExtra("thread", mThread);
						HomeHotFragment.this.getActivity().startActivity(intent);
					} else {
						ActivityJumpControl.getInstance(mActivity).gotoThreadDetailActivity(mThread);
					}
				}
			}
		});

		headGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (mImages.getCount() != 0) {
					// Keeps the dot indicator and the title caption on the same wrapped index as
					// the selected image.
					indic.setCurrentIndex(arg2 % mImages.getCount());
					mHeadIamge.setText(mImages.getDataList().get(arg2 % mImages.getCount()).getTitle());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
	}

	@Override
	public void onRefresh() {
		// Pull-to-load is off while a refresh runs. onLoad turns it back on when any result or
		// error arrives.
		mListView.setPullLoadEnable(false);
		getData(CMD_REFRESH_DATA, channelid, 1);
		mListView.addFooter();
	}

	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		if (mList == null) {

			mListView.removeFooter(true);
		} else {
			// The page number goes up before the request, so page 2 is fetched after the first
			// load-more.
			mList.setCurrPage((mList.getCurrentPage() + 1));
			getData(CMD_LOAD_MORE_DATA, channelid, mList.getCurrentPage());
		}
	}

	private static final int CMD_LOAD_ERROR = 0;
	private static final int CMD_LOAD_DATA = 1;
	private static final int CMD_REFRESH_DATA = 2;
	private static final int CMD_LOAD_MORE_DATA = 3;
	private static final int CMD_HOME_NODATA = 6;
	private static final String DATE_FORMAT_STR = "yyyy-MM-dd HH:mm";

	/**
	 * Ends both pull animations, stamps the refresh time and enables both gestures again. Every
	 * outcome except CMD_LOAD_DATA passes through it.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT_STR);
		try {
			mListView.setRefreshTime(df.format(date));
		} catch (Exception e) {
			// Fallback text if formatting the current time throws.
			mListView.setRefreshTime("刚刚");
		}
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case CMD_LOAD_ERROR:
				mListView.removeFooter(true);
				// On an error, rows from an earlier fetch keep the list visible. The failure view
				// shows only when neither gallery nor list has anything to display.
				if (mTempList.getCount() > 0) {
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.GONE);
					loadNodata.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					onLoad();
				} else {
					if (mImages.getCount() == 0 && mList.getCount() == 0) {
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
						loadNodata.setVisibility(View.GONE);
						mListView.setVisibility(View.GONE);
					}
					onLoad();
				}
				break;
			case CMD_LOAD_DATA:
				try {
					// When sent by getOldData, mTempList is usually still empty, so cached mList
					// stays and both pulls are disabled. When the fetch from onCreate arrives, it
					// replaces mList and enables both pulls.
					if (mTempList.getCount() > 0) {
						mList = mTempList;
						mListView.setPullLoadEnable(true);
						mListView.setPullRefreshEnable(true);
					} else {
						mListView.setPullLoadEnable(false);
						mListView.setPullRefreshEnable(false);
					}

					if (mImages != null && mImages.getCount() > 0) {
						// The list already holds its own header. The gallery header is added only
						// on the first load, and later loads just rebind the images.
						if (mListView.getHeaderViewsCount() < 2) {
							initHeadImage();
						}
						initImageData();
					}
					mAdapter = new HomeHotThreadListAdapter(mActivity, mListView);
					mAdapter.setList(mList);
					mListView.setAdapter(mAdapter);
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.GONE);
					loadNodata.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);

				} catch (Exception e) {
					
				}

				break;
			case CMD_HOME_NODATA:
				mListView.removeFooter(true);
				loadNodata.setVisibility(View.VISIBLE);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				onLoad();
				break;
			case CMD_REFRESH_DATA:
				// A refresh replaces the whole list with the new page 1.
				mList = mTempList;
				mAdapter.setList(mList);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			case CMD_LOAD_MORE_DATA:
				// Load-more appends the new page to the rows already shown.
				mList.getDataList().addAll(mTempList.getDataList());
				mAdapter.setList(mList);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on the Timer thread. It blocks in wait() while timeCondition is false, and it hands the
	 * next position to autoGalleryHandler because views may be changed only on the main thread.
	 */
	public class ImageTimerTask extends TimerTask {
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			synchronized (this) {
				// The loop tests the condition again after each wake-up, so the task keeps waiting
				// until timeCondition has really been set to true.
				while (!timeCondition) {
					try {
						Thread.sleep(100);
						wait();
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
			}
			try {
				// Selection goes one past the current item. The modulo mapping in the listeners
				// wraps the index back into the image list.
				gallerypisition = headGallery.getSelectedItemPosition();
				gallerypisition = gallerypisition + 1;
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("pos", gallerypisition);
				msg.setData(data);

				msg.what = 1;
				autoGalleryHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static ImageTimerTask timeTaks = null;
	/**
	 * False from onResume until the helper thread has woken the timer task once.
	 */
	public static boolean timeFlag = true;
	private Thread timeThread = null;

	/**
	 * Set in onDestroy to end the helper thread's loop.
	 */
	private boolean isExit = false;
	int gallerypisition = 0;

	private void getData(final int status, String channelid, final int page) {
		String url = null;
		// Each channel kind has its own endpoint. Every request carries the page number.
		if ("1".equals(channelid)) {
			url = "http://newsapi.legal-news.example/bbs/RecommendList.aspx?PageIndex=" + page;
		} else if ("-1".equals(channelid)) {
			try {
				// The area name is URL-encoded as UTF-8 so non-ASCII city names are valid in the
				// query string.
				url = "http://newsapi.legal-news.example/bbs/GetNewsListByArea.aspx?areaName=" + URLEncoder.encode(channelname, "utf-8") + "&PageIndex=" + page;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if ("118".equals(channelid)) {
			url = "http://newsapi.legal-news.example/bbs/GetVideoList.aspx?channelID=118" + "&PageIndex=" + page;
		} else {
			url = "http://newsapi.legal-news.example/bbs/getforumlist.aspx?channelID=" + channelid + "&pageIndex=" + page;
		}

		JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject tj) {
				// ret 0 means success. A missing ret defaults to 1 and counts as failure.
				if (0 == JSONUtils.getInt(tj, "ret", 1)) {
					// A full load or a refresh clears this channel's cached rows first, so the
					// inserts below replace the cache instead of adding to it.
					if (status == CMD_LOAD_DATA || status == CMD_REFRESH_DATA) {
						NewsDBUtil.deleteNews(db, new String[] { "news_channel_id" }, new String[] { channelid });
					}
					mTempList = ThreadDao.GetHomeHotThreadList(tj);
					// Only page 1 brings gallery images, and only page 1 replaces mImages.
					if (page == 1) {
						mImages = ThreadDao.GetHomeImageListList(tj);
						NewsDBUtil.insertNews(db, mImages.getDataList(), channelid, "0");
					}

					// Drop entries of the second page that are already shown
					if (page == 2) {
						int k = mTempList.getDataList().size();
						// Walks backwards so removing index i never shifts an entry that has not
						// been checked yet.
						for (int i = k - 1; i >= 0; i--) {
							ThreadDetail_Base tem = mTempList.getDataList().get(i);
							Iterator iterator = mList.getDataList().iterator();
							while (iterator.hasNext()) {
								ThreadDetail_Base shown = (ThreadDetail_Base) iterator.next();
								if ("118".equals(channelid)) {
									// Video entries are matched by HumorID with equals(). Other
									// entries are matched by thread ID with ==.
									if (tem.getHumorID().equals(shown.getHumorID())) {
										mTempList.getDataList().remove(i);
										break;
									}
								} else {
									if (tem.getThreadID() == shown.getThreadID()) {
										mTempList.getDataList().remove(i);
										break;
									}
								}
							}
						}
					}

					NewsDBUtil.insertNews(db, mTempList.getDataList(), channelid, "1");
					mHandler.sendEmptyMessage(status);
				} else {
					// A failed page 1 shows the no-data view. A failed later page is handled as an
					// error, which keeps the rows already shown.
					if (page == 1) {
						mHandler.sendEmptyMessage(CMD_HOME_NODATA);
					} else {
						mHandler.sendEmptyMessage(CMD_LOAD_ERROR);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendEmptyMessage(CMD_LOAD_ERROR);
			}
		});
		// Turns off Volley's response cache, so every pull hits the network and the SQLite cache
		// is the only stored copy.
		stringRequest.setShouldCache(false);
		TieXueAndroidApplication.getInstance().mQueue.add(stringRequest);
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lets the helper thread wake the timer task paused by onPause.
		timeFlag = false;

	}

	@Override
	public void onPause() {
		super.onPause();

		if (timeTaks != null) {
			// The timer's next run will block instead of moving the gallery.
			timeTaks.timeCondition = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isExit = true;
		// The order matters. The timer is cancelled and isExit stops the helper thread, then any
		// task waiting in wait() is released so it can finish its current run.
		autoGallery.cancel();
		if (timeTaks != null) {
			synchronized (timeTaks) {
				timeTaks.timeCondition = true;
				timeTaks.notifyAll();
			}
		}
	}

	final Handler autoGalleryHandler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				// Runs on the main thread and applies the position computed by ImageTimerTask.
				headGallery.setSelection(msg.getData().getInt("pos"));
				break;
			default:
				break;
			}
		}
	};

	Timer autoGallery = new Timer();
	private SQLiteDatabase db;

}
