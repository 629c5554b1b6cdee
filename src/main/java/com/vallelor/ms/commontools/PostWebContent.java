/*
 * Holds the request state for one page of a thread's plain content: thread ID, total page count,
 * current page, and three display flags stored as 0/1 ints. buildGetUrl turns that state into the
 * address to fetch. The caller then stores the fetched text through setContent, and isEndPage
 * scans that text for an end marker, so setContent must come before isEndPage. getNewObject makes
 * a copy of the same thread with the same flags, reset to page 1.
 */
package com.vallelor.ms.commontools;

import android.util.Log;

import java.io.Serializable;

/**
 * 获取纯帖子内容的数据扩展
 * 
 *
 */
public class PostWebContent implements IListableObject, Serializable
{
	private int mPostID;				// 主贴ID号
	private int mPageCount;		// 纯贴总页数
	private int mPostPage;		// 纯贴当前页数
	/**
	 * Inverted flag: 0 means show images and 1 means hide them, matching setIsImage and
	 * getNewObject.
	 */
	private int mIsImage;			// 是否显示图片,0:显示,1:不显示
	private int mIs2G;	// 是否连接2G
	private int mIsNight;
	private final int COUNT = 20;
	private String mContent = null;	//纯帖子内容
	//构造函数
	public PostWebContent(int postID,int pageCount,int currentPage,boolean isImage)
	{
		mPostID = postID;
		mPageCount = pageCount;
		mPostPage = currentPage;
		setIsImage(isImage);
	}
	public PostWebContent(int postID,int pageCount,int currentPage,boolean isImage,boolean blnIs2g)
	{
		mPostID = postID;
		mPageCount = pageCount;
		mPostPage = currentPage;
		setIsImage(isImage);
		setIs2G(blnIs2g);
	}
	public PostWebContent(int postID,int pageCount,int currentPage,boolean isImage,boolean blnIs2g,boolean blnIsNight)
	{
		mPostID = postID;
		mPageCount = pageCount;
		mPostPage = currentPage;
		setIsImage(isImage);
		setIs2G(blnIs2g);
		setIsNight(blnIsNight);
	}
	public int getPostID()
	{
		return mPostID;
	}
	
	/**
	 * 组合服务器URL地址
	 * @return URL地址
	 */
	public String buildGetUrl()
	{
		Log.i("PostWebContent","dddd");
		// With Token= already in the base address, parameters are appended with & and only thread,
		// page and aid are sent. Otherwise ? starts the query and all three display flags are
		// added, e.g. thread 5, page 2, images shown, 2G, day mode gives
		// ?ThreadID=5&PageIndex=2&isclearimage=0&netWork=1&isNight=0&aid=...
		if(ServerContent.BBS_VIEW_POSTS.contains("Token="))	// 地址已带参数
		{
			return ServerContent.BBS_VIEW_POSTS + "&ThreadID=" +
			mPostID + "&PageIndex=" + mPostPage +"&aid="+Constants.AID;
		}
		else
		{
			return ServerContent.BBS_VIEW_POSTS + "?ThreadID=" +
			mPostID + "&PageIndex=" + mPostPage +"&isclearimage="+ mIsImage +"&netWork="+mIs2G+
			"&isNight="+mIsNight+"&aid="+Constants.AID;
		}
	}
	
	/**
	 * 检查是否是最后一页数据
	 * @return true是最后一页,false不是最后一页
	 */
	public boolean isEndPage()
	{
		return mContent.indexOf(GlobalConstant.PAGE_END_TAG) != -1;
	}

	@Override
	public int getCurrentPage() 
	{
		return mPostPage;
	}

	@Override
	public void setCurrPage(int PostPage) 
	{
		mPostPage = PostPage;
	}
	
	public String getContent()
	{
		return mContent;
	}
	
	public void setContent(String content)
	{
		mContent = content;
	}
	
	public void setPageCount(int value)
	{
		mPageCount = value;
	}

	@Override
	public Object getObject(int index) 
	{
		return null;
	}

	@Override
	public int getCount() 
	{
		// Fixed at 20 whatever the content holds.
		return COUNT;
	}

	@Override
	public int getPageCount() 
	{
		return mPageCount;
	}

	@Override
	public IListableObject getNewObject()
	{
		// Turns the inverted int back into a boolean (0 becomes true), which setIsImage maps back
		// to 0, so the flag survives the copy.
		boolean blnIsImage = (mIsImage == 0 ? true : false);
		return new PostWebContent(this.mPostID,this.mPageCount,1,blnIsImage,mIs2G == 1,mIsNight == 1);
	}
	public int getIsImage() {
		return mIsImage;
	}
	public void setIsImage(boolean isImage) {
		mIsImage =  ( isImage ?  0 : 1) ;
	}
	public int getIs2G() {
		return mIs2G;
	}
	public void setIs2G(boolean is2g) {
		mIs2G = (is2g ? 1 : 0);
	}
	public void setIsNight(boolean isNight) 
	{
		mIsNight = (isNight ? 1 : 0);
	}
	public int getIsNight()
	{
		return mIsNight;
	}
}
