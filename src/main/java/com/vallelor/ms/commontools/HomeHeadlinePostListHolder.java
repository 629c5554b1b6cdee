/*
 * Row holder for the home headline list that fills each row from either a PostItemDetail or a
 * HeadBookItem. At construction it creates a BBSLocalHistory and asks the LocalObjectFactory
 * singleton to instantiate it as the history object. fillItem later scans that history to mark
 * posts the user has already read.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelor.ms.R;

import java.util.ArrayList;

public class HomeHeadlinePostListHolder extends AppendableListHolder {
	private TextView titleView = null;
	private TextView authorView = null;
	private TextView viewCountView = null;
	private ImageView indicatorView = null;
	BBSLocalHistory mHistory = null;
	/*
	 * 构造函数
	 */
	public HomeHeadlinePostListHolder(Activity owner, IListableObject object) {
		super(owner, object);
		mHistory = new BBSLocalHistory();
		// The factory is bound to the owner activity and to this holder's history instance, and
		// instantiateHistoryObject is called on it right away.
		LocalObjectFactory mFactory = LocalObjectFactory.getInstance(owner, mHistory);
		mFactory.instantiateHistoryObject();
	}

	@Override
	protected int initLayout() {
		return R.layout.bbs_home_text_listitem;
	}

	@Override
	protected void fillItem(int index) {
		titleView = null;
		// Views are looked up again on every fill, because mView is the row view supplied by the
		// superclass.
		titleView = (TextView) mView.findViewById(R.id.bbsTextItemTitle);
		authorView = (TextView) mView.findViewById(R.id.bbsTextItemAuthor);
		viewCountView = (TextView) mView.findViewById(R.id.bbsTextItemView);
		indicatorView = (ImageView) mView.findViewById(R.id.circleInd);

		Object object = mObject.getObject(index);

		if (object instanceof PostItemDetail) {
			PostItemDetail pid = (PostItemDetail)object;
			// 已读过的帖子在历史记录中
			boolean isRead = false;
			// Linear scan by post ID. A match marks the row as read, so cost grows with both
			// history size and the number of rows.
			if (mHistory != null) {
				ArrayList<PostItemDetail> list = mHistory.getItems();
				int length = list.size();
				for (int i = 0; i < length; i++) {
					if (list.get(i).getPostID() == pid.getPostID()) {
						isRead = true;
						break;
					}
				}
			}
			if (isRead) {
				indicatorView.setImageBitmap(BitmapFactory.decodeResource(mOwner.getResources(),
						R.drawable.page_cur));
				// Read rows get the page_cur indicator and a dimmed title, using the night colour
				// when ScreenManager reports night mode and textGray otherwise.
				if(ScreenManager.isScreenNight(mOwner)) {//夜间模式字体变暗
					titleView.setTextColor(mOwner.getResources().getColor(R.color.night_listTextClick));
				} else
					titleView.setTextColor(mOwner.getResources().getColor(R.color.textGray));
			} else {
				indicatorView.setImageBitmap(BitmapFactory.decodeResource(mOwner.getResources(),
						R.drawable.list_left_ind));
			}
			titleView.setText(pid.getTitle());
			
			// For posts, the author field shows the publish date and the view count is blanked.
			authorView.setText(pid.getPublishDate());

			viewCountView.setText("");
		} else {
			// Any object that is not a PostItemDetail is cast to HeadBookItem here, so any other
			// type throws ClassCastException.
			HeadBookItem hb = (HeadBookItem)object;
			titleView.setText(hb.getTitle());
			authorView.setText(hb.getDetail().getAuthorName());
			viewCountView.setText("点击：" + hb.getDetail().getViewCount());
		}
	}
}
