/*
 * Holds one row of an application list, including order number, creation time, audit status,
 * notice type name, notice ID and cost. All fields are Strings that start as null and are set only
 * through their setters.
 */
package com.vallelor.ms.model.ggEntity;

import java.io.Serializable;

public class MyApplyEntity implements Serializable  {
	private String NoticeOrderNo;//订单号
	private String CreateTime;//申请时间
 	private String AuditorStatus;//申请状态
 	private String NoticeTypeName;//公告类型
 	private String NoticeID;//公告ID
 	/**
 	 * The row number is text like every other field, so comparing two rows by it compares strings,
 	 * and "10" sorts before "9".
 	 */
 	private String RowNumber;//行号
 	private String NoticeCost;//公告费
	public String getNoticeOrderNo() {
		return NoticeOrderNo;
	}
	public void setNoticeOrderNo(String noticeOrderNo) {
		NoticeOrderNo = noticeOrderNo;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getAuditorStatus() {
		return AuditorStatus;
	}
	public void setAuditorStatus(String auditorStatus) {
		AuditorStatus = auditorStatus;
	}
	public String getNoticeTypeName() {
		return NoticeTypeName;
	}
	public void setNoticeTypeName(String noticeTypeName) {
		NoticeTypeName = noticeTypeName;
	}
	public String getNoticeID() {
		return NoticeID;
	}
	public void setNoticeID(String noticeID) {
		NoticeID = noticeID;
	}
	public String getRowNumber() {
		return RowNumber;
	}
	public void setRowNumber(String rowNumber) {
		RowNumber = rowNumber;
	}
	public String getNoticeCost() {
		return NoticeCost;
	}
	public void setNoticeCost(String noticeCost) {
		NoticeCost = noticeCost;
	}
	/**
	 * Lists all seven fields in declaration order with their raw values.
	 */
	@Override
	public String toString() {
		return "MyApplyEntity [NoticeOrderNo=" + NoticeOrderNo + ", CreateTime=" + CreateTime + ", AuditorStatus="
				+ AuditorStatus + ", NoticeTypeName=" + NoticeTypeName + ", NoticeID=" + NoticeID + ", RowNumber="
				+ RowNumber + ", NoticeCost=" + NoticeCost + "]";
	}
	
}
