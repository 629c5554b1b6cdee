/*
 * A pageable list of one user's posts, built on PostList and exposed through IListableObject so
 * callers can read items by index and count. The current page is tracked locally, while the total
 * page count comes from the parsed base list detail. getNewObject builds a fresh page-1 list
 * carrying the same user token. The block and forum details are created empty in the constructor
 * and returned as they are.
 */
package com.vallelor.ms.commontools;

import com.vallelor.ms.model.bbsEntity.BaseBlockDetail;
import com.vallelor.ms.model.bbsEntity.BaseForumDetail;

import java.io.Serializable;

public class UserMyPostThreadList extends PostList implements IListableObject, Serializable
{
	private String							mUserToken				= null;
	private int								mCurrentPage			= 0;
	
	private BaseBlockDetail					mToBlock				= null;
	private BaseForumDetail					mToForum				= null;

	
	public UserMyPostThreadList(String theUserToken, int thePage)
	{
		super();
		mToBlock = new BaseBlockDetail();
		mToForum = new BaseForumDetail();
		
		this.mUserToken = theUserToken;
		mCurrentPage = thePage;
	}
	
	
	public BaseBlockDetail getBelongBlock()
	{
		return mToBlock;
	}

	public BaseForumDetail getBelongForum()
	{
		return mToForum;
	}
	
	
	public void setUserToken(String theUserToken)
	{
		this.mUserToken = theUserToken;
	}
	
	public String getUserToken()
	{
		return mUserToken;
	}


	public Object getObject(int theIndex)
	{
		return getPostItemDetialList().get(theIndex);
	}

	public int getCount()
	{
		return getPostItemDetialList().size();
	}

	public int getCurrentPage()
	{
		return mCurrentPage;
	}

	public int getPageCount()
	{
		// Unlike getCurrentPage, this value comes from the parsed list detail and not from the
		// local page counter.
		return getBasePostListDetail().getPageCount();
	}


	public void setCurrPage(int theCurrentPage)
	{
		this.mCurrentPage = theCurrentPage;
	}
	
	public IListableObject getNewObject()
	{
		// Keeps the token but resets the page to 1, so a reload starts paging from the beginning.
		UserMyPostThreadList aAnnModel = new UserMyPostThreadList(this.mUserToken, 1);
		return aAnnModel;
	}
}
