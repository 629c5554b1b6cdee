/*
 * Feeds a two-level expandable list from one IExpandableObject, reading group and child counts and
 * items straight from it and using positions as ids. Each row view is built and filled by a holder
 * that ExpandableHolderFactory picks for the current object. A new row creates its holder and view
 * once and stores the holder in the view's tag, while a recycled row reads the holder back and is
 * only refilled.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Expandable tree list adapter; group and child data come from the expandable object,
 * and views are built by the holder chosen for that object.
 */
public class ExpandableTreeListAdapter extends BaseExpandableListAdapter{
	
	private IExpandableObject mExpandableObject = null;
	
	private Activity mOwner = null;
	
	/**
	 * Created once in the constructor and reused for every new row.
	 */
	private ExpandableHolderFactory mFactory = null; 

	public ExpandableTreeListAdapter(Activity owner, IExpandableObject expandableObject){
		mOwner = owner;
		mExpandableObject = expandableObject;
		mFactory = new ExpandableHolderFactory();
	}
	
	/**
	 * Only swaps the data source: this adapter sends no change notification, and recycled rows
	 * keep the holders that were made for the previous object.
	 */
	public void setExpandable(IExpandableObject object){
		mExpandableObject = object;
	}
	
	@Override
	public int getGroupCount() {
		return mExpandableObject.getGroupsCount();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mExpandableObject.getGroupItemsCount(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mExpandableObject.getGroup(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mExpandableObject.getGroupItem(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Only childPosition is returned, so children in different groups share ids; hasStableIds
	 * returning false tells the list not to rely on them.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		BaseExpandableTreeListHolder holder = null;
		
		if(convertView == null){
			holder = mFactory.getHolder(mOwner, mExpandableObject);
			convertView = holder.getGroupView(groupPosition);
			
			convertView.setTag(holder);
		}
		else{
			// The cast assumes every recycled view came from this adapter with a holder in its
			// tag.
			holder = (BaseExpandableTreeListHolder)convertView.getTag();
		}
		
		holder.fillGroup(groupPosition);
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		BaseExpandableTreeListHolder holder = null;
		
		if(convertView == null){
			holder = mFactory.getHolder(mOwner, mExpandableObject);
			convertView = holder.getChildView(groupPosition, childPosition);
			
			convertView.setTag(holder);
		}
		else{
			holder = (BaseExpandableTreeListHolder)convertView.getTag();
		}
		
		holder.fillChild(groupPosition, childPosition, convertView);

		return convertView;
	}

}
