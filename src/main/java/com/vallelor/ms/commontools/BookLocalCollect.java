/*
 * Keeps a local collection of BookDetail records and turns each one into, and back from, a single
 * tagged text line, with its cover image saved and loaded as a separate JPEG stream. The
 * persistence methods (itemToString, imgFileName, saveImg, loadImg) take indices that run
 * oldest-first over only the last LOCAL_MAX_ITEMCOUNT entries. The display methods (getObject,
 * getRealItem, deleteItem) take indices that run newest-first from the end of the list.
 * itemToString renames the cover to "<index>.jpg", so it must run before imgFileName for that name
 * to be returned.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.vallelor.ms.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookLocalCollect implements IListableObject,ILocalObject
{
	private ArrayList<BookDetail> mLocalItems = null;

	public BookLocalCollect()
	{
		mLocalItems = new ArrayList<BookDetail>();
	}

	public ArrayList<BookDetail> getItems()
	{
		return mLocalItems;
	}

	/**
	 * Rejects the item and returns false when any stored entry already has the same book ID;
	 * otherwise appends it at the end, which the display-side methods treat as the newest
	 * position.
	 */
	public boolean addItem(BookDetail item)
	{
		boolean result = true;
		int i, len = mLocalItems.size();
		for (i=0; i<len; i++)
		{
			if (mLocalItems.get(i).getBookID() == item.getBookID())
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
		return Constants.FILE_ZIXUN;
	}
	
	// Maps a stored index onto the newest 100 items
	private int calRealIndex(int index)
	{
		int realCount = mLocalItems.size();
		// Once the list holds at least the maximum, the offset skips the oldest surplus entries:
		// with the maximum plus 5 items, index 0 maps to position 5.
		return index + (realCount < GlobalConstant.LOCAL_MAX_ITEMCOUNT ? 0 : realCount - GlobalConstant.LOCAL_MAX_ITEMCOUNT);
	}

	public String itemToString(int index)
	{
		int realIndex = calRealIndex(index);
		BookDetail item = mLocalItems.get(realIndex);
		// Overwrites the stored cover URL with this index-based file name, so the text line and a
		// later imgFileName call name the same image file.
		String img = new StringBuilder().append(index).append(".jpg").toString();
		item.setBookCoverUrl(img);
		String result = "<T[["+item.getBookName()
				+"]]T><A[["+item.getBookID()
				+"]]A><D[["+item.getAuthorName()
				+"]]D><I[["+item.getCollectNum()
				+"]]I><C[["+item.getCommentNum()
				+"]]C><S[["+item.getScore()
				+"]]S><V[["+item.getViewCount()
				+"]]V><P[["+img
				+"]]P>";
		return result;
	}
	
	public String imgFileName(int index)
	{
		int realCount = mLocalItems.size();
		index = index + (realCount < GlobalConstant.LOCAL_MAX_ITEMCOUNT ? 0 : realCount - GlobalConstant.LOCAL_MAX_ITEMCOUNT);
		BookDetail item = mLocalItems.get(index);
		return item.getBookCoverUrl();
	}
	
	public void saveImg(OutputStream os, int index)
	{
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			index = calRealIndex(index);
			BookDetail item = mLocalItems.get(index);
			// Quality 100 is the JPEG maximum; nothing is written when external storage is not
			// mounted, and the stream is only flushed here, not closed.
			item.getBookCover().compress(Bitmap.CompressFormat.JPEG, 100, os);
			try
			{
				os.flush();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void loadImg(InputStream is, int index)
	{
		index = calRealIndex(index);
		BookDetail item = mLocalItems.get(index);
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		item.setBookCover(bitmap);
	}

	public int getCount()
	{
		int result = mLocalItems.size();
		// Capping the count keeps callers inside the window that calRealIndex maps onto.
		if (result >= GlobalConstant.LOCAL_MAX_ITEMCOUNT) result = GlobalConstant.LOCAL_MAX_ITEMCOUNT;
		return result;
	}

	public void stringToItem(String value)
	{
		BookDetail item = new BookDetail(0);
		String reg = "<T\\[\\[(.*)\\]\\]T><A\\[\\[(.*)\\]\\]A><D\\[\\[(.*)\\]\\]D><I\\[\\[(.*)\\]\\]I><C\\[\\[(.*)\\]\\]C><S\\[\\[(.*)\\]\\]S><V\\[\\[(.*)\\]\\]V><P\\[\\[(.*)\\]\\]P>";
		MatchResult mr;
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(value);
		// Each match fills the item and appends it; a non-numeric ID, count or score field makes
		// Integer.valueOf throw NumberFormatException.
		while (matcher.find())
		{
			mr = matcher.toMatchResult();
			item.setBookName(mr.group(1));
			item.setBookID(Integer.valueOf(mr.group(2)));
			item.setAuthorName(mr.group(3));
			item.setCollectNum(Integer.valueOf(mr.group(4)));
			item.setCommentNum(Integer.valueOf(mr.group(5)));
			item.setScore(Integer.valueOf(mr.group(6)));
			item.setViewCount(Integer.valueOf(mr.group(7)));
			item.setBookCoverUrl(mr.group(8));
			mLocalItems.add(item);
		}
	}
	
	public boolean hasImage()
	{
		return true;
	}

	public String getTip(Activity owner)
	{
		return owner.getResources().getString(R.string.collectLocalTip);
	}

	public void deleteItem(int index)
	{
		int realCount = mLocalItems.size();
		// Display indices count from the end: with 3 items, index 0 removes position 2, the most
		// recently added entry.
		index = realCount - 1 - index;
		mLocalItems.remove(index);
	}
	
	public BookDetail getRealItem(int index)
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
		// The local list is one unpaged set, so the current page stays 0, setCurrPage ignores its
		// argument, and the page count is the capped item count.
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
