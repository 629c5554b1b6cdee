/*
 * Page-aware wrapper over PostList that exposes the inherited post detail list through
 * IListableObject. Item access and count read the superclass list, while the page count comes from
 * the superclass's base list detail. The current page lives only in this class and can be written
 * through either setter.
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;

/*******************************************************************************
 * @类名：HomeEssencePostList.
 *
 * 类描述：大漠首页精华帖子列表类
 ******************************************************************************/
public class HomeEssencePostList extends PostList implements IListableObject, Serializable {
	private int mCurrentpage = 0;

	/**
	 * @函数名称：HomeEssencePostList
	 *
	 * 函数描述：构造函数
	 ******************************************************************************/
	public HomeEssencePostList(int thePage) {
		mCurrentpage = thePage;
	}

	/**
	 * Writes the same field as setCurrPage, so the two setters are interchangeable.
	 */
	public void setCurrentpage(int currentpage) {
		mCurrentpage = currentpage;
	}

	/* (non-Javadoc)
	 * @see com.vallelor.ms.commontools.IListableObject#getObject(int)
	 */
	@Override
	public Object getObject(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0..getCount()-1, because it
		// indexes the inherited list directly.
		return (Object) getPostItemDetialList().get(index);
	}

	/* (non-Javadoc)
	 * @see com.vallelor.ms.commontools.IListableObject#getCount()
	 */
	@Override
	public int getCount() {
		return getPostItemDetialList().size();
	}

	/* (non-Javadoc)
	 * @see com.vallelor.ms.commontools.IListableObject#getCurrentPage()
	 */
	@Override
	public int getCurrentPage() {
		return mCurrentpage;
	}

	/* (non-Javadoc)
	 * @see com.vallelor.ms.commontools.IListableObject#getPageCount()
	 */
	@Override
	public int getPageCount() {
		// Page count comes from the inherited list detail rather than from mCurrentpage, so the
		// two can differ until the loader fills both.
		return getBasePostListDetail().getPageCount();
	}

	/* (non-Javadoc)
	 * @see com.vallelor.ms.commontools.IListableObject#setCurrPage(int)
	 */
	@Override
	public void setCurrPage(int value) {
		mCurrentpage = value;
	}

	/* (non-Javadoc)
	 * @see com.vallelor.ms.commontools.IListableObject#getNewObject()
	 */
	@Override
	public IListableObject getNewObject() {
		// Returns an empty list starting at page 1, not a copy of this one's items.
		return new HomeEssencePostList(1);
	}
	

}
