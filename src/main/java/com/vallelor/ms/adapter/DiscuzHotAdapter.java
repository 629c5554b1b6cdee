/*
 * Shows each forum entry from the inherited list as one row with its forum name, reusing a
 * recycled row when the list view provides one.
 */
package com.vallelor.ms.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.model.bbsEntity.BaseForumDetail;

/**
 * 常用板块列表：每行一个板块名
 */
public class DiscuzHotAdapter extends ArrayListAdapter<BaseForumDetail> {

	private LayoutInflater mInflater;

	public DiscuzHotAdapter(Activity context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.discuz_forum_listitem, null);
		}
		// The text view is looked up on every call, for new and recycled rows alike, since no
		// holder is stored in the tag.
		TextView forumName = (TextView) convertView.findViewById(R.id.forumname1);
		forumName.setText(mList.get(position).getForumName());
		return convertView;
	}
}
