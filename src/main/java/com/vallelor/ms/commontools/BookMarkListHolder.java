/*
 * Shows a bookmark's title in one list row, with the row's layout and title view supplied to the
 * shared list-holder base.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.widget.TextView;

import com.vallelor.ms.R;

public class BookMarkListHolder extends AppendableListHolder
{

	private TextView mMark = null;

	public BookMarkListHolder(Activity owner, IListableObject object)
	{
		super(owner, object);
		// mView is dereferenced right after super returns, so the base constructor must already
		// have created it.
		mMark = (TextView) mView.findViewById(R.id.bookShiftTextName);
	}

	@Override
	protected int initLayout()
	{
		return R.layout.book_shift_text_item;
	}

	@Override
	protected void fillItem(int index)
	{
		// The cast throws ClassCastException if the entry at index is not a BookmarkListItem.
		BookmarkListItem item = (BookmarkListItem) mObject.getObject(index);
		mMark.setText(item.getMarkTitle());
	}

}
