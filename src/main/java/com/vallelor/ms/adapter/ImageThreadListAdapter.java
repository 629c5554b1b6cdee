/*
 * Binds a list of image threads to list rows. setList replaces the held list and appendList adds a
 * further page's items to it, and both redraw the list. getView reuses row views through a holder
 * and fills the title and reply count. It asks the shared ImageLoader for the thread image when
 * the user's image setting is on and Wi-Fi is connected, or whenever that setting is off. Once an
 * image loads, it is cropped to a band chosen by its height, and the row's ImageView height is set
 * so the band fits the screen width less 20 pixels.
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
import com.vallelor.ms.model.bbsEntity.ImageThreadList;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.utils.NetUtil;
import com.vallelor.ms.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageThreadListAdapter extends BaseAdapter 
{	
	XListView mListView;
	/**
	 * Starts as an empty list so the adapter has data to report before setList is first called.
	 */
	private ImageThreadList dataList = new ImageThreadList();
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	/**
	 * Target display width for row images; 480 is replaced in the constructor and is used to turn
	 * a cropped bitmap's aspect ratio into a row height.
	 */
	protected int imgWidth = 480;
    Activity mActivity;
	LayoutInflater mInflater;
	
	@SuppressWarnings("deprecation")
	public ImageThreadListAdapter(Activity context, XListView mListView) 
	{
		mActivity = context;
		mInflater = LayoutInflater.from(context);
		// With ImageScaleType.NONE the bitmap is not downscaled on decode, so the crop offsets and
		// heights in getView apply to the image's decoded pixels; RGB_565 uses two bytes per pixel
		// and has no alpha.
		options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.NONE)
        .resetViewBeforeLoading(false)
		.considerExifParams(false)
        .build();
		// Display.getWidth is deprecated, which is what the suppression covers; a 720-pixel-wide
		// screen gives 700.
		imgWidth =  context.getWindowManager().getDefaultDisplay().getWidth()-20;
	}
	
	public void setList(ImageThreadList mList)
	{
		// A null argument becomes an empty list, so getCount and appendList never dereference null
		// later.
		dataList=mList != null ? mList : new ImageThreadList();
		if(mList != null)
		{
			mList.getPageIndex();
			mList.getPageCount();
		}
		notifyDataSetChanged();
	}
	
	public void appendList(ImageThreadList mList)
	{
		if(mList != null && mList.getDataList()!=null && mList.getDataList().size()> 0)
		{
			// Adds into the list object that setList stored, so the caller's list grows as well; a
			// null or empty page adds nothing but still triggers a redraw.
			dataList.getDataList().addAll(mList.getDataList());
		}
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() 
	{
		return dataList.getCount();
	}

	@Override
	public Object getItem(int position) 
	{
		return dataList.getObject(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// Indexes the inner list directly rather than through getItem.
		ThreadDetail_Base item = dataList.getDataList().get(position);
		ViewHolder holder;
		if (convertView == null) 
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.image_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.imageThread_title);
		    holder.thread_mark = (ImageView) convertView.findViewById(R.id.imageListItem);
			holder.viewcount = (TextView) convertView.findViewById(R.id.imageThread_click);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder)convertView.getTag();
		}

		// Resets to the placeholder on every bind, because resetViewBeforeLoading(false) leaves a
		// recycled row showing its previous thread's image until the new one arrives.
		holder.thread_mark.setImageResource(R.drawable.bg_load_default);
		
		holder.title.setText(item.getTitle());
		holder.viewcount.setText(item.getPostCount()+"跟帖");

		UserManager mUserManager = UserManager.getUserManager(mActivity);
		// The user's image setting picks which load path and crop rules are used below.
		boolean mIsShow = mUserManager.getUserSettingImage();
		if(mIsShow){
			// With the setting on, images load only over Wi-Fi; otherwise the placeholder stays.
			if(NetUtil.isWIFIConnection(mActivity)){
				imageLoader.displayImage(item.getImgURL(), holder.thread_mark, options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							ImageView cImageView = (ImageView)view;
							Bitmap mbitmap = null;
							if(loadedImage != null){
								// Crop rules for this path: a 500-pixel-tall image keeps rows 30
								// to 439 (410 rows), a 300-pixel one keeps rows 30 to 189 (160
								// rows), and one 210 pixels or shorter is kept whole; each band
								// fits because the height thresholds exceed offset plus band.
								if (loadedImage.getHeight() > 450) {
									mbitmap = Bitmap.createBitmap(loadedImage, 0, 30,
											loadedImage.getWidth(), 410);
								}else if(loadedImage.getHeight() > 210)
								{
									mbitmap = Bitmap.createBitmap(loadedImage, 0, 30,
											loadedImage.getWidth(), 160);
								}else
								{
									mbitmap = Bitmap.createBitmap(loadedImage, 0, 0,
											loadedImage.getWidth(), loadedImage.getHeight());
								}
								// Integer scaling to the target width: with imgWidth 700 and a 410
								// by 600 band, 700*410/600 gives 478.
								int realHeight = imgWidth*mbitmap.getHeight()/mbitmap.getWidth();
								// The height set here stays on the row view after it is recycled,
								// until another load completes for that row.
								cImageView.getLayoutParams().height = realHeight;
		    					cImageView.setImageBitmap(mbitmap);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {}
					});
				}
		}else{
			imageLoader.displayImage(item.getImgURL(), holder.thread_mark, options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							ImageView cImageView = (ImageView)view;
							Bitmap mbitmap = null;
							if(loadedImage != null){
				
								// Crop rules with the setting off: over 450 pixels keeps rows 60
								// to 409 (350 rows), over 210 keeps rows 30 to 209 (180 rows), and
								// anything shorter is kept whole.
								if (loadedImage.getHeight() > 450) {
									mbitmap = Bitmap.createBitmap(loadedImage, 0, 60,
											loadedImage.getWidth(), 350);
								}else if(loadedImage.getHeight() > 210)
								{
									mbitmap = Bitmap.createBitmap(loadedImage, 0, 30,
											loadedImage.getWidth(), 180);
								}else
								{
									mbitmap = Bitmap.createBitmap(loadedImage, 0, 0,
											loadedImage.getWidth(), loadedImage.getHeight());
								}
								int realHeight = imgWidth*mbitmap.getHeight()/mbitmap.getWidth();
								cImageView.getLayoutParams().height = realHeight;
								cImageView.setImageBitmap(mbitmap);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {}
					});
				}


		return convertView;
	}
	
	/**
	 * Caches the looked-up child views of a row, stored as the row's tag so getView skips
	 * findViewById on reuse.
	 */
	static class ViewHolder 
	{
		public TextView title;
		public TextView username;
		public TextView time;
		public TextView postcount;
		public TextView viewcount;
		public ImageView thread_mark;

	}
}
