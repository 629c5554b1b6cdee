/*
 * Carries the data of one notice application form: applicant identity and contact details, court
 * and judge, notice options and cost, attachment paths and an error message. Every field is a
 * String with no initializer, so each starts as null until its setter runs. Three getters replace
 * an empty value with "1", while toString prints the stored values unchanged.
 */
package com.vallelor.ms.model.ggEntity;

import java.io.Serializable;

public class ApplyGGEntity  implements Serializable  {
 
	private String LegalPerson;//法人
	
 	private String plaintiff;//原告 
	
 	private String InvoiceUnit;//公告费申请发票单位
 	
 	private String MailingAddress;//邮寄地址

 	private String IdCard;//身份证号
	 
 	private String Telephone;//电话
 	
 	private String Court ; //法院简称
	
 	private String Gudge;//责任法官
	
 	private String GudgeTelephone;//责任法官联系电话
	
 	private String NoticeType;//公告传输方式，为空时取 "1"
 	 
 	private String NoticeNumber;//公告份数，为空时取 "1"
 	
 	private String PublishType;//公告类别，为空时取 "1"
	
 	/**
 	 * The cost is stored as text, so any arithmetic on it needs parsing first.
 	 */
 	private String NoticeCost;//公告费
 	
 	private String picpath;//公告
 	
 	private String filepath;//其他附件

 	private String ErrorType;//错误提示

 	private String NoticeContent;//公告内容
 	
 	

 	
	public String getLegalPerson() {
		return LegalPerson;
	}

	public void setLegalPerson(String legalPerson) {
		LegalPerson = legalPerson;
	}

	public String getIdCard() {
		return IdCard;
	}

	public void setIdCard(String idCard) {
		IdCard = idCard;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public String getCourt() {
		return Court;
	}

	public void setCourt(String court) {
		Court = court;
	}

	public String getGudge() {
		return Gudge;
	}

	public void setGudge(String gudge) {
		Gudge = gudge;
	}

	public String getGudgeTelephone() {
		return GudgeTelephone;
	}

	public void setGudgeTelephone(String gudgeTelephone) {
		GudgeTelephone = gudgeTelephone;
	}

	/**
	 * Returns "1" only for the empty string. A field never set is null, which "".equals does not
	 * match, so null is returned as it is. Writing "".equals(x) instead of x.equals("") keeps a
	 * null field from throwing.
	 */
	public String getNoticeType() {
		return "".equals(NoticeType)? "1": NoticeType;
	}

	public void setNoticeType(String noticeType) {
		NoticeType = noticeType;
	}

	public String getNoticeNumber() {
		// Follows the same rule as getNoticeType: "" gives "1", "3" gives "3" and null gives null.
		return "".equals(NoticeNumber)? "1": NoticeNumber;
	}

	public void setNoticeNumber(String noticeNumber) {
		NoticeNumber = noticeNumber;
	}

	public String getPublishType() {
		// Same empty-to-"1" rule as the other two option getters.
		return "".equals(PublishType)? "1" : PublishType;
	}

	public void setPublishType(String publishType) {
		PublishType = publishType;
	}

	public String getNoticeCost() {
		return NoticeCost;
	}

	public void setNoticeCost(String noticeCost) {
		NoticeCost = noticeCost;
	}
	
	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}	

	public String getErrorType() {
		return ErrorType;
	}

	public void setErrorType(String errorType) {
		ErrorType = errorType;
	}
	
	public String getNoticeContent() {
		return NoticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		NoticeContent = noticeContent;
	}
	
	public String getPlaintiff() {
		return plaintiff;
	}

	public void setPlaintiff(String plaintiff) {
		this.plaintiff = plaintiff;
	}
	
	public String getInvoiceUnit() {
		return InvoiceUnit;
	}

	public void setInvoiceUnit(String invoiceUnit) {
		InvoiceUnit = invoiceUnit;
	}
	
	public String getMailingAddress() {
		return MailingAddress;
	}

	public void setMailingAddress(String mailingAddress) {
		MailingAddress = mailingAddress;
	}

	/**
	 * Reads the fields directly instead of the getters, so an empty NoticeType, NoticeNumber or
	 * PublishType appears here as empty, not as "1".
	 */
	@Override
	public String toString() {
		return "ApplyGGEntity [LegalPerson=" + LegalPerson + ", plaintiff=" + plaintiff + ", InvoiceUnit=" + InvoiceUnit
				+ ", MailingAddress=" + MailingAddress + ", IdCard=" + IdCard + ", Telephone=" + Telephone + ", Court="
				+ Court + ", Gudge=" + Gudge + ", GudgeTelephone=" + GudgeTelephone + ", NoticeType=" + NoticeType
				+ ", NoticeNumber=" + NoticeNumber + ", PublishType=" + PublishType + ", NoticeCost=" + NoticeCost
				+ ", picpath=" + picpath + ", filepath=" + filepath + ", ErrorType=" + ErrorType + ", NoticeContent="
				+ NoticeContent + "]";
	}

 
	
	
}
