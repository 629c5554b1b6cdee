/*
 * Serializable row for one of the user's consultations: thread ID, subject, post date string,
 * reply total and a status value.
 */
package com.vallelor.ms.model.bbsEntity;

import java.io.Serializable;

/**
 * 我的咨询
 */
public class BBSMyConsultEntity implements Serializable {

	private int threadid;
	private String subject;
	private String postDate;
	private int totalreplies;
	/**
	 * adviceStatus is a bare int whose values are not defined here; like the other ints it
	 * defaults to 0.
	 */
	private int adviceStatus;

	public int getThreadid() {
		return threadid;
	}

	public void setThreadid(int threadid) {
		this.threadid = threadid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPostDate() {
		return postDate;
	}

	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}

	public int getTotalreplies() {
		return totalreplies;
	}

	public void setTotalreplies(int totalreplies) {
		this.totalreplies = totalreplies;
	}

	public int getAdviceStatus() {
		return adviceStatus;
	}

	public void setAdviceStatus(int adviceStatus) {
		this.adviceStatus = adviceStatus;
	}

}
