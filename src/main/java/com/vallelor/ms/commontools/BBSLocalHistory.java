/*
 * Keeps a history of viewed posts that can be saved to and read back from a local file as tagged
 * text records, and shown as a single-page list. addItem appends, so the newest entry sits at the
 * end of the list. The list accessors count from that end, so index 0 is the newest entry.
 * getCount and itemToString expose at most LOCAL_MAX_ITEMCOUNT of the newest entries. Images are
 * not supported.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;

import com.vallelor.ms.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BBSLocalHistory implements ILocalObject, IListableObject {
	
	/**
	 * Entries are kept in insertion order, oldest first; addItem rejects repeated post IDs but
	 * stringToItem does not check for them.
	 */
	private ArrayList<PostItemDetail> mLocalItems = null;
	
	public BBSLocalHistory() {
		mLocalItems = new ArrayList<PostItemDetail>();
	}
	
	public ArrayList<PostItemDetail> getItems() {
		return mLocalItems;
	}
	
	/**
	 * Adds a copy of the item, dated today, unless an item with the same post ID exists
	 * 
	 * @param item
	 * @return true if the item was added
	 */
	public boolean addItem(PostItemDetail item) {
		boolean result = true;
		
		int len = mLocalItems.size();
		// Compares post IDs one by one; the first match stops the scan and the list is left
		// unchanged.
		for (int i = 0 ; i < len ; i++ ) {
			if ( mLocalItems.get(i).getPostID() == item.getPostID() ) {
				result = false;
				break;
			}
		}
		if ( result == true ) {
			// Stores a new object carrying the title, author, post ID and view count, with the
			// publish date replaced by today's date.
			PostItemDetail savedItem = new PostItemDetail();
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
			long  millis=System.currentTimeMillis();//获得当前时间的毫秒数
			Date curDate = new Date(millis);
			String dateText = formatter.format(curDate);
			
			savedItem.setTitle(item.getTitle());
			savedItem.setAuthorName(item.getAuthorName());
			savedItem.setPublishDate(dateText);
			savedItem.setPostID(item.getPostID());
			savedItem.setViewCount(item.getViewCount());
			mLocalItems.add(savedItem);
		}
		return result;
	}
	
	@Override
	public String getFileName() {
		return "chinafazhibbsHistory.tx2";
	}
	
	@Override
	public String itemToString( int index ) {
		int realCount = mLocalItems.size();
		// Skips the oldest entries past the cap, so indexes 0 to getCount()-1 cover only the
		// newest ones; e.g. with 12 entries and a cap of 10, index 0 reads entry 2.
		int realIndex = index + (realCount < GlobalConstant.LOCAL_MAX_ITEMCOUNT ? 0 : (realCount - GlobalConstant.LOCAL_MAX_ITEMCOUNT));
		PostItemDetail item = mLocalItems.get(realIndex);
		String result = "<T[[" + item.getTitle() + "]]T><A[[" + item.getAuthorName()
				+ "]]A><D[["
				+ item.getPublishDate() + "]]D><I[[" + item.getPostID() + "]]I><C[["
				+ item.getViewCount() + "]]C>";
		return result;
	}
	
	@Override
	public int getCount() {
		int result = mLocalItems.size();
		if ( result > GlobalConstant.LOCAL_MAX_ITEMCOUNT ) {
			result = GlobalConstant.LOCAL_MAX_ITEMCOUNT;
		}
		return result;
	}
	
	@Override
	public void stringToItem(String value) {
		PostItemDetail item = new PostItemDetail();
		Pattern pattern = Pattern.compile("<T\\[\\[(.*)\\]\\]T><A\\[\\[(.*)\\]\\]A><D\\[\\[(.*)\\]\\]D><I\\[\\[(.*)\\]\\]I><C\\[\\[(.*)\\]\\]C>");
		Matcher matcher = pattern.matcher(value);
		while ( matcher.find() == true ) {
			MatchResult mr = matcher.toMatchResult();
			item.setTitle(mr.group(1));
			item.setAuthorName(mr.group(2));
			item.setPublishDate(mr.group(3));
			item.setPostID(Integer.valueOf(mr.group(4)));
			item.setViewCount(Integer.valueOf(mr.group(5)));
			mLocalItems.add(item);
		}
	}
	
	@Override
	public String getTip(Activity owner) {
		return owner.getResources().getString(R.string.historylocalTip);
	}
	
	@Override
	public boolean hasImage() {
		return false;
	}
	
	@Override
	public String imgFileName(int index) {
		return null;
	}
	
	@Override
	public void saveImg(OutputStream os, int index) {
		//do nothing
	}
	
	@Override
	public void loadImg(InputStream is, int index) {
		//do nothing
	}

	
	/**
	 * Returns the item at the given index, counted from the newest
	 * 
	 * @param index
	 * @return
	 */
	public PostItemDetail getRealItem(int index) {
		int realCount = mLocalItems.size();
		
		// Index 0 maps to the last entry added; an index equal to or above the size throws
		// IndexOutOfBoundsException.
		return mLocalItems.get(realCount - 1 - index);
	}
	
	/**
	 * Removes the item at the given index, counted from the newest
	 * 
	 * @param index
	 */
	@Override
	public void deleteItem(int index) {
		int realCount = mLocalItems.size();
		int realIndex = realCount - 1 - index;
		
		mLocalItems.remove(realIndex);
	}
	
	@Override
	public Object getObject(int index) {
		int realCount = mLocalItems.size();
		int realIndex = realCount - index - 1;
		return mLocalItems.get(realIndex);
	}
	
	@Override
	public int getCurrentPage() {
		// The history is shown as one page, so the page is always 0 and the page count equals the
		// capped item count.
		return 0;
	}
	
	@Override
	public int getPageCount() {
		return this.getCount();
	}
	
	@Override
	public void setCurrPage(int value) {
		//do nothing
	}
	
	@Override
	public IListableObject getNewObject() {
		return null;
	}
}
