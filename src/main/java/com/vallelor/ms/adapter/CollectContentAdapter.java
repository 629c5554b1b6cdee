/*
 * Shows a list of thread entries as rows with a title and an optional image. The list is replaced
 * through setNewsList and edited in place by removeById and removeAllItem, each followed by
 * notifyDataSetChanged so the view redraws. getView reuses rows through a ViewHolder stored as the
 * view tag.
 */
package com.vallelor.ms.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏/浏览历史列表：标题和图片
 */
public class CollectContentAdapter extends BaseAdapter {

	private List<ThreadDetail_Base> mList = new ArrayList<ThreadDetail_Base>();
	private LayoutInflater mInflater;

	public CollectContentAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setNewsList(List<ThreadDetail_Base> list) {
		// The list is stored by reference, not copied, so the later remove and clear calls also
		// change the caller's list.
		this.mList = list;
		notifyDataSetChanged();
	}

	public void removeById(ThreadDetail_Base content) {
		// Removes the first element equal to the argument by equals(), not by position.
		mList.remove(content);
		notifyDataSetChanged();
	}

	public void removeAllItem() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views are looked up once; recycled rows get them back from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.home_hotlist_item1, null);
			holder.title = (TextView) convertView.findViewById(R.id.bbsTextItemTitle);
			holder.thread_img = (ImageView) convertView.findViewById(R.id.ThreadImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ThreadDetail_Base item = mList.get(position);
		holder.title.setText(item.getTitle());
		// An empty or null image URL hides the image view entirely, so the row collapses to the
		// title alone.
		if (!TextUtils.isEmpty(item.getImgURL())) {
			holder.thread_img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(item.getImgURL(), holder.thread_img);
		} else {
			holder.thread_img.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView title;
		public ImageView thread_img;
	}
}
