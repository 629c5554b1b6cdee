package com.vallelor.ms.commontools;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallelor.ms.R;

public class AppendableListViewAdapter extends BaseAdapter {
	private Activity mOwner = null;
	
	private IListableObject mObject = null;
	
	private int mSelectIndex = 0;
	
	private ListView mListView = null;
	
	public View mMoreBar = null;
	
	public LinearLayout mSuoYin = null;
	
	public TextView mMoreView = null;
	
	public TextView mPreView = null;
	
	public TextView mPageIndex = null;
	
	public TextView mPageNum = null;
	
	public ProgressBar mMoreLoad = null;
	
	com.vallelor.ms.local.BBSLocalHistory mHistory = null;
	
	/**
	 * An AppendableListViewAdapter object
	 * @param owner	the Activity which owns the appendable ListView
	 * @param object	the context of the ListView
	 */
	public AppendableListViewAdapter(Activity owner, IListableObject object) {
		mOwner = owner;
		mObject = object;
		LayoutInflater mInflater = (LayoutInflater) mOwner.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		mMoreBar = mInflater.inflate(R.layout.listview_footer_more, null);
		mMoreView = (TextView)mMoreBar.findViewById(R.id.listviewFooterMore);
		mPreView = (TextView)mMoreBar.findViewById(R.id.listviewPreMore);
		mSuoYin = (LinearLayout)mMoreBar.findViewById(R.id.linear51);
		mPageIndex = (TextView)mMoreBar.findViewById(R.id.bottom_index);
		mPageNum = (TextView)mMoreBar.findViewById(R.id.bottom_pageNum);
		load_more = (TextView)mMoreBar.findViewById(R.id.load_more);
		mMoreLoad = (ProgressBar)mMoreBar.findViewById(R.id.ListviewFooterMoreLoading);
	}
	
	/**
	 * Remove "load more data" bar after all page has been readed
	 */
	public void removeFooter() {
		boolean result = mListView != null;
		if ( result == true ){
			result = mListView.getFooterViewsCount() > 0;
			if ( result == true ) {
				mListView.removeFooterView(mMoreBar);
				mListView.setAdapter(this);
			}
		}
	}
	
	/**
	 * Set the page index visible
	 */
	public void setSuoYinVisible(){
		mSuoYin.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hide the page index
	 */
	public void setSuoYinGone(){
		mSuoYin.setVisibility(View.GONE);
	}
	
	/**
	 * Set "more_data" text with specified content
	 * @param text	the specified String	
	 */
	public void setMoreText(String text) {
		load_more.setText(text);
		load_more.invalidate();
		notifyDataSetChanged();
	}
	
	/**
	 * Log the page index and refresh the list
	 * @param index	index of the page
	 */
	public void setPageIndex(int index) {
		Log.i("AppendableListViewAdapter", "index:" + index);
		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}
	
	/**
	 * Log the page number and refresh the list
	 * @param num	total of page number
	 */
	public void setPageNum(int num) {
		Log.i("AppendableListViewAdapter", "index:" + num);
		this.notifyDataSetChanged();
		this.notifyDataSetInvalidated();
	}
	
	/**
	 * Attach the ListView and add the footer if it has none
	 * @param listView	ListView to be appended
	 */
	public void setListView(ListView listView) {
		mMoreView.setVisibility(View.VISIBLE);
		mPreView.setVisibility(View.VISIBLE);
		mMoreLoad.setVisibility(View.GONE);
		
		mListView = listView;
		boolean result = mListView.getFooterViewsCount() > 0;
		if (result == false) {
			mListView.addFooterView(mMoreBar);
			mListView.setAdapter(this);
		}
	}
	
	/**
	 * Specify the context for the ListView
	 * @param object	new context
	 */
	public void setListable(IListableObject object) {
		mObject = object;
	}
	
	/**
	 * Get context object of the ListView
	 * @return object of the ListView
	 */
	public IListableObject getListable() {
		return mObject;
	}
	
	/**
	 * Set selected index
	 * @param value	index to be selected
	 */
	public void setSelectIndex(int value) {
		mSelectIndex = value;
	}
	
	/**
	 * Get item count of the ListView
	 */
	@Override
	public int getCount() {
		return mObject.getCount();
	}
	
	/**
	 * Get an Object at specified position
	 * @param position	the position
	 */
	@Override
	public Object getItem(int position) {
		return mObject.getObject(position);
	}
	
	/**
	 * Get Item ID at specified position
	 * @param position	the position
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Create a new holder for the item at the specified position and fill it
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppendableListHolder holder = null;
		View currView = null;
		if( convertView == null ){
			holder = ListableHolderFactory.getHolder(mOwner, mObject);
			currView = holder.getView( position );
		} else{
			holder = ListableHolderFactory.getHolder(mOwner, mObject);
			currView = holder.getView( position );
		}
		holder.doWhenSelect(mSelectIndex, position);
		holder.fillItem(position);
		currView.setTag(holder);
		return currView;
	}
	
	/**
	 * Append next page
	 */
	public void appendNextPage() {
		IListableObject next = mObject.getNewObject();
		if (next != null)
			next.setCurrPage(mObject.getCurrentPage() + 1);
	}
	
	/**
	 * Refresh first page to the ListView
	 */
	public void refreshFirstPage() {
	}
	
	public TextView load_more;

}
