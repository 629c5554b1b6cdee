/*
 * Supplies image views for an Android Gallery carousel, one per ThreadDetail_Base in the inherited
 * mList. It makes the carousel wrap around by reporting a huge count and mapping each position
 * back with a modulo. The constructor builds one set of image-loader options and takes the shared
 * loader. getView then reuses or creates an ImageView, picks the entity's URL and passes it to
 * isShowPic, which uses the user's image setting and the network type to decide whether a load
 * starts.
 */
package com.vallelor.ms.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.vallelor.ms.R;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.utils.NetUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class GalleryAdapter extends ArrayListAdapter<ThreadDetail_Base> {
	
	private Activity mActivity;
	
	public GalleryAdapter(Activity context){
		super(context);
		this.mActivity =context;
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.NONE)
		.resetViewBeforeLoading(false)
		.considerExifParams(false)
		.build();
		imageLoader = ImageLoader.getInstance();
		// Replaces the 480 default with the display width less 20 pixels, e.g. 1060 on a
		// 1080-pixel-wide screen.
		imgWidth= mActivity.getWindowManager().getDefaultDisplay().getWidth()-20;
	}
	
	protected int imgWidth=480;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	
	/**
	 * With two or more items the count is Integer.MAX_VALUE and getView folds every position back
	 * into range. An empty list reports 0, so no view is requested and the modulo in getView never
	 * sees a zero size.
	 */
	@Override
	public int getCount() {
	    // more than one item scrolls endlessly
	    return mList.size()>1? Integer.MAX_VALUE:mList.size();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView mImageView;
		// Position 7 in a three-item list maps to index 7 % 3 = 1.
		ThreadDetail_Base mEntity =mList.get(position % mList.size());
		
		 if(convertView==null) {
			 mImageView = new ImageView(mContext);
			 mImageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.FILL_PARENT));
			 mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			 mImageView.setTag(mImageView);
			 mImageView.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.lunbo_default));
			 
	        }else {
	        	mImageView = (ImageView)convertView;
	        }
		
		 final  boolean mIsShow =UserManager.getUserManager(mActivity).getUserSettingImage();
		 // imgURL wins over picUrl; when both are empty no load starts for this view.
		 if(!TextUtils.isEmpty(mEntity.getImgURL())){
			 final String imgUrl =mEntity.getImgURL();
			  isShowPic(mImageView,mIsShow,imgUrl);
			
		 }else if(!TextUtils.isEmpty(mEntity.getPicUrl())){
			 final String imgUrl =mEntity.getPicUrl();
			
			 isShowPic(mImageView,mIsShow,imgUrl);
		 }
		
		return mImageView;
	}
	
	//加载图片
	private void isShowPic(ImageView mImageView,boolean mIsShow,String imgUrl){
				// With the image setting on, an image loads only over Wi-Fi and otherwise nothing
				// is loaded; with it off, the image loads on any network. Every listener callback
				// is empty, so the listeners add no behavior.
				if(mIsShow){
					if(NetUtil.isWIFIConnection(mActivity)){
						imageLoader.displayImage(imgUrl, mImageView,options,
									new SimpleImageLoadingListener() {
										@Override
										public void onLoadingStarted(String imageUri, View view){
											
										}
										
										@Override
										public void onLoadingFailed(String imageUri, View view,
												FailReason failReason){
										}
										
										@Override
										public void onLoadingComplete(String imageUri,
												View view, Bitmap loadedImage){
											
										}
									});
					}
				}
				else{
					imageLoader.displayImage(imgUrl, mImageView,options,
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

}
