/*
 * Shows a list of other apps, one row each with title, description and icon. The list is given at
 * construction and never replaced. Rows are reused through a holder, and the shared ImageLoader
 * fetches an icon only when the item has a non-blank picture URL.
 */
package com.vallelor.ms.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.model.otherEntity.MoreAppItem;
import com.vallelor.ms.model.otherEntity.MoreAppList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class MoreAppAdapter extends BaseAdapter {

	/**
	 * Must be non-null, with a non-null detail list, since getCount and getView dereference it
	 * without checks.
	 */
	MoreAppList dataList=null;
	Context mContext;
	LayoutInflater mInflater;
	protected DisplayImageOptions displayImageOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public MoreAppAdapter(Context context,MoreAppList list){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		dataList = list;
		displayImageOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.NONE)
        .resetViewBeforeLoading(false)
		.considerExifParams(false)
        .displayer(new FadeInBitmapDisplayer(500))
        .build();
	}
	@Override
	public int getCount() {
		// The row count is the detail list's size, read afresh on each call.
		return dataList.getDetailList().size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.getDetailList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.moreapp_list_item, null);
			holder = new ViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.appname);
			holder.ptitle = (TextView)convertView.findViewById(R.id.appdesc);
			holder.Icon = (ImageView)convertView.findViewById(R.id.appimg);
			convertView.setTag(holder);
		}else{
			holder =(ViewHolder)convertView.getTag();
		}
		holder.title.setText(dataList.getDetailList().get(position).getTitle());
		holder.ptitle.setText(dataList.getDetailList().get(position).getDesc());
		String urlString = dataList.getDetailList().get(position).getPicture();
		// A null or whitespace-only URL skips loading, leaving the icon view unchanged.
		if(!(urlString==null||urlString.trim().equals(""))){
			// The two-argument overload uses the loader's default display options rather than the
			// displayImageOptions built here.
			imageLoader.displayImage(urlString, holder.Icon);
		}
		return convertView;
	}

	
	/**
	 * Holds a row's child views and is stored as the row's tag for reuse.
	 */
	class ViewHolder{
		TextView title;
		TextView ptitle;
		ImageView Icon;
	}
}
