/*
 * A serializable page of forum posts that records its forum ID and page number. It also holds
 * block and forum detail objects, which start empty at construction. The IListableObject methods
 * read the inherited post item list and page count. getNewObject starts a fresh list for the same
 * forum at page 1.
 */
package com.vallelor.ms.commontools;

import com.vallelor.ms.model.bbsEntity.BaseBlockDetail;
import com.vallelor.ms.model.bbsEntity.BaseForumDetail;

import java.io.Serializable;

public class PostInForumList extends PostList implements IListableObject, Serializable{

    private int mForumID = 0;
    private int mCurrentPage = 0;
    /**
     * Created empty in the constructor; callers fill them through the getters.
     */
    private BaseBlockDetail mToBlock = null;
    private BaseForumDetail mToForum = null;

    public PostInForumList(int theForum, int thePage) {
        mToBlock = new BaseBlockDetail();
        mToForum = new BaseForumDetail();
        mForumID = theForum;
        mCurrentPage = thePage;
    }
    public BaseBlockDetail getBelongBlock() {
        return mToBlock;
    }
    public BaseForumDetail getBelongForum() {
        return mToForum;
    }

    public void setForumID(int forumID) {
        mForumID = forumID;
    }
    public int getForumID() {
        return mForumID;
    }

    public void setCurrPage(int currentPage) {
        mCurrentPage = currentPage;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public Object getObject(int index) {
        // The index is passed straight to the inherited post list, with no range check here.
        return getPostItemDetialList().get(index);
    }

    public int getCount() {
        return getPostItemDetialList().size();
    }

    public int getPageCount() {
        return getBasePostListDetail().getPageCount();
    }

    public IListableObject getNewObject() {
        // Only the forum ID carries over; the page resets to 1 and new empty detail objects are
        // created.
        return new PostInForumList(mForumID, 1);
    }
}
