package com.vallelor.ms.commontools;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class AppendableListHolder {
	
	protected View mView = null;
	
	protected IListableObject mObject = null;
	
	protected Activity mOwner = null;
	
	protected LayoutInflater mInflater;
	
	/**
	 * A constructor with no parameters
	 */
	public AppendableListHolder() {
		
	}
	
	/**
	 * Creates the holder and inflates its layout
	 * @param owner	activity owns an instance of the class that extends AppendableListHolder
	 * @param object	instance of the class that extends IListableObject
	 */
	public AppendableListHolder(Activity owner, IListableObject object) {
		mOwner = owner;
		mObject = object;
		int mLayout = initLayout();
		mInflater = (LayoutInflater)mOwner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(mLayout, null);
	}
	
	/**
	 * Called for each item with the selected index and the item position
	 * @param index	index of holder
	 * @param position	position of holder
	 */
	public void doWhenSelect(int index, int position) {
	}
	
	/**
	 * Get View
	 * @param position	position of holder
	 * @return	view data
	 */
	public View getView(int position) {
		return mView;
	}
	
	protected abstract int initLayout();
	
	/**
	 * Fill the list item with specified values (which may from some elements that are implemented 
	 * IListableObject interface)
	 * @param index the specified position of the list item
	 */
	protected abstract void fillItem(int index);
}
