/*
 * Result object for one post: the post ID is fixed when the object is made, and the page count
 * reads -1 until setPageCount stores a value.
 */
package com.vallelor.ms.commontools;

import com.vallelor.ms.model.baseEntity.ResultWithMessage;

/**
 * 帖子页数，包含帖子ID及该帖子的页数
 * 
 *
 */
public class PostPageCount extends ResultWithMessage
{
	private int mPageCount = -1;
	private int mPostID;
	
	public PostPageCount(int postID)
	{
		mPostID = postID;
	}
	
	public int getPostID()
	{
		return mPostID;
	}
	public int getPageCount()
	{
		return mPageCount;
	}
	public void setPageCount(int value)
	{
		mPageCount = value;
	}
}
