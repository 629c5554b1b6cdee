/*
 * Fills one row of a forum post list from the PostItemDetail at a given index, showing its title,
 * publish date, reply count and solved state. The constructor binds the row views and loads a
 * BBSLocalHistory through LocalObjectFactory, and fillItem scans that history for the same post
 * ID.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelor.ms.R;

import java.util.ArrayList;

public class BBSForumListHolder extends AppendableListHolder {
	
	private TextView			content		= null;

	private TextView replyNum = null;//文章回复数

	private TextView zixunTime	= null;//资讯发布时间
	private TextView isSolve	= null;//是否解决
	/**
	 * History list created for each holder and filled by LocalObjectFactory in the constructor.
	 */
	BBSLocalHistory mHistory = null;
	Activity mactivity;
	private ImageView isSolveHead;
	
	public BBSForumListHolder(Activity owner, IListableObject object) {
		super(owner, object);
		mactivity = owner;
		content = (TextView)mView.findViewById(R.id.zixun_content);
		replyNum = (TextView)mView.findViewById(R.id.replyNum);//论坛资讯回复数
		zixunTime = (TextView)mView.findViewById(R.id.zixunTime);//资讯发布时间
		isSolve = (TextView)mView.findViewById(R.id.isSolve);//是否解决
		isSolveHead = (ImageView)mView.findViewById(R.id.isSolve_head);
	
		mHistory = new BBSLocalHistory();
		LocalObjectFactory mFactory = LocalObjectFactory.getInstance(owner, mHistory);
		mFactory.instantiateHistoryObject();
	}
	
	@Override
	protected int initLayout() {
		return R.layout.zixun_list_item;
	}
	
	@Override
	protected void fillItem(int index) {
		// The listable object must hold PostItemDetail entries, otherwise this cast throws
		// ClassCastException.
		PostItemDetail pid = (PostItemDetail)mObject.getObject(index);
		if ( mHistory != null ) {
			ArrayList<PostItemDetail> list = mHistory.getItems();
			int length = list.size();
			int i = 0;
			// Linear scan that compares post IDs with == and stops at the first match.
			for ( i = 0 ; i < length ; i++ ) {
				if ( list.get(i).getPostID() == pid.getPostID() ) {
					break;
				}
			}
		}
		
		content.setText(pid.getTitle());
		zixunTime.setText(pid.getPublishDate());
		replyNum.setText(pid.getPostCount() + "");
		
		try {
			Log.i("url", pid.getIsSolve()+"");
			// Only an IsSolve value of 0 changes the label, icon and text colour. Any other value
			// leaves the views as they already are.
			if(pid.getIsSolve() == 0){
				isSolve.setText("未解决");
				isSolveHead.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.uc_unsolved));
				isSolve.setTextColor(mactivity.getResources().getColor(R.color.uc_uc_unsolved));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
