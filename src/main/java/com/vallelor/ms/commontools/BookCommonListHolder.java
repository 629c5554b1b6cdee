/*
 * Binds one BookCommentItem to a row of the comment list layout, putting its text, author, date
 * and level label into four text views that the constructor looks up once.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.widget.TextView;

import com.vallelor.ms.R;

/**
 * 说明：阅读器List项目缓存器
 */
public class BookCommonListHolder extends AppendableListHolder {
	private TextView mContent = null;
	private TextView mAuthor = null;
	private TextView mDate = null;
	private TextView mCommentLevel = null;
	public BookCommonListHolder(Activity owner,
			IListableObject object) {
		super(owner, object);

		mContent = (TextView) mView.findViewById(R.id.bookCommon);
		mAuthor = (TextView) mView.findViewById(R.id.bookCommonAuthor);
		mDate = (TextView) mView.findViewById(R.id.bookCommonDate);
		mCommentLevel = (TextView)mView.findViewById(R.id.bookCommonLevel);
	}

	@Override
	protected int initLayout() {
		return R.layout.book_common_list_item;
	}

	@Override
	protected void fillItem(int index) {
		BookCommentItem detail = (BookCommentItem)mObject.getObject(index);
		mContent.setText(detail.getCommentContent());
		// Keeps the text after the last 于: abc于def shows def, and with no 于 lastIndexOf is -1, so
		// the whole name shows.
		mAuthor.setText(detail.getUserName().substring(detail.getUserName().lastIndexOf("于")+1));
		mDate.setText(detail.getCreateDate());
		// Levels other than 1, 2 or 3 leave the label's text unchanged.
		switch (detail.getCommentLevel()){
		case 1:
			mCommentLevel.setText("好评");
			break;
		case 2:
			mCommentLevel.setText("中评");
			break;
		case 3:
			mCommentLevel.setText("差评");
			break;
		}
	}

}
