/*
 * Adapts a list of ImageBean entries for a Gallery. Each position shows a MyImageView that fills
 * the Gallery, and the shared ImageLoader loads the bean's image URL into it.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 律师相册的图片适配器：每一项是一个可缩放的MyImageView
 */
public class ImageInfoAdapter extends BaseAdapter {
	private Activity mActivity;
	private ArrayList<ImageBean> mList;

	public ImageInfoAdapter(Activity activity, ArrayList<ImageBean> list) {
		mActivity = activity;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item ID, so IDs stay valid only while the list is not
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyImageView imageView;
		// A recycled view is reused only if it is a MyImageView; anything else, including null,
		// gets a new view with fill-parent layout params.
		if (convertView instanceof MyImageView) {
			imageView = (MyImageView) convertView;
		} else {
			imageView = new MyImageView(mActivity);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
		}
		// A load is started on every call, so a reused view is pointed at the new position's URL.
		ImageLoader.getInstance().displayImage(
				mList.get(position).getImgUrl(), imageView);
		return imageView;
	}
}
