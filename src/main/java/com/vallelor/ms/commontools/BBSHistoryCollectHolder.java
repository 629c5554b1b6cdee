/*
 * Fills one row of a post list with the title, author name and publish date of the PostItemDetail
 * at the given index, using the bbs_home_text_listitem layout.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.vallelor.ms.R;

public class BBSHistoryCollectHolder extends AppendableListHolder {
	private TextView	titleView	= null;
	
	private TextView	authorView	= null;
	
	private TextView	dateView	= null;
	
	public BBSHistoryCollectHolder(Activity owner, IListableObject object) {
		super(owner, object);
		
		titleView = (TextView) mView.findViewById(R.id.bbsTextItemTitle);
		authorView = (TextView) mView.findViewById(R.id.bbsTextItemAuthor);
		dateView = (TextView) mView.findViewById(R.id.bbsTextItemView);
	}
	
	@Override
	protected int initLayout() {
		return R.layout.bbs_home_text_listitem;
	}
	
	@Override
	protected void fillItem(int index) {
		PostItemDetail pid = (PostItemDetail)mObject.getObject(index);
		titleView.setText(pid.getTitle());
		authorView.setText(pid.getAuthorName());
		// An author name that contains ".html" is cleared and its view is removed from the layout.
		// Otherwise the view keeps its current visibility.
		if(pid.getAuthorName().contains(".html")){
			authorView.setText("");
			authorView.setVisibility(View.GONE);
		}
		dateView.setText("日期：" + pid.getPublishDate());
	}
}
