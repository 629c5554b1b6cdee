/*
 * Serializable forum entry; DiscuzBlockList fills its ID and name from the forumid and forumname
 * JSON keys.
 */
package com.vallelor.ms.model.bbsEntity;

import java.io.Serializable;

/**
 * 论坛版块
 */
public class BaseForumDetail implements Serializable {

	private int forumID;
	private String forumName;

	public int getForumID() {
		return forumID;
	}

	public void setForumID(int forumID) {
		this.forumID = forumID;
	}

	public String getForumName() {
		return forumName;
	}

	public void setForumName(String forumName) {
		this.forumName = forumName;
	}

}
