/*
 * Pairs a list of post summaries with a BasePageDetail page object. The constructor creates both,
 * and the getters return those same objects.
 */
package com.vallelor.ms.commontools;

import java.util.ArrayList;
import com.vallelor.ms.model.baseEntity.BasePageDetail;

public class PostList 
{
	/**
	 * The public field and getPostItemDetialList refer to the same list.
	 */
	public ArrayList<PostItemDetail> mPostItems = null;
	private BasePageDetail mBasePostList = null;
	
	public PostList()
	{
		mPostItems = new ArrayList<PostItemDetail>();
		mBasePostList = new BasePageDetail();
	}
	public ArrayList<PostItemDetail> getPostItemDetialList()
	{
		return mPostItems;
	}
	public BasePageDetail getBasePostListDetail()
	{
		return mBasePostList;
	}
}
