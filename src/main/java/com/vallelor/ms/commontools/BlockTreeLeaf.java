/*
 * Leaf of the block tree, made of a block's details plus its forum list, exposed through
 * IListableObject as a single unpaged list. Index lookups and the count read directly from the
 * forums list.
 */
package com.vallelor.ms.commontools;

import com.vallelor.ms.model.bbsEntity.BaseBlockDetail;
import com.vallelor.ms.model.bbsEntity.BaseForumDetail;

import java.util.ArrayList;

/**
 * 子列表
 */
public class BlockTreeLeaf extends BaseBlockDetail implements IListableObject {

	public ArrayList<BaseForumDetail> forums = null;

	public BlockTreeLeaf() {
		super();
		// Starts as an empty list, so getCount returns 0 instead of throwing.
		forums = new ArrayList<BaseForumDetail>();
	}

	public ArrayList<BaseForumDetail> getForums() {
		return forums;
	}

	@Override
	public IListableObject getNewObject() {
		return null;
	}

	// 子元素
	@Override
	public Object getObject(int index) {
		// An index outside 0 to getCount() minus 1 throws IndexOutOfBoundsException.
		return forums.get(index);
	}

	// 获取子所有的个数
	@Override
	public int getCount() {
		return forums.size();
	}

	@Override
	public int getCurrentPage() {
		// Paging is fixed at 0 here, and setCurrPage ignores its value.
		return 0;
	}

	@Override
	public int getPageCount() {
		return 0;
	}

	@Override
	public void setCurrPage(int value) {
	}

}
