/*
 * Plain Serializable holder for three string values of a search result, with getters and setters.
 * Nothing here parses input, so callers fill it. toString prints the three fields and shows null
 * for any that are unset.
 */
package com.vallelor.ms.model.searchEntity;

import java.io.Serializable;

/**
 * 搜索 公共信息
 * NoticeID	公告编号
 * PubDate	公布日期
 * LegalPerson	机构名称
 */
public class SearchGGInfoEntity implements Serializable{

	private String NoticeID;
	private String LegalPerson;
	private String PubDate;
	
	public String getNoticeID() {
		return NoticeID;
	}
	public void setNoticeID(String noticeID) {
		NoticeID = noticeID;
	}
	public String getLegalPerson() {
		return LegalPerson;
	}
	public void setLegalPerson(String legalPerson) {
		LegalPerson = legalPerson;
	}
	public String getPubDate() {
		return PubDate;
	}
	public void setPubDate(String pubDate) {
		PubDate = pubDate;
	}
	@Override
	public String toString() {
		return "SearchGGInfoEntity [NoticeID=" + NoticeID + ", LegalPerson="
				+ LegalPerson + ", PubDate=" + PubDate + "]";
	}
}
