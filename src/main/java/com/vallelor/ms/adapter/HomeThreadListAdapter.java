/*
 * Feeds a list view with forum thread rows that show a title, an author, a post count and an
 * optional thumbnail. Callers replace the data with setList or add to it with appendList. Both
 * methods notify the view, so getView runs again for the visible rows. getView reuses row views
 * through a ViewHolder kept in each view's tag. It greys the title of any thread the history
 * database reports as read, and passes any non-empty image URL to the shared image loader.
 */
package com.vallelor.ms.adapter;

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
import com.vallelor.ms.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class HomeThreadListAdapter extends BaseAdapter {

	Activity mActivity;
	/**
	 * Starts as an empty list so that getCount works before setList is called, and setList swaps
	 * null for an empty list, so this field is never null.
	 */
	private ImageThreadList dataList=new ImageThreadList();
	XListView mListView;
	LayoutInflater mInflater;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	ThreadHistoryDB db;

	public HomeThreadListAdapter(Activity context,XListView mListView) {
		this.mActivity = context;
		mInflater = LayoutInflater.from(context);
		// Images are cached in memory and on disk and decoded as RGB_565 at two bytes per pixel,
		// with no scaling and no EXIF rotation. The loader does not clear the view first, so
		// getView sets the placeholder itself.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.NONE)
		.resetViewBeforeLoading(false)
		.considerExifParams(false)
		.build();
		imageLoader = ImageLoader.getInstance();
		//历史帖子数据库，用于判断是否帖子已经阅读过
		db=new ThreadHistoryDB(context);
		
	}

	public void setList(ImageThreadList mList) {
		// A null argument clears the rows instead of leaving the old data on screen.
		this.dataList = mList != null ? mList : new ImageThreadList();
		if(mList!=null){
			int pageIndex =mList.getPageIndex();
			int pageCount =mList.getPageCount();

		}
		this.notifyDataSetChanged();
	}

	public void appendList(ImageThreadList mList) {
		// A null or empty page adds nothing, but the view is still notified.
		if(mList!=null&&mList.getDataList()!=null&&mList.getDataList().size()>0){
			this.dataList.getDataList().addAll(mList.getDataList());
		}
		this.notifyDataSetChanged();
		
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
		// The position doubles as the id, so an id names a row slot, not a particular thread.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The row is read from the inner list while getCount asks the wrapper, so both must
		// describe the same rows.
		ThreadDetail_Base item =dataList.getDataList().get(position);
		
		ViewHolder holder;
		// Child views are inflated and looked up only for a new row; a reused row takes the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.home_hotlist_item1 , null);
			holder.title = (TextView) convertView.findViewById(R.id.bbsTextItemTitle);
			holder.time = (TextView) convertView.findViewById(R.id.bbsTextItemView);
			holder.username = (TextView) convertView.findViewById(R.id.bbsTextItemAuthor);
			holder.thread_img = (ImageView) convertView.findViewById(R.id.ThreadImage);
			holder.postcount=(TextView) convertView.findViewById(R.id.bbsTextItemView);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The placeholder is set first so that a reused row does not show the previous thread's
		// picture while the new one loads.
		holder.thread_img.setImageResource(R.drawable.bg_load_default);
		holder.title.setText(item.getTitle());
		// The database is checked on every bind, so a thread read elsewhere turns grey the next
		// time its row is drawn.
		boolean isHistory=db.isThreadHistoryed(item.getThreadID());
		if(isHistory)
			holder.title.setTextColor(mActivity.getResources().getColor(R.color.textClickGray));
		else
			holder.title.setTextColor(mActivity.getResources().getColor(R.color.black));
		
		holder.username.setText(item.getAuthorName());
		holder.postcount.setText(item.getPostCount()+"评论");
		//判断是否开启图片
	    boolean mIsShow =UserManager.getUserManager(mActivity).getUserSettingImage();
	    if(item.getImgURL()!=null && !item.getImgURL().equals("")){
	    	holder.thread_img.setVisibility(View.VISIBLE);
	    	if(mIsShow){
				if(NetUtil.isWIFIConnection(mActivity)){
					imageLoader.displayImage(item.getImgURL(),holder.thread_img,options,
						 		new SimpleImageLoadingListener() {
						 			@Override
						 			public void onLoadingStarted(String imageUri, View view) {

						 			}
						 			
						 			@Override
						 			public void onLoadingFailed(String imageUri, View view,
						 					FailReason failReason) {
						 			}
						 			
						 			@Override
						 			public void onLoadingComplete(String imageUri,
						 					View view, Bitmap loadedImage) {

						 			}
	
						 		});
					
				}
			}
			else{
				imageLoader.displayImage(item.getImgURL(),holder.thread_img,options,
					 		new SimpleImageLoadingListener() {
					 			@Override
					 			public void onLoadingStarted(String imageUri, View view) {

					 			}
					 			
					 			@Override
					 			public void onLoadingFailed(String imageUri, View view,
					 					FailReason failReason) {
					 			}
					 			
					 			@Override
					 			public void onLoadingComplete(String imageUri,
					 					View view, Bitmap loadedImage) {

					 			}

					 		});
			}
		
			
		}
		else{
			// Rows with a null or empty image URL hide the image view entirely, so the text takes
			// its space.
			holder.thread_img.setVisibility(View.GONE);
		
		}

		return convertView;
	}

	/**
	 * Holds the child views looked up once per inflated row, so reused rows skip findViewById.
	 */
	static class ViewHolder {
		public TextView title;
		public TextView time;
		public TextView username;
		public TextView viewcount;
		public TextView postcount;
		public ImageView thread_img;

		}

}
