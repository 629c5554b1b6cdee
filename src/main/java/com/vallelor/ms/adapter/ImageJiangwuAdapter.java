/*
 * Feeds a list view with image threads, each row showing a title, a follow-up count, an audio
 * marker and a cropped picture sized to the screen width. setList and appendList replace or extend
 * the data and notify the view. getView reuses rows through a ViewHolder and then asks the shared
 * image loader for the picture. When a load completes, the callback cuts a horizontal band from
 * the bitmap based on its height. It then sets the row height so the band keeps its aspect ratio
 * at imgWidth and places the crop in the view.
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

public class ImageJiangwuAdapter extends BaseAdapter {

	// ListView数据
	private ImageThreadList dataList=new ImageThreadList();
	Activity mActivity;
	XListView mListView;
	LayoutInflater mInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	
	public ImageJiangwuAdapter(Activity context,XListView mListView) {
		this.mActivity = context;
		mInflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.NONE)
		.resetViewBeforeLoading(false)
		.considerExifParams(false)
		.build();
		// The target picture width is the screen width in pixels minus 20, so a 1080-pixel display
		// gives 1060.
		imgWidth= mActivity.getWindowManager().getDefaultDisplay().getWidth()-20;

	}
	/**
	 * Field initializers run before the constructor body, so the constructor always overwrites
	 * this 480 with the screen-based width.
	 */
	protected int imgWidth=480;

	public void setList(ImageThreadList mList) {
		// A null argument clears the rows instead of keeping the old data.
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
		// The position doubles as the id, so an id names a row slot, not a thread.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The row is read from the inner list while getCount asks the wrapper, so both must
		// describe the same rows.
		ThreadDetail_Base item =dataList.getDataList().get(position);
		
		ViewHolder holder;
		// Child views are inflated and looked up only for a new row; a reused row takes the holder
		// from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.image_jiangwu_item , null);
			holder.title = (TextView) convertView.findViewById(R.id.imageThread_title);
			holder.thread_mark = (ImageView) convertView.findViewById(R.id.imageListItem);
			holder.viewcount=(TextView) convertView.findViewById(R.id.imageThread_click);
			holder.thread_audio=(ImageView) convertView.findViewById(R.id.jiangwu_audio);
			
			
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The placeholder is set first so a reused row does not show the previous picture until
		// the new load completes.
		holder.thread_mark.setImageResource(R.drawable.bg_load_default);
		
		holder.title.setText(item.getTitle());
		holder.viewcount.setText(item.getPostCount()+"跟帖");
		// An empty audio id hides the audio marker; any other value shows it.
		if(item.getPhaudioidID().equals("")){
			holder.thread_audio.setVisibility(View.GONE);
		}else{
			holder.thread_audio.setVisibility(View.VISIBLE);
		}
		//判断是否开启图片
		final  boolean mIsShow =UserManager.getUserManager(mActivity).getUserSettingImage();
		if(mIsShow){
			if(NetUtil.isWIFIConnection(mActivity)){
				imageLoader.displayImage(item.getImgURL(), holder.thread_mark,options,
						 new ImageLoadingListener() {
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
								
								ImageView cImageView = (ImageView) view;
								if(loadedImage!=null){
									Bitmap bminus = null;
				                    // Each band fits inside the bitmap. Above 450 rows, rows 60 to
				                    // 409 (350 tall) are kept; above 210 rows, rows 30 to 209 (180
				                    // tall) are kept; otherwise the whole bitmap is copied. For
				                    // example, a 600×500 image keeps a 350-row band.
				                    if(loadedImage.getHeight()>450){
				                		bminus = Bitmap.createBitmap(loadedImage, 0, 60, loadedImage.getWidth(), 350);
				                	}else if(loadedImage.getHeight()>210){
				                		bminus = Bitmap.createBitmap(loadedImage, 0, 30, loadedImage.getWidth(), 180);
				                	}else{
				                		bminus = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight());
				                	}
				                	// The band's aspect ratio is kept at imgWidth using integer
				                	// division: 350 * 1060 / 600 = 618, with the remainder
				                	// dropped.
				                	int realHeight =bminus.getHeight()*imgWidth/bminus.getWidth();
				                	// The changed height stays on the row view when it is reused,
				                	// and only another completed load sets it again.
				                	cImageView.getLayoutParams().height=realHeight;
									cImageView.setImageBitmap(bminus);
				                	
								}
	
							}
	
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
	
							}
						});
			}
		}
		else{
			// This is the same crop-and-resize callback as the Wi-Fi branch, but here the request
			// goes out on any network.
			imageLoader.displayImage(item.getImgURL(), holder.thread_mark,options,
					 new ImageLoadingListener() {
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
							
							ImageView cImageView = (ImageView) view;
							if(loadedImage!=null){
								Bitmap bminus = null;
			                    // The same thresholds and bands apply as in the Wi-Fi branch, so a
			                    // 300-row image keeps rows 30 to 209.
			                    if(loadedImage.getHeight()>450){
			                		bminus = Bitmap.createBitmap(loadedImage, 0, 60, loadedImage.getWidth(), 350);
			                	}else if(loadedImage.getHeight()>210){
			                		bminus = Bitmap.createBitmap(loadedImage, 0, 30, loadedImage.getWidth(), 180);
			                	}else{
			                		bminus = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight());
			                	}
			                	int realHeight =bminus.getHeight()*imgWidth/bminus.getWidth();
			                	cImageView.getLayoutParams().height=realHeight;
								cImageView.setImageBitmap(bminus);
			                	
							}

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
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
		public ImageView thread_audio;
		public ImageView thread_mark;

		}

}
