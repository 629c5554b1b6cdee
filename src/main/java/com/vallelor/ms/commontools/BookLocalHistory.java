/*
 * Holds a local reading history of LocalBook entries and turns each one into, and back from, a
 * tagged text line with five fields. It uses the same index scheme as the collection class:
 * serialization indices run oldest-first over the last LOCAL_MAX_ITEMCOUNT entries, and display
 * indices run newest-first from the end of the list. It stores no images, so its image methods do
 * nothing and imgFileName returns null.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;

import com.vallelor.ms.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookLocalHistory implements ILocalObject, IListableObject
{
	private ArrayList<LocalBook> mLocalItems = null;

	public BookLocalHistory()
	{
		mLocalItems = new ArrayList<LocalBook>();
	}

	public ArrayList<LocalBook> getItems()
	{
		return mLocalItems;
	}

	/**
	 * Uniqueness is by chapter ID only, so different chapters of the same book are all kept, while
	 * a repeated chapter is rejected and false is returned.
	 */
	public boolean addItem(LocalBook item)
	{
		boolean result = true;
		int i, len = mLocalItems.size();
		for (i=0; i<len; i++)
		{
			if (mLocalItems.get(i).getChapterID() == item.getChapterID())
			{
				result = false;
				break;
			}
		}
		if (result)
			mLocalItems.add(item);
		return result;
	}
	
	public String getFileName()
	{
		return Constants.FILE_ZIXUN_HISTORY;
	}
	
	public String itemToString(int index)
	{
		int realCount = mLocalItems.size();
		// Once the list reaches the maximum, this offset skips the oldest surplus entries, so
		// index 0 is the oldest entry still inside the window.
		index = index + (realCount < GlobalConstant.LOCAL_MAX_ITEMCOUNT ? 0 : realCount - GlobalConstant.LOCAL_MAX_ITEMCOUNT);
		LocalBook item = mLocalItems.get(index);
		String result = "<T[["+item.getBookName()
				+"]]T><A[["+item.getBookID()
				+"]]A><D[["+item.getChapterID()
				+"]]D><I[["+item.getChapterName()
				+"]]I><C[["+item.getVipType()
				+"]]C>";
		return result;
	}

	public int getCount()
	{
		int result = mLocalItems.size();
		if (result >= GlobalConstant.LOCAL_MAX_ITEMCOUNT) result = GlobalConstant.LOCAL_MAX_ITEMCOUNT;
		return result;
	}

	public void stringToItem(String value)
	{
		LocalBook item = new LocalBook();
		// Each value is expected to hold one record; the greedy groups would stretch a string with
		// several records into a single match, and a numeric group that does not parse makes
		// Integer.valueOf throw.
		String reg = "<T\\[\\[(.*)\\]\\]T><A\\[\\[(.*)\\]\\]A><D\\[\\[(.*)\\]\\]D><I\\[\\[(.*)\\]\\]I><C\\[\\[(.*)\\]\\]C>";
		MatchResult mr;
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(value);
		while (matcher.find())
		{
			mr = matcher.toMatchResult();
			item.setBookName(mr.group(1));
			item.setBookID(Integer.valueOf(mr.group(2)));
			item.setChapterID(Integer.valueOf(mr.group(3)));
			item.setChapterName(mr.group(4));
			item.setVipType(Integer.valueOf(mr.group(5)));
			mLocalItems.add(item);
		}
	}

	public boolean hasImage()
	{
		return false;
	}

	public String imgFileName(int index)
	{
		return null;
	}

	public void saveImg(OutputStream os, int index)
	{
	}

	public void loadImg(InputStream is, int index)
	{
	}

	public String getTip(Activity owner)
	{
		return owner.getResources().getString(R.string.historylocalTip);
	}

	public void deleteItem(int index)
	{
		int realCount = mLocalItems.size();
		// Display index 0 is the last element, the most recently added entry.
		index = realCount - 1 - index;
		mLocalItems.remove(index);
	}
	
	public LocalBook getRealItem(int index)
	{
		int i = mLocalItems.size();
		return mLocalItems.get(i-1-index);
	}
	
	@Override
	public IListableObject getNewObject()
	{
		return null;
	}

	@Override
	public Object getObject(int index)
	{
		int realCount = mLocalItems.size();
		index = realCount - index - 1;
		return mLocalItems.get(index);
	}

	@Override
	public int getCurrentPage()
	{
		return 0;
	}

	@Override
	public int getPageCount()
	{
		return getCount();
	}

	@Override
	public void setCurrPage(int value)
	{
		
	}
}
