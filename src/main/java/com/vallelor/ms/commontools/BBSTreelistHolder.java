/*
 * Builds the list rows for a forum block tree inside an AppendableListHolder, with one layout for
 * block rows and another for forum rows under a leaf. getView inflates a layout chosen from the
 * type of the whole bound object and keeps its TextView in mSubItemView; fillItem writes a name
 * into that view, and doWhenSelect restyles it. For this reason getView must run before fillItem
 * or doWhenSelect for the same row.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.model.bbsEntity.BaseForumDetail;
import com.vallelor.ms.model.bbsEntity.BlockTree;

public class BBSTreelistHolder extends AppendableListHolder {
	private Activity mOwner = null;
	/**
	 * Holds only the text view of the most recently inflated row.
	 */
	private TextView mSubItemView = null;
	private int blockLayout;
	private int subLayout;

	public BBSTreelistHolder(Activity owner, IListableObject object) {
		mOwner = owner;
		mObject = object;

		mInflater = (LayoutInflater) mOwner
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// initLayout also sets subLayout as a side effect, so both layout ids are ready after this
		// call.
		blockLayout = initLayout();
	}

	@Override
	protected int initLayout() {
		subLayout = R.layout.bbs_block_forum_item;
		return R.layout.bbs_block_list_item;
	}

	@Override
	protected void fillItem(int index) {

		// The branch depends on each item: a BlockTreeLeaf item shows its block name, and any
		// other item is cast to BaseForumDetail.
		Object object = mObject.getObject(index);

		if (object instanceof BlockTreeLeaf) {
			mSubItemView.setText(((BlockTreeLeaf) object).getBlockName());
		} else {
			mSubItemView.setText(((BaseForumDetail) object).getForumName());
		}
	}

	// 初始化resource.根据Object不同,为空白的Item view.
	@Override
	public View getView(int index) {
		// The layout is chosen from the bound object, not from the item at index, so every row of
		// one holder uses the same layout.
		if (mObject instanceof BlockTreeLeaf) {
			mView = mInflater.inflate(subLayout, null);
			mSubItemView = (TextView) mView.findViewById(R.id.bbsBlockForumItem);
		} else {
			mView = mInflater.inflate(blockLayout, null);
			mSubItemView = (TextView) mView.findViewById(R.id.bbsBlockListItem);
		}
		return mView;
	}

	@Override
	public void doWhenSelect(int index, int position) {
		// Highlighting applies only when the bound object is a BlockTree and index equals
		// position. In night mode only the background changes; in day mode the text also turns
		// blockRed.
		if (mObject instanceof BlockTree) {
			if (index == position) {
				if (ScreenManager.isScreenNight(mOwner)) {
					mSubItemView.setBackgroundResource(R.drawable.bbs_tree_block_pressed_night);
				} else {
					mSubItemView.setBackgroundResource(R.drawable.bbs_tree_block_pressed);
					mSubItemView.setTextColor(mOwner.getResources().getColor( R.color.blockRed));
				}
			}
		}
	}

}
