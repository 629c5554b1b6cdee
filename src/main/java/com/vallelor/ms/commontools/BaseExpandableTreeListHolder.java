/*
 * Base class for expandable-list holders that inflate exactly one group view and one child view,
 * from layout ids supplied by subclasses. The fill methods are abstract, and the view getters
 * return those two inflated views.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 基本的节点处理
 */
public abstract class BaseExpandableTreeListHolder {
	protected Activity mOwner = null;
	private LayoutInflater mInflater = null;
	protected IExpandableObject tree;
	protected View mGroupView = null;
	protected View mChildView = null;
	private int mGroupLayout;
	private int mChildLayout;

	public BaseExpandableTreeListHolder(Activity owner, IExpandableObject object) {
		mOwner = owner;
		tree = object;

		// Called from the constructor before subclass fields are initialized, so implementations
		// must return constants and not depend on subclass state.
		mGroupLayout = initGroupLayout();
		mChildLayout = initChildLayout();

		mInflater = (LayoutInflater) mOwner
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must come after the layout ids and the inflater are set, since inflation uses both.
		useGroupLayout();
		useChildLayout();
	}

	public abstract void fillGroup(int groupPosition);

	public abstract void fillChild(int groupPosition, int childPosition,
			View convertView);

	/**
	 * The position is not used; every call returns the single view inflated in the constructor.
	 */
	public View getGroupView(int groupPosition) {
		return mGroupView;
	}

	public View getChildView(int groupPosition, int childPosition) {
		return mChildView;
	}

	private void useGroupLayout() {
		// Inflated with a null parent, so the root's layout parameters are not applied.
		mGroupView = mInflater.inflate(mGroupLayout, null);
	}

	private void useChildLayout() {
		mChildView = mInflater.inflate(mChildLayout, null);
	}

	protected abstract int initChildLayout();

	protected abstract int initGroupLayout();

}
