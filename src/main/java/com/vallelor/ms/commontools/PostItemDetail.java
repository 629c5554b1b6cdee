/*
 * Holds one forum post's details: IDs, title, author, dates, counts, status flags, and lists of
 * content blocks, replies and related replies. Most status flags are stored as the raw ints that
 * setters receive, and their getters turn them into booleans that are true only for 1. isSolve is
 * the exception and is returned as the raw int. The three lists start empty. Getters hand out the
 * same list objects, so callers can fill them in place, and setters swap in a new list.
 * setAttribute turns an int code into a PostConnectSource object.
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 标志类，代表一篇帖子的摘要
 * 
 *
 */
public class PostItemDetail implements Serializable
{
	private int postID;
	/**
	 * Title, author name and publish date start as empty strings, so reading them before any
	 * setter runs gives "" rather than null.
	 */
	private String title = "";
	private boolean is_top;
	private int postRepliesItemNum;
	private String authorName = "";
	/**
	 * Unlike isLocked, isSticky, isEssence and isOrigin below, isSolve is handed back as the raw
	 * int with no conversion to boolean.
	 */
	public int getIsSolve() {
		return isSolve;
	}
	public void setIsSolve(int isSolve) {
		this.isSolve = isSolve;
	}
	private int authorID;
	private String publishDate = "";
	private int viewCount;
	private int postCount;
	private int isSolve = 0; 
	
	/**
	 * These lists are created empty with the object and returned by reference, so adding to a list
	 * from getConList() changes this post directly.
	 */
	private List<PostsContentEntity> conList= new ArrayList<PostsContentEntity>();
	private List<RepliesItemEntity> repliesItemList = new ArrayList<RepliesItemEntity>();
	private List<RelatedReplies> relatedRepliesList = new ArrayList<RelatedReplies>();
	
	/**
	 * Stays null until setAttribute is called, so getAttribute can return null for a post whose
	 * attribute was never set.
	 */
	private PostConnectSource attribute = null;
	
	private int isLocked;		// 锁定
	private int isSticky;		// 置顶
	private int isEssence;		// 是否精华
	private int essenceLevel;	// 精华等级
	private int isOrigin;		// 是否原创帖子
	
	public void setPostID(int post)
	{
		postID = post;
	}
	public int getPostID()
	{
		return postID;
	}
	public void setTitle(String titles)
	{
		title = titles;
	}
	public String getTitle()
	{
		return title;
	}
	public boolean isIs_top() {
		return is_top;
	}
	public void setIs_top(boolean is_top) {
		this.is_top = is_top;
	}
	public int getPostRepliesItemNum() {
		return postRepliesItemNum;
	}
	public void setPostRepliesItemNum(int postRepliesItemNum) {
		this.postRepliesItemNum = postRepliesItemNum;
	}
	
	public void setAuthorName(String authorName)
	{
		this.authorName = authorName;
	}
	
	public String getAuthorName()
	{
		return authorName;
	}
	
	
	public void setAuthorID(int authorID)
	{
		this.authorID = authorID;
	}
	
	public int getAuthorID()
	{
		return authorID;
	}
	
	public void setPublishDate(String publishDate)
	{
		this.publishDate = publishDate;
	}
	
	public String getPublishDate() 
	{
		return publishDate;
	}

	public void setViewCount(int viewCount)
	{
		this.viewCount = viewCount;
	}
	
	public int getViewCount()
	{
		return viewCount;
	}
	
	public void setPostCount(int postCount)
	{
		this.postCount = postCount;
	}
	
	public int getPostCount()
	{
		return postCount;
	}
	
	/**
	 * 设置帖子属性
	 * @param attribute 帖子属性/状态码
	 */
	public void setAttribute(int attribute)
	{
		// Each call builds a fresh PostConnectSource from the code and drops the previous one.
		this.attribute = new PostConnectSource(attribute);
	}
	
	public PostConnectSource getAttribute()
	{
		return attribute;
	}
	
	public void setIsLocked(int isLocked)
	{
		this.isLocked = isLocked;
	}
	
	/**
	 * 锁定属性
	 * @return true锁定
	 */
	public boolean getIsLocked()
	{
		// Only the exact value 1 counts as locked, so a stored 2 or -1 reads as false. The same
		// rule applies to sticky, essence and original.
		return isLocked == 1;
	}
	
	public void setIsSticky(int isSticky)
	{
		this.isSticky = isSticky;
	}
	
	/**
	 * 置顶属性
	 * @return true置顶
	 */
	public boolean getIsSticky()
	{
		return isSticky == 1;
	}
	
	public void setIsEssence(int isEssence)
	{
		this.isEssence = isEssence;
	}
	
	/**
	 * 是否精华
	 * @return true是
	 */
	public boolean getIsEssence()
	{
		return isEssence == 1;
	}
	
	public void setEssenceLevel(int essenceLevel)
	{
		this.essenceLevel = essenceLevel;
	}
	
	/**
	 * 获取精华等级
	 */
	public int getEssenceLevel()
	{
		// Unlike the flags, the essence level is returned unchanged.
		return essenceLevel;
	}

	/**
	 * 设置是否原创
	 * @param isOrigin	1.原创 其他.非原创
	 */
	public void setIsOrigin(int isOrigin)
	{
		this.isOrigin = isOrigin;
	}
	
	/**
	 * 获取是否原创
	 * @return true原创
	 */
	public boolean getIsOrigin()
	{
		return isOrigin == 1;
	}
	public List<PostsContentEntity> getConList() {
		return conList;
	}

	public List<RepliesItemEntity> getRepliesItemList() {
		return repliesItemList;
	}
	public void setRepliesItemList(List<RepliesItemEntity> repliesItemList) {
		this.repliesItemList = repliesItemList;
	}
	public void setConList(List<PostsContentEntity> conList) {
		this.conList = conList;
	}
	
	
	public List<RelatedReplies> getRelatedRepliesList() {
		return relatedRepliesList;
	}
	public void setRelatedRepliesList(List<RelatedReplies> relatedRepliesList) {
		this.relatedRepliesList = relatedRepliesList;
	}
	@Override
	public String toString() {
		// The lists print through their elements' own toString. RepliesItemEntity prints its own
		// short form, and the other element types print whatever their toString gives.
		return "PostItemDetail [postID=" + postID + ", title=" + title
				+ ", authorName=" + authorName + ", authorID=" + authorID
				+ ", publishDate=" + publishDate + ", viewCount=" + viewCount
				+ ", postCount=" + postCount + ", is_top=" + is_top
				+ ", postRepliesItemNum=" + postRepliesItemNum + ", isSolve="
				+ isSolve + ", conList=" + conList + ", repliesItemList="
				+ repliesItemList + ", relatedRepliesList=" + relatedRepliesList
				+ ", attribute=" + attribute + ", isLocked=" + isLocked
				+ ", isSticky=" + isSticky + ", isEssence=" + isEssence
				+ ", essenceLevel=" + essenceLevel + ", isOrigin=" + isOrigin
				+ "]";
	}
	
}
