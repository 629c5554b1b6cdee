/*
 * Displays a reading-history row that shows one LocalBook's book name and chapter name in a single
 * text view.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.widget.TextView;

import com.vallelor.ms.R;

/**
 * 阅读历史列表项：书名及章节名
 */
public class BookShiftTextHolder extends AppendableListHolder
{

	private TextView mText = null;

	public BookShiftTextHolder(Activity owner, IListableObject object)
	{
		super(owner, object);
		// Looked up once per holder, after the superclass constructor has run.
		mText = (TextView) mView.findViewById(R.id.bookShiftTextName);
	}

	@Override
	protected int initLayout()
	{
		return R.layout.book_shift_text_item;
	}

	@Override
	protected void fillItem(int index)
	{
		LocalBook item = (LocalBook) mObject.getObject(index);
		// Two spaces separate the parts, so book "A" with chapter "B" shows as "A  B".
		mText.setText(item.getBookName() + "  " + item.getChapterName());
	}

}
