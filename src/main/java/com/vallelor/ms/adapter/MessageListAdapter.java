/*
 * Binds a paged list of messages to rows. setList replaces the held list and appendList adds a
 * page's items, and both redraw the list. getView reuses row views through a holder. It shows a
 * name chosen by mIsSys, the reformatted date, the message rendered from HTML and a read marker.
 * When the message carries a nonzero thread ID, it also shows a link that opens that thread.
 */
package com.vallelor.ms.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.model.userEntity.Message;
import com.vallelor.ms.model.userEntity.MessageList;
import com.vallelor.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageListAdapter extends BaseAdapter 
{	
	XListView mListView;
	private MessageList dataList = new MessageList();
	/**
	 * When true, rows show the message's user name; otherwise they show the other party's name.
	 */
	Boolean mIsSys = false;
	
    Activity mActivity;
	LayoutInflater mInflater;
	
	public MessageListAdapter(Activity context, XListView mListView, Boolean mIsSys) 
	{
		mActivity = context;
		mInflater = LayoutInflater.from(context);
		this.mIsSys = mIsSys;
	}
	
	public void setList(MessageList mList)
	{
		// A null argument becomes an empty list, so later calls never dereference null.
		dataList=mList != null ? mList : new MessageList();
		if(mList != null)
		{
			mList.getPageIndex();
			mList.getPageCount();
		}
		notifyDataSetChanged();
	}
	
	public void appendList(MessageList mList)
	{
		if(mList != null && mList.getDataList()!=null && mList.getDataList().size()> 0)
		{
			// Appends into the list that setList stored; a null or empty page only triggers a
			// redraw.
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
		Message item = dataList.getDataList().get(position);
		ViewHolder holder;
		if (convertView == null) 
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.msg_list_item, null);
			
			holder.username = (TextView) convertView.findViewById(R.id.message_username);
			holder.date = (TextView) convertView.findViewById(R.id.message_date);
			holder.message_client = (TextView) convertView.findViewById(R.id.message_client);
			holder.gotoThread = (LinearLayout) convertView.findViewById(R.id.gotoThread);
			holder.gotoSend = (LinearLayout) convertView.findViewById(R.id.msg_content);
			holder.mIsRead = (ImageView) convertView.findViewById(R.id.message_read);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		if(mIsSys){
			holder.username.setText(item.getUserName());
		}else{
			holder.username.setText(item.getOtherName());
		}
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Dashes become slashes before the string goes to the deprecated Date(String) parser, and
		// the result is printed as yyyy-MM-dd HH:mm; an unparsable date makes that parser throw
		// IllegalArgumentException out of getView.
		String date = sd.format(new Date(item.getDate().replace("-", "/")));
		holder.date.setText(date);
        // A thread ID of 0 means no linked thread; visibility is set on both branches because rows
        // are recycled.
        if(item.getThreadID() == 0){
        	holder.gotoThread.setVisibility(View.GONE);
        }else{
        	holder.gotoThread.setVisibility(View.VISIBLE);
        	// A new listener replaces the old one on each bind, so a reused row opens the thread
        	// of the message now shown.
        	holder.gotoThread.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActivityJumpControl mControl = ActivityJumpControl.getInstance(mActivity);
					mControl.gotoThreadDetailActivity(item.getThreadID());
				}
			});
        	
        }
        // The message body is parsed as HTML so its markup renders as styled text.
        Spanned spd = Html.fromHtml(item.getMessge());
		holder.message_client.setText(spd);
		// The marker shows only when getIsRead returns exactly 1; any other value hides it.
		if(item.getIsRead() == 1){
			holder.mIsRead.setVisibility(View.VISIBLE);
		}else{
			holder.mIsRead.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	static class ViewHolder 
	{
		public TextView date;
		public TextView username;
		public TextView message_client;
		public LinearLayout gotoThread;
		public LinearLayout gotoSend;
		public ImageView mIsRead;
	}
}
