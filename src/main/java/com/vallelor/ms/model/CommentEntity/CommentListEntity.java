/*
 * Serializable record of one comment as delivered: post ID, author, Face value, date, body text,
 * CommentNum and DigNum, all kept as strings.
 */
package com.vallelor.ms.model.CommentEntity;

import java.io.Serializable;

/**
 * 回复的评论
 */
public class CommentListEntity implements Serializable {

	private String PostID;
	private String PostAuthor;
	private String Face;
	private String PostDate;
	private String Body;
	/**
	 * The counts are strings, so callers must parse them before doing arithmetic; unset fields are
	 * null, not "0".
	 */
	private String CommentNum;
	private String DigNum;

	public String getPostID() {
		return PostID;
	}

	public void setPostID(String PostID) {
		this.PostID = PostID;
	}

	public String getPostAuthor() {
		return PostAuthor;
	}

	public void setPostAuthor(String PostAuthor) {
		this.PostAuthor = PostAuthor;
	}

	public String getFace() {
		return Face;
	}

	public void setFace(String Face) {
		this.Face = Face;
	}

	public String getPostDate() {
		return PostDate;
	}

	public void setPostDate(String PostDate) {
		this.PostDate = PostDate;
	}

	public String getBody() {
		return Body;
	}

	public void setBody(String Body) {
		this.Body = Body;
	}

	public String getCommentNum() {
		return CommentNum;
	}

	public void setCommentNum(String CommentNum) {
		this.CommentNum = CommentNum;
	}

	public String getDigNum() {
		return DigNum;
	}

	public void setDigNum(String DigNum) {
		this.DigNum = DigNum;
	}

}
