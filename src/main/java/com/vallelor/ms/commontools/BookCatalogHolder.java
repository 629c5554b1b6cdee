/*
 * Binds a two-level book catalog to an expandable list, with each group row showing a volume name
 * and each child row showing a chapter title from that volume's chapter list. The two init methods
 * return the layout ids for group rows and chapter rows. The constructor looks up text views
 * inside mGroupView and mChildView, so those views must already exist once super returns. The fill
 * methods then write into these cached views.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.vallelor.ms.R;

/**
 * Holder for the book catalog tree: volumes as groups, chapters as children.
 */
public class BookCatalogHolder extends BaseExpandableTreeListHolder {
	TextView mSubGroupView = null;
	TextView mSubItemView = null;
	Activity mOwner = null;
	
	public BookCatalogHolder(Activity owner, IExpandableObject object) {
		super(owner, object);
		mOwner = owner;
		
		// Both lookups run only after super because they read the group and child views held by
		// the base holder; fillGroup and fillChild rely on these fields being set.
		mSubGroupView = (TextView)mGroupView.findViewById(R.id.bookVolumeName);
		mSubItemView = (TextView)mChildView.findViewById(R.id.bookChapterName);
	}

	/* (non-Javadoc)
	 * @see com.vallelor.ms.commontools.BaseExpandableTreeListHolder#initGroupLayout()
	 */
	@Override
	protected int initGroupLayout() {
		return R.layout.book_volume_item;
	}

	/* (non-Javadoc)
	 * @see com.vallelor.ms.commontools.BaseExpandableTreeListHolder#initChildLayout()
	 */
	@Override
	protected int initChildLayout() {
		return R.layout.book_chapter_item;
	}

	/* (non-Javadoc)
	 * @see com.vallelor.ms.commontools.BaseExpandableTreeListHolder#fillGroup(int)
	 */
	@Override
	public void fillGroup(int group) {
		BookVolume volume = (BookVolume)tree.getGroup(group);
		mSubGroupView.setText(volume.getVolumeName());
	}

	/* (non-Javadoc)
	 * @see com.vallelor.ms.commontools.BaseExpandableTreeListHolder#fillChild(int, int, View)
	 */
	@Override
	public void fillChild(int group, int child, View childView) {
		BookVolume volume = (BookVolume)tree.getGroup(group);
		// The child index is a position in this volume's chapter list, so it must be below that
		// list's size.
		BookChapter chapter = volume.getChapterList().get(child);
		// A vip type of 1 marks a VIP chapter, drawn in the red color in night screen mode and in
		// the VIP color otherwise; every other type is gray. Each branch sets a color, so no
		// earlier color is left on the view.
		if (chapter.getVipType() == 1){// VIP chapter
			if (ScreenManager.isScreenNight(mOwner)){
				mSubItemView.setTextColor(mOwner.getResources().getColor(R.color.textRed));
			}else {
				mSubItemView.setTextColor(mOwner.getResources().getColor(R.color.textVip));
			}
			
		}else {
			mSubItemView.setTextColor(mOwner.getResources().getColor(R.color.textGray));
		}
		
		mSubItemView.setText(chapter.getChapterTitle());
	}
}
