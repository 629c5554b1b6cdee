/*
 * Shows a list of notices, one row each, from a NoticeList held by the adapter. setList replaces
 * that list and appendList adds a further page of items to it. Both then call notifyDataSetChanged
 * so the list view redraws. getView binds one MyNotice to a recycled row through a cached
 * ViewHolder. The row shows the formatted date and the content, a thread link when the notice has
 * a positive thread id, and a read icon when the read flag is 1.
 */
package com.vallelor.ms.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.model.userEntity.MyNotice;
import com.vallelor.ms.model.userEntity.NoticeList;
import com.vallelor.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NoticeListAdapter extends BaseAdapter{
	XListView mListView;
	Activity mActivity;
	LayoutInflater mInflater;
	
	public NoticeListAdapter(Activity activity,XListView listView){
		mActivity = activity;
		mInflater = LayoutInflater.from(activity);
	}
	
	/**
	 * Starts as an empty NoticeList, so getCount works before setList is called, and setList never
	 * leaves it null.
	 */
	private NoticeList dataList = new NoticeList();
	
	public void setList(NoticeList mList){
		// A null argument is replaced by a fresh empty list, so later appendList and getView calls
		// always have a list to work on.
		dataList = mList != null ? mList : new NoticeList();
		if (mList != null) {
			mList.getPageIndex();
			mList.getPageCount();
		}
		notifyDataSetChanged();
	}
	
	public void appendList(NoticeList mList) {
		// Null or empty pages add nothing, but the view is still notified.
		if (mList != null && mList.getDataList()!=null && mList.getDataList().size() > 0) {
			dataList.getDataList().addAll(mList.getDataList());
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Reads the backing list directly by position, not through getObject.
		MyNotice item = dataList.getDataList().get(position);
		// A new row caches its child views in a ViewHolder stored as the tag, and a recycled row
		// gets them back from that tag without calling findViewById again.
		if (convertView == null) {
			 holder = new ViewHolder();
		     convertView = mInflater.inflate(R.layout.notice_list_item,
		                    null);
		     holder.notice_client = (TextView) convertView.findViewById(R.id.notice_client);
		     holder.gotoThread = (LinearLayout) convertView.findViewById(R.id.gotoThread);
		     holder.mRead = (ImageView) convertView.findViewById(R.id.message_read);
		     convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A thread id of zero or less means there is no linked thread. Because rows are recycled,
		// both branches must set the visibility.
		if(item.getThreadID()<=0){
			holder.gotoThread.setVisibility(View.GONE);
		}
		else {
			holder.gotoThread.setVisibility(View.VISIBLE);
			// The listener is set again on each bind, so a recycled row opens the thread of the
			// item it shows now.
			holder.gotoThread.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityJumpControl.getInstance(mActivity).gotoThreadDetailActivity(item.getThreadID());
				}
			});
		}
		
		if (item.getDate().length() >0) {
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Dashes are turned into slashes before Date(String) parses the text, and the result
			// is then printed as yyyy-MM-dd HH:mm.
			String date = sd.format(new Date(item.getDate().replace("-", "/")));
			holder.notice_client.setText(date +"\n"+item.getNoticeContent());
		}
		else {
			holder.notice_client.setText(item.getNoticeContent());
		}
		// Only the value 1 shows the read icon, and any other value hides it.
		if(item.getIsRead() == 1){
			holder.mRead.setVisibility(View.VISIBLE);
		}
		else {
			holder.mRead.setVisibility(View.GONE);
		}
	
		return convertView;
	}

	static class ViewHolder {
		public TextView username;
		public TextView notice_client;
		public LinearLayout gotoThread;
		public ImageView mRead;
    }
}
