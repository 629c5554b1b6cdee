/*
 * Shows the thread list as rows. The first row uses a head summary layout with the app name beside
 * the date, and later rows use a plain item layout. A row's title turns grey when the history
 * database holds its thread, and the thread image loads through Universal Image Loader over a
 * placeholder. The activity hands in its own list through setList and calls it again after each
 * merge, so the view redraws.
 */
package com.vallelor.ms.live;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.db.biz.ThreadHistoryDB;
import com.vallelor.ms.model.bbsEntity.ImageThreadList;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.utils.NetUtil;
import com.vallelor.ms.widget.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class LiveLvAdapter extends BaseAdapter {

	Activity mActivity;
	LayoutInflater mInflater;
	MyListView mListView;
	/**
	 * Images are cached in memory and on disk, decoded as RGB_565 and not scaled.
	 */
	DisplayImageOptions options;
	ImageLoader imageLoader;
	ThreadHistoryDB db;
	/**
	 * setList replaces this with the caller's list object, so the caller's later changes show
	 * after the next notify.
	 */
	private ImageThreadList dataList = new ImageThreadList();

	public LiveLvAdapter(Activity act, MyListView listView) {
		mActivity = act;
		mInflater = LayoutInflater.from(act);
		mListView = listView;
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.NONE)
				.resetViewBeforeLoading(false)
				.considerExifParams(false)
				.build();
		imageLoader = ImageLoader.getInstance();
		db = new ThreadHistoryDB(act);
	}

	public void setList(ImageThreadList list) {
		dataList = list;
		if(list != null){
			list.getPageIndex();
			list.getPageCount();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Adds rows only when the given list has items, but always tells the view to redraw.
	 */
	public void appendList(ImageThreadList list){
		if(list != null && list.getDataList() != null && list.getDataList().size() > 0){
			dataList.getDataList().addAll(list.getDataList());
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.getCount();
	}
	@Override
	public Object getItem(int position) {
		return dataList.getObject(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes whenever rows shift.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row view is inflated on every call and convertView is not used, so the holder is
		// only a local group of lookups. Both layouts need all four view ids, or the setText and
		// image calls below fail.
		View view = null;
		ThreadDetail_Base item = dataList.getDataList().get(position);
		ViewHolder holder = new ViewHolder();
		// Position 0 is the headline row that the activity adds first.
		if (position == 0) {
			view = mInflater.inflate(R.layout.activity_live_head_summary, null);
		} else {
			view = mInflater.inflate(R.layout.activity_listview_live_item_word,
					null);
		}
		
		holder.tv_live_title = (TextView) view.findViewById(R.id.tv_live_title);
		holder.tv_live_time = (TextView) view.findViewById(R.id.tv_live_time);
		holder.iv_live = (ImageView) view.findViewById(R.id.iv_live);
		holder.tv_live_summary = (TextView) view.findViewById(R.id.tv_live_summary);
		// The placeholder is set first, so it stays when no image load starts.
		holder.iv_live.setImageResource(R.drawable.bg_load_default);
		
		
		holder.tv_live_title.setText(item.getTitle());

		holder.tv_live_summary.setText(item.getSummary());

		if (position == 0) {
			holder.tv_live_time.setText(mActivity.getResources()
					.getString(R.string.app_name)
					+ "       " + item.getPubDate());
		} else {
			holder.tv_live_time.setText("  " + item.getPubDate());
		}

		try {
			// Titles of threads already opened turn grey, since the activity records a thread on
			// click. If the database throws, the title keeps the layout's default color.
			if (db.isThreadHistoryed(item.getThreadID())) {
				holder.tv_live_title.setTextColor(mActivity.getResources()
						.getColor(R.color.textClickGray));
			} else {
				holder.tv_live_title.setTextColor(mActivity.getResources().getColor(R.color.black));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With this setting on, images load only over Wi-Fi; with it off, they load on any
		// connection. A null or empty URL hides the image view.
		boolean mIsShow = UserManager.getUserManager(mActivity)
				.getUserSettingImage();
		if (item.getImgURL() != null && !item.getImgURL().equals("")) {
			holder.iv_live.setVisibility(View.VISIBLE);
			if (mIsShow) {
				if (NetUtil.isWIFIConnection(mActivity)) {
					imageLoader.displayImage(item.getImgURL(), holder.iv_live, options,
	        				new SimpleImageLoadingListener() {
	        					@Override
	        					public void onLoadingStarted(String imageUri, View view) {
	        				    	
	        				    }

	        					@Override
	        				    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	        				    	
	        			    	}

	        					@Override
	        				    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	        				    	
	        				    }
	        				});
				}
			} else {
				imageLoader.displayImage(item.getImgURL(), holder.iv_live, options,
        				new SimpleImageLoadingListener() {
        					@Override
        					public void onLoadingStarted(String imageUri, View view) {
        				    	
        				    }

        					@Override
        				    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        				    	
        			    	}

        					@Override
        				    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        				    	
        				    }
        				});
			}
		}else{
			holder.iv_live.setVisibility(View.GONE);
		}
		return view;
	}

	static class ViewHolder {
		public ImageView iv_live;
		public TextView tv_live_title, tv_live_time, tv_live_summary;
	}

}
